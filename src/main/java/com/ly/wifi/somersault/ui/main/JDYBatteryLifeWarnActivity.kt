/*
 * Warns about battery life and offers one action: the detect button opens
 * JDYBatteryHealthyActivity and finishes this screen, while the back icon just finishes it.
 */
package com.ly.wifi.somersault.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.ui.base.BaseJDYActivity
import com.ly.wifi.somersault.util.JDYRxUtils
import com.ly.wifi.somersault.util.JDYStatusBarUtil

/**
 * 电池寿命提醒界面，点击检测后进入电池健康界面
 */
class JDYBatteryLifeWarnActivity: BaseJDYActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_battery_life_warn
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        JDYStatusBarUtil.setPaddingSmart(this,findViewById<ConstraintLayout>(R.id.rl_top))
        JDYStatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }

        })
        // The click goes through JDYRxUtils.doubleClick rather than a plain listener; finish after
        // startActivity removes this screen from the back stack, so backing out of the health
        // screen skips it.
        JDYRxUtils.doubleClick(findViewById<TextView>(R.id.tv_jiance),object: JDYRxUtils.OnEvent{
            override fun onEventClick() {
                startActivity(Intent(this@JDYBatteryLifeWarnActivity,JDYBatteryHealthyActivity::class.java))
                finish()
            }

        })
    }
}
