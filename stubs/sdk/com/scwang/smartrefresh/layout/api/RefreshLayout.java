// Stands in for SmartRefreshLayout's RefreshLayout interface.
package com.scwang.smartrefresh.layout.api;

/**
 * Only six methods here; the library's interface has many more.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout finishLoadMoreWithNoMoreData();

    boolean autoRefresh();

    boolean autoLoadMore();
}
