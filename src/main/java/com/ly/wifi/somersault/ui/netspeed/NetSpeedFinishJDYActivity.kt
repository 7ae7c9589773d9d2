/*
 * Shows the result screen of a speed test. It reads a speed string from the "netspeet" intent
 * extra, shows it in MB/S, and shows a bandwidth figure that is eight times its whole part. If the
 * extra is missing or empty, the layout's default texts stay in place.
 */
package com.ly.wifi.somersault.ui.netspeed

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.ui.base.BaseJDYActivity
import com.ly.wifi.somersault.util.JDYStatusBarUtil

import com.gyf.immersionbar.ImmersionBar

/**
 * 网络测速
 */
class NetSpeedFinishJDYActivity : BaseJDYActivity() {
    override fun initData() {

    }

    override fun setLayoutId(): Int {
        return R.layout.jdy_activity_netspeed_finish
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl_main_top=findViewById<RelativeLayout>(R.id.rl_main_top)
        // Pads the top bar below the status bar, then ImmersionBar switches the status bar to
        // light icons.
        JDYStatusBarUtil.setPaddingSmart(this, rl_main_top)
        ImmersionBar.with(this).let {
            it.statusBarDarkFont(false)
            it.init()

        }
        reStart(intent.getStringExtra("netspeet"))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    private fun reStart(data: String?) {
        // Null or empty extras return here, so getFormat never receives null from this call.
        if (data == null || data.isEmpty()) return
        val tv_finish_context = findViewById<TextView>(R.id.tv_finish_context)
        tv_finish_context.text = "$data" + "MB/S"
        val tv_style_ok = findViewById<TextView>(R.id.tv_style_ok)
        tv_style_ok.text = "相当于" + getFormat(data) + "MB带宽"
    }

    private fun getFormat(data: String?): String {
        // Truncates instead of rounding, so "12.7" becomes 12 and then 96.
        return (data!!.toDouble().toInt() * 8).toString() //这里以速度取整后乘以8作为带宽
    }
}
