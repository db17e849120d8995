/* Stand-in for com.hjq.bar (TitleBar library): only the members this app calls. */
package com.hjq.bar;

import android.view.View;

/** Clicks on the title bar's left, title and right views. */
public interface OnTitleBarListener {

    default void onLeftClick(View view) {
    }

    default void onTitleClick(View view) {
    }

    default void onRightClick(View view) {
    }
}
