/*
 * Starts the given activity class from a context with a plain explicit intent that carries no
 * extras.
 */
package com.selviro.ai.util;

import android.content.Context;
import android.content.Intent;

public class ActivityUtil {

    public static void jump(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
