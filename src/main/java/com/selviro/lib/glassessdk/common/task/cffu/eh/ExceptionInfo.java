/*
 * Immutable record of one failure. The constructor sets all four fields once: a location string,
 * an integer index, the thrown exception and an arbitrary attached object.
 */
package com.selviro.lib.glassessdk.common.task.cffu.eh;

public final class ExceptionInfo {
    public final String where;
    public final int index;
    public final Throwable exception;
    public final Object attachment;

    public ExceptionInfo(String where, int index, Throwable exception, Object attachment) {
        this.where = where;
        this.index = index;
        this.exception = exception;
        this.attachment = attachment;
    }
}
