// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not on Maven Central): pull-to-refresh
// is handed to androidx SwipeRefreshLayout; load-more is never triggered.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs), RefreshLayout {

    fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener) =
        setOnRefreshListener { listener.onRefresh(this) }

    override fun finishRefresh(): RefreshLayout = apply { isRefreshing = false }
}
