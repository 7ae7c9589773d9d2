/*
 * Adapter that shows a list of app icon drawables, one row per drawable, loading each into the
 * row's image view through Glide with the constructor's context.
 */
package com.ly.wifi.somersault.ui.phonecool

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ly.wifi.somersault.R

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter

class JDYAppListAdapter(val mcontext: Context) :
    BaseQuickAdapter<Drawable, BaseViewHolder>(R.layout.jdy_item_app_icon) {
    override fun convert(holder: BaseViewHolder, item: Drawable) {
        Glide.with(mcontext).load(item)
            .into(holder.getView(R.id.img) as ImageView)
    }
}
