package com.selviro.ai.ui;

import com.selviro.ai.R;

/**
 * Binds or changes the account's e-mail after a verification code sent to it.
 */
public class EditEmailActivity extends EditPhoneActivity {

    @Override
    protected String getAccountType() {
        return "2";
    }

    @Override
    protected String getAccountRegex() {
        return "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
    }

    @Override
    protected int getTitleRes() {
        return R.string.edit_email;
    }

    @Override
    protected int getHintRes() {
        return R.string.please_input_email;
    }

    @Override
    protected int getFormatErrorRes() {
        return R.string.email_format_error;
    }
}
