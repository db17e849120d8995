/*
 * Intercepts every method annotated with CheckNet and decides whether it runs based on network
 * state. It reaches ConnectivityManager through the application held by ActivityManager, and shows
 * a hint toast instead when no active network is connected.
 */
package com.selviro.yssound.aop;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.selviro.yssound.R;
import com.selviro.yssound.manager.ActivityManager;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 网络差检测
 * <p>
 * desc   : 通过Aspect编程AOP实现网络差检测
 */
@Aspect
public class CheckNetAspect {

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
    @Pointcut("execution(@CheckNet * *(..))")
    public void method() {
    }

    /**
     * 在连接点进行方法替换
     */
    @Around("method() && @annotation(checkNet)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, CheckNet checkNet) throws Throwable {
        Application application = ActivityManager.getInstance().getApplication();
        // If the application or the connectivity service is unavailable, the check is skipped and
        // the method still runs.
        if (application != null) {
            ConnectivityManager connectivityManager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // A null NetworkInfo means no active network, so it counts as disconnected.
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    // Returning without proceed skips the annotated method's body entirely.
                    return;
                }
            }
        }
        // 执行原方法
        joinPoint.proceed();
    }
}
