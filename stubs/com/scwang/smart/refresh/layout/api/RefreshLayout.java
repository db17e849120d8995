/* Stand-in for SmartRefreshLayout's RefreshLayout (the served build needs the old support library): only the members this app calls. */
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();
}
