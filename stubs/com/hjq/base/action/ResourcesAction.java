/* Stand-in for com.hjq.base (AndroidProject template base library): only the members this app calls. */
package com.hjq.base.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Resource look-ups through getContext(). */
public interface ResourcesAction {

    Context getContext();

    default Resources getResources() {
        return getContext().getResources();
    }

    default String getString(int id) {
        return getContext().getString(id);
    }

    default String getString(int id, Object... formatArgs) {
        return getResources().getString(id, formatArgs);
    }

    default Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    default int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }
}
