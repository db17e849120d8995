/*
 * Callback interface that receives one ExceptionInfo describing a failure.
 */
package com.selviro.lib.glassessdk.common.task.cffu.eh;

@FunctionalInterface
public interface ExceptionHandler {
    void handle(ExceptionInfo exceptionInfo);
}
