/* Stand-in for com.hjq.base (AndroidProject template base library): only the members this app calls. */
package com.hjq.base.action;

/** Window animation styles (framework ones). */
public interface AnimAction {

    /** Leave the window's animation as it is. */
    int ANIM_DEFAULT = -1;
    int ANIM_EMPTY = 0;
    int ANIM_SCALE = android.R.style.Animation_Dialog;
    int ANIM_IOS = android.R.style.Animation_Dialog;
    int ANIM_TOAST = android.R.style.Animation_Toast;
    int ANIM_BOTTOM = android.R.style.Animation_InputMethod;
}
