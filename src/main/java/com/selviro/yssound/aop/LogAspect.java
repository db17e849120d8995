/*
 * Wraps methods and constructors annotated with Log. Each call writes an entry line with the
 * class, method, argument names and values, and an exit line with the elapsed milliseconds and the
 * return value. Both lines go through Timber under the annotation's tag. Entry also opens an
 * Android Trace section, and exitMethod or the exception path closes it, so each call's begin and
 * end stay paired.
 */
package com.selviro.yssound.aop;

import android.os.Looper;
import android.os.Trace;

import java.util.concurrent.TimeUnit;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.lang.reflect.MethodSignature;

import timber.log.Timber;

/**
 * desc   : 通过Aspect编程AOP实现Log日志输出
 *
 */
@Aspect
public class LogAspect {

    @Pointcut("execution(@Log *.new(..))")//构造函数(..... 一个点代表一个参数)
    public void constructor() {
    }

    @Pointcut("execution(@Log * *(..))")
    public void method() {
    }

    @Around("(method() || constructor()) && @annotation(log)")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, Log log) throws Throwable {
        enterMethod(joinPoint, log);

        long startNanos = System.nanoTime();
        Object result;
        try {
            result = joinPoint.proceed();
        } catch (Throwable e) {
            // exitMethod is skipped on failure, so the section opened in enterMethod is closed
            // here. The exception is then rethrown with no exit log line.
            Trace.endSection();
            throw e;
        }
        long stopNanos = System.nanoTime();
        // toMillis truncates, so a call taking 2,500,000 ns logs as 2ms.
        long lengthMillis = TimeUnit.NANOSECONDS.toMillis(stopNanos - startNanos);

        exitMethod(joinPoint, log, result, lengthMillis);

        return result;
    }

    private void enterMethod(ProceedingJoinPoint joinPoint, Log log) {
        CodeSignature codeSignature = (CodeSignature) joinPoint.getSignature();

        StringBuilder builder = getMethodLogInfo(
                codeSignature.getDeclaringType().getName(),
                codeSignature.getName(),
                codeSignature.getParameterNames(),
                joinPoint.getArgs()
        );

        String logTag = log.value();//Log value 返回值 String类型

        log(logTag, builder.toString());

        // substring(2) drops the two-character arrow prefix, so the trace section is named by the
        // call text alone.
        Trace.beginSection(builder.substring(2));
    }

    private StringBuilder getMethodLogInfo(String declaringType, String methodName, String[] parameterNames, Object[] parameterValues) {
        // 箭头符号
        StringBuilder builder = new StringBuilder("\u21E2 ");

        //类名
        builder.append(declaringType).append(".").append(methodName).append('(');

        // Indexing parameterNames by the argument index assumes it has an entry for each argument
        // value. Example output: "⇢ com.x.Player.play(id=3, loop=true)".
        for (int i = 0; i < parameterValues.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(parameterNames[i]).append('=');//参数名 =
            builder.append(String.valueOf(parameterValues[i])); //参数值
        }
        builder.append(')');//右括号

        // The thread name is appended only for calls made off the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            builder.append(" [Thread:\"").append(Thread.currentThread().getName()).append("\"]");
        }

        return builder;
    }

    private void exitMethod(ProceedingJoinPoint joinPoint, Log log, Object result, long lengthMillis) {
        // Ends the section begun in enterMethod before the exit message is built.
        Trace.endSection();

        Signature signature = joinPoint.getSignature();

        String methodName = signature.getDeclaringType().getName() + "." + signature.getName();

        StringBuilder builder = new StringBuilder("\u21E0 ").append(methodName).append(" [").append(lengthMillis).append("ms]");

        // Constructor signatures are not MethodSignature, so constructor exits log only the name
        // and time. Void methods also omit the " = result" part.
        if (signature instanceof MethodSignature) {
            MethodSignature methodSignature = (MethodSignature) signature;
            Class<?> returnType = methodSignature.getReturnType();

            //判断方法的返回值不是Void类型
            if (returnType != void.class) {
                builder.append(" = ");
                builder.append(String.valueOf(result));
            }
        }

        String logTag = log.value();

        log(logTag, builder.toString());
    }

    private void log(String tag, String msg) {
        // Timber.tag applies to the next log call only, so these two calls must stay together.
        Timber.tag(tag);
        Timber.d(msg);//timber log
    }
}
