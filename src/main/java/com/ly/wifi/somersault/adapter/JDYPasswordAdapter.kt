/*
 * Binds saved Wi-Fi password entries to item_password_jdy rows and shows the type code as a place
 * label. It also exposes taps on the delete, edit, name and password views through the adapter's
 * child-click listener.
 */
package com.ly.wifi.somersault.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.bean.PasswordInfo

/**
 * 已保存的WiFi密码列表。type 0..3 对应 公司/家庭/商场/其他。
 */
class JDYPasswordAdapter(context: Context) :
    BaseQuickAdapter<PasswordInfo, BaseViewHolder>(R.layout.item_password_jdy) {

    init {
        // Only views registered here reach the child-click listener; tv_remarks and tv_type are
        // not included.
        addChildClickViewIds(R.id.iv_delete, R.id.iv_editor, R.id.tv_wifi_name, R.id.tv_wifi_password)
    }

    override fun convert(holder: BaseViewHolder, item: PasswordInfo) {
        holder.setText(R.id.tv_wifi_name, item.name)
        holder.setText(R.id.tv_wifi_password, item.password)
        holder.setText(R.id.tv_remarks, item.remarks)
        holder.setText(
            R.id.tv_type, when (item.type) {
                // A null type, 3 or any other out-of-range value falls through to 其他.
                0 -> "公司"
                1 -> "家庭"
                2 -> "商场"
                else -> "其他"
            }
        )
    }
}
