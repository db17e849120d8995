/* Stand-in for com.hjq.base (AndroidProject template base library): only the members this app calls. */
package com.hjq.base.action;

import android.os.Bundle;

import java.io.Serializable;

/** Reads extras/arguments from getBundle(). */
public interface BundleAction {

    Bundle getBundle();

    default int getInt(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? 0 : bundle.getInt(name, 0);
    }

    default String getString(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getString(name);
    }

    @SuppressWarnings("unchecked")
    default <S extends Serializable> S getSerializable(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : (S) bundle.getSerializable(name);
    }
}
