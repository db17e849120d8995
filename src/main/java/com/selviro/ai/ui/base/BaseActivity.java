package com.selviro.ai.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selviro.ai.databinding.ViewBinding;
import com.selviro.ai.manager.ActivityManager;

/**
 * Base of the AI screens: inflates the view binding as the content view, then runs initView,
 * initData and initListener in that order.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    protected VB binding;

    protected abstract VB getViewBinding();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracked so FeatureAi.finishAll can close every AI screen.
        ActivityManager.getInstance().addActivity(this);
        binding = getViewBinding();
        setContentView(binding.getRoot());
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
        // Delayed callbacks check for null before touching views.
        binding = null;
    }
}
