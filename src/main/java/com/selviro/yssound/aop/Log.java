package com.selviro.yssound.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Debug 日志注解：打印方法或构造函数的入参、返回值和耗时（见 LogAspect）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Log {

    /**
     * Timber tag of the log lines.
     */
    String value() default "AppLog";
}
