/*
 * Shows the result of a phone-cooling run. An intent "type" of 0 shows a nothing-to-optimize
 * message and image. Any other value picks a random drop, subtracts it from the temperature stored
 * in JDYSourceConfig and reports it. Only one of the two branches runs.
 */
package com.ly.wifi.somersault.ui.phonecool

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.ui.base.BaseJDYActivity
import com.ly.wifi.somersault.util.JDYStatusBarUtil

import java.util.Random

import com.ly.wifi.somersault.config.JDYSourceConfig

/**
 * 手机降温完成界面
 */
class JDYPhoneColingFinshActivity : BaseJDYActivity() {

    override fun initData() {

    }

    override fun setLayoutId(): Int {
        return R.layout.jdy_activity_cooling_finish
    }

    override fun initView(savedInstanceState: Bundle?) {
        JDYStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // A missing extra defaults to 0, the no-result case.
        val type = intent.getIntExtra("type", 0)
        if (type != 0) {
            // nextInt(2) gives 0 or 1, so the drop is 4 or 5 degrees.
            val tem = Random().nextInt(2) + 4
            // 记录的温度减去本次降温度数
            JDYSourceConfig.getInstance().let {
                it.temperature =
                    JDYSourceConfig.getInstance()
                        .temperature - tem
            }
            findViewById<TextView>(R.id.tv_tem).text = "成功降温${tem}°C"
        }
        if (type == 0) {
            // Hiding tv_tip leaves only the message and image.
            findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tem).text = "无可优化项目，稍后再来吧～"
            findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.cooling_none)
        }
    }


}
