/*
 * Shows a simulated phone temperature before cooling. initView sets the status bar, records the
 * isFirstCooling flag, and calls showData, which picks a temperature and stores it on the shared
 * JDYSourceConfig singleton. refreshUi then redraws the views from that stored value. The cooling
 * button leads on to JDYPhoneCoolingActivity.
 */
package com.ly.wifi.somersault.ui.phonecool

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.config.JDYSourceConfig
import com.ly.wifi.somersault.ui.base.BaseJDYActivity
import com.ly.wifi.somersault.util.JDYMmkvUtil
import com.ly.wifi.somersault.util.JDYRxUtils
import com.ly.wifi.somersault.util.JDYStatusBarUtil

import core.core.ext.ext.net.httpOk
import java.util.Random

class JDYPhoneCoolingFirstActivity : BaseJDYActivity() {

    override fun setLayoutId(): Int {
        return R.layout.jdy_activity_phone_cooling_first
    }

    private fun showData() {
        val config = JDYSourceConfig.getInstance()
        // nextInt(15) returns 0 to 14, so the temperature always falls between 25 and 39. For
        // example, a roll of 7 gives 32.
        config.temperature = Random().nextInt(15) + 25
        findViewById<TextView>(R.id.tv_temp_one).text = JDYSourceConfig.getInstance().temperature.toString()
        // Progress is twice the temperature, so it ranges from 50 to 78. A temperature of 32 gives
        // 64.
        findViewById<CircleProgressView>(R.id.circle_progress).setProgress(JDYSourceConfig.getInstance().temperature.toFloat() * 2, true)
        findViewById<TextView>(R.id.tv_tem_tip).text = "当前手机温度" + JDYSourceConfig.getInstance().temperature + "°，降温可缓解手机发热"
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        JDYStatusBarUtil.setPaddingSmart(this, findViewById<ConstraintLayout>(R.id.rl_top))
        JDYStatusBarUtil.darkMode(this)
        // The flag is written every time this screen's views are set up, before any cooling
        // actually runs.
        JDYMmkvUtil.set("isFirstCooling",true)
        showData()
        JDYRxUtils.doubleClick2(findViewById<TextView>(R.id.tv_to_cooling), object : JDYRxUtils.OnEvent {
            override fun onEventClick() {
                // The cooling screen opens only inside the httpOk callback;
                // this screen finishes after launching it, so back does not return here.
                this@JDYPhoneCoolingFirstActivity.httpOk {
                    startActivity(Intent(this@JDYPhoneCoolingFirstActivity, JDYPhoneCoolingActivity::class.java))
                    finish()

                }
            }
        })
        JDYRxUtils.doubleClick2(findViewById<ImageView>(R.id.iv_back), object : JDYRxUtils.OnEvent {
            override fun onEventClick() {
                finish()

            }
        })
        // This runs after showData, so it redraws from the value stored on the singleton.
        refreshUi()
    }

    /**
     * Reads only the stored temperature and never picks a new one, so calling it repeatedly keeps
     * the display stable.
     */
    private fun refreshUi() {
        findViewById<TextView>(R.id.tv_temp_one).text = JDYSourceConfig.getInstance().temperature.toString()
        findViewById<CircleProgressView>(R.id.circle_progress).setProgress(JDYSourceConfig.getInstance().temperature.toFloat() * 2, true)
        findViewById<TextView>(R.id.tv_tem_tip).text = "当前手机温度" + JDYSourceConfig.getInstance().temperature + "°，降温可缓解手机发热"
    }

    override fun onResume() {
        super.onResume()
    }
}
