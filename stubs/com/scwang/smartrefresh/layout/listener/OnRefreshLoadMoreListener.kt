// Stand-in for SmartRefreshLayout 1.x's refresh/load-more listener (com.scwang.smartrefresh, not on Maven Central).
package com.scwang.smartrefresh.layout.listener

import com.scwang.smartrefresh.layout.api.RefreshLayout

interface OnRefreshLoadMoreListener {
    fun onRefresh(refreshLayout: RefreshLayout)
    fun onLoadMore(refreshLayout: RefreshLayout)
}
