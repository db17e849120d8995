/*
 * Maps the account server's numeric error codes to user-facing messages. Each constant names one
 * code, and getCodeString turns a code into text from the app's string resources. Any code it does
 * not know falls back to a plain numeric label.
 */
package com.selviro.ai.data.response;

import android.content.Context;

import com.selviro.ai.R;

/**
 * Error codes of the account server and the message shown for each.
 */
public class ResponseCode {

    /**
     * Codes run from 2010 to 2018 with gaps at 2012 and 2013; any code other than these seven
     * reaches the default branch.
     */
    public static final int VCODE_SEND_FAIL = 2010;
    public static final int VCODE_ERROR = 2011;
    public static final int USER_ALREADY_REGISTER = 2014;
    public static final int USER_NOT_EXIST = 2015;
    public static final int PASSWORD_ERROR = 2016;
    public static final int OLD_PASSWORD_ERROR = 2017;
    public static final int LICENSE_USED = 2018;

    public static String getCodeString(Context context, int code) {
        switch (code) {
            case VCODE_SEND_FAIL:
                return context.getString(R.string.vcode_send_fail);
            case VCODE_ERROR:
                return context.getString(R.string.vcode_error);
            case USER_ALREADY_REGISTER:
                return context.getString(R.string.user_already_register);
            case USER_NOT_EXIST:
                return context.getString(R.string.user_not_exist);
            case PASSWORD_ERROR:
                return context.getString(R.string.password_error);
            case OLD_PASSWORD_ERROR:
                return context.getString(R.string.old_password_error);
            case LICENSE_USED:
                return context.getString(R.string.license_used);
            default:
                // Unknown codes are not localized: 404, for example, yields the text Error 404.
                return "Error " + code;
        }
    }
}
