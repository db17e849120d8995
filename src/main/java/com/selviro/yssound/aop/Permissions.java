/*
 * Marks a method that should run only after every listed runtime permission string is granted.
 */
package com.selviro.yssound.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限请求
 */
@Target(ElementType.METHOD)//注解会在方法中使用
@Retention(RetentionPolicy.RUNTIME)//注解会在class中存在，运行时可通过反射获取
public @interface Permissions {//注解

    String[] value();
}
