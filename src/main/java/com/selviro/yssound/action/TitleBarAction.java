/*
 * Lets pages set their title bar's text and find that bar inside their own view tree; getTitleBar
 * comes from the implementer and may be null, in which case both setTitle defaults do nothing.
 * Extending OnTitleBarListener lets the same object take the bar's click callbacks.
 */
package com.selviro.yssound.action;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * 标题栏意图
 */
public interface TitleBarAction extends OnTitleBarListener {

    @Nullable
    TitleBar getTitleBar();

    /**
     * 设置标题栏的标题
     */
    default void setTitle(@StringRes int id) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(id);
        }
    }

    /**
     * 设置标题栏的标题
     */
    default void setTitle(CharSequence title) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * 递归获取 ViewGroup 中的 TitleBar 对象（深度优先，返回第一个）
     */
    default TitleBar obtainTitleBar(ViewGroup group) {
        // A null group, such as a window with no content yet, gives null rather than throwing.
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            // Each child's subtree is searched before the next sibling is looked at, so a bar
            // nested deep in the first child wins over a later sibling that is itself a TitleBar.
            if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }
}
