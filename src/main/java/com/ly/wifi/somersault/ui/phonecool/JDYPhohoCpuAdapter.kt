/*
 * Binds scan entries to rows. Each row shows the entry's text with a loading indicator until the
 * entry is complete, and a select icon after that.
 */
package com.ly.wifi.somersault.ui.phonecool

import android.content.Context

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.wifi.somersault.R

import com.chad.library.adapter.base.BaseQuickAdapter

class JDYPhohoCpuAdapter(val mcontext: Context) :
    BaseQuickAdapter<JDYPhoneCpuScanBean, BaseViewHolder>(R.layout.jdy_item_phone_cpu) {
    override fun convert(holder: BaseViewHolder, item: JDYPhoneCpuScanBean) {
        holder.setText(R.id.tv_content, item.content)
        // Each branch sets both views, so a recycled row keeps no stale state.
        if (!item.isComplate) {
            holder.setVisible(R.id.loading, true)
            holder.setGone(R.id.iv_select, true)
        } else {
            holder.setGone(R.id.loading, true)
            holder.setVisible(R.id.iv_select, true)
        }
    }
}
