/*
 * Intercepts methods annotated with Permissions and requests the listed permissions through
 * XXPermissions. The original method runs from the grant callback, and only when every requested
 * permission is granted. The target Activity comes from the method's arguments, falling back to
 * ActivityManager's top activity. When MyUtils.isApi33() is true, storage read/write permissions
 * are replaced with media image and video permissions before the request.
 */
package com.selviro.yssound.aop;

import android.app.Activity;

import com.hjq.permissions.XXPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.selviro.yssound.manager.ActivityManager;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import timber.log.Timber;

/**
 * 申请权限
 */
@Aspect
public class PermissionsAspect {

    /**
     * 申明一个切入点
     * <p>
     * execution（）		表示执行的地方执行
     * *		第一个星号 	表示返回值类型 *表示所有类型
     * *		第二个星号		表示所有方法
     * ()		小括号 		参数(..... 一个点代表一个参数)
     * (..)	小括号中 两个点 不管有多少个参数
     * <p>
     */
    @Pointcut("execution(@Permissions * *(..))")
    public void method() {
    }

    /**
     * 在连接点进行方法替换
     */
    @Around("method() && @annotation(permissions)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, Permissions permissions) {
        //获取上下文
        Activity activity = null;

        // The first argument that is an Activity is used; any later ones are ignored.
        Object[] args = joinPoint.getArgs();
        for (Object arg : args) {
            if (arg instanceof Activity) {
                activity = (Activity) arg;
                break;
            }
        }

        // A missing, finishing or destroyed argument Activity falls back to the top activity.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            activity = ActivityManager.getInstance().getTopActivity();
        }

        // If no live Activity is found, nothing is requested and the original method never runs.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // 检测一下这个 Activity 对象是否已经被销毁掉了，不要在一个可被销毁的上下文中进行权限请求
            Timber.e("The activity has been destroyed and permission requests cannot be made");
            return;
        }

        requestPermissions(joinPoint, activity, permissions.value());
    }

    /**
     * 请求权限
     */
    private void requestPermissions(ProceedingJoinPoint joinPoint, Activity activity, String[] permissions) {
        List<String> newPermsList = new ArrayList<>();

        for (String permission : permissions) {
            // Example: asking for READ and WRITE storage together yields READ_MEDIA_IMAGES and
            // READ_MEDIA_VIDEO once each, because of the contains checks.
            if ((permission.equals("android.permission.READ_EXTERNAL_STORAGE") || permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) && MyUtils.isApi33()) {
                if (!newPermsList.contains("android.permission.READ_MEDIA_IMAGES")) {
                    newPermsList.add("android.permission.READ_MEDIA_IMAGES");
                }
                if (!newPermsList.contains("android.permission.READ_MEDIA_VIDEO")) {
                    newPermsList.add("android.permission.READ_MEDIA_VIDEO");
                }
            } else {
                // All other permissions are copied as given, duplicates included.
                newPermsList.add(permission);
            }
        }

        // 使用框架请求权限
        XXPermissions.with(activity)
                .permission(newPermsList)
                .unchecked() // 不检查当前 targetSdk 跟当前的 ROM 版本是否兼容
                .request(new PermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // When only some permissions are granted, the original method is silently
                        // not run.
                        if (all) {// 检查所申请的权限是否全部允许
                            try {
                                // 继续执行原方法
                                joinPoint.proceed();
                            } catch (Throwable throwable) {
                                // Exceptions thrown by the original method are reported to
                                // CrashReport and not rethrown.
                                CrashReport.postCatchedException(throwable);
                            }
                        }
                    }
                });
    }
}
