/*
 * Toast interceptor that, when logging is enabled, writes each toast text to Timber together with
 * the file and line that raised the toast. Every path returns false, so it only logs and never
 * blocks a toast.
 */
package com.selviro.yssound.other;

import com.hjq.toast.ToastUtils;
import com.hjq.toast.config.IToastInterceptor;
import com.selviro.yssound.action.ToastAction;

import timber.log.Timber;

public final class ToastLogInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(CharSequence text) {
        if(!AppConfig.isLogEnable()){
            return false;
        }

        // Frame 0 is this method and frame 1 its caller, so the search starts at index 2.
        String tag = "ToastUtils";

        // 跳过多层调用堆栈中属于 Toast 框架的方法的调用信息
        StackTraceElement[] elements = new Throwable().getStackTrace();
        // 从第三层开始查找调用位置
        for (int i = 2; elements.length > 2 && i < elements.length; i++) {
            // 代码行数
            int lineNumber = elements[i].getLineNumber();
            // native method
            if (lineNumber <= 0) {
                // Frames with no line number, such as native methods, give no useful location.
                continue;
            }
            // 获取类的名称
            String className = elements[i].getClassName();
            // Frames in the toast library and in ToastAction are skipped, so the logged location
            // is the first frame outside them.
            if (className.startsWith(ToastUtils.class.getName())) {
                continue;
            }
            if (className.startsWith(ToastAction.class.getName())) {
                continue;
            }

            Timber.tag(tag);
            // Only the first matching frame is logged, as "(File.java:line) text".
            Timber.i("(" + elements[i].getFileName() + ":" + lineNumber + ") " + text.toString());
            return false;
        }

        // If no frame qualifies, nothing is logged.
        return false;
    }
}
