package com.selviro.ai.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * What androidx.viewbinding.ViewBinding gives generated bindings (that artifact is not on the
 * classpath): the root view of the bound layout.
 */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
