/* Stand-in for com.hjq.toast (Toaster library): only the members this app calls. */
package com.hjq.toast.config;

/** Sees every toast text first; returning true blocks the toast. */
public interface IToastInterceptor {

    boolean intercept(CharSequence text);
}
