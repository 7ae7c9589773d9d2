/*
 * Shows the battery's health rating, charge or discharge state, voltage, temperature and current,
 * fed by two LiveData streams from JDYBatteryViewModel. Connection events set isConnected and
 * rewrite the percentage and charging-mode labels using the cached percent. Change events update
 * percent and every other reading. The two observers share only these two fields.
 */
package com.ly.wifi.somersault.ui.main

import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.app.battery.battery.viewmodel.JDYBatteryViewModel

import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.bean.JDYBatteryChangeEvent
import com.ly.wifi.somersault.bean.JDYBatteryConnectEvent
import com.ly.wifi.somersault.ui.base.BaseJDYActivity
import com.ly.wifi.somersault.util.JDYStatusBarUtil

/**
 * description ：显示电池的健康状态、充放电状态、电压、温度和电流。
 *
 */
class JDYBatteryHealthyActivity: BaseJDYActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_battery_healthy
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        JDYStatusBarUtil.setPaddingSmart(this,findViewById<ConstraintLayout>(R.id.rl_top))
        JDYStatusBarUtil.darkMode(this)
        // ViewModelProviders.of(this) scopes the view model to this activity, so both observers
        // read from one instance that survives configuration changes.
        val batteryViewModel = ViewModelProviders.of(this).get(JDYBatteryViewModel::class.java)
        batteryViewModel.batteryConnectEvent.observe(this,object: Observer<JDYBatteryConnectEvent>{
            // Both labels are rewritten on every connection event with whatever percent the change
            // observer last stored, or its initial value if no change event has arrived yet; t!!
            // throws on a null event.
            override fun onChanged(t: JDYBatteryConnectEvent?) {
                isConnected = t!!.isConnected
                if (isConnected){
                    findViewById<TextView>(R.id.tv_percent).setText("正在充电："+percent+"%")
                    findViewById<TextView>(R.id.tv_charging_way).setText("充电中")

                }else{
                    findViewById<TextView>(R.id.tv_percent).setText("正在放电："+percent+"%")
                    findViewById<TextView>(R.id.tv_charging_way).setText("放电中")
                }
            }

        })
        batteryViewModel.batteryChangeEvent.observe(this,object: Observer<JDYBatteryChangeEvent>{
            // Health, voltage, temperature and current are redrawn only when the percentage
            // changes, so a new temperature at the same percentage leaves the screen as it was.
            override fun onChanged(t: JDYBatteryChangeEvent?) {
                // 仅在电量百分比变化时刷新界面
                if (percent != t!!.percent){
                    percent = t!!.percent
                    // GOOD and COLD share the healthy background and good_face icon and differ
                    // only in their label; every other health constant falls to the poor rating
                    // with intercross_bg and bad_face.
                    when(t!!.batteryHealth){
                        BatteryManager.BATTERY_HEALTH_GOOD->{
                            findViewById<TextView>(R.id.tv_health).setText("优秀")
                            findViewById<TextView>(R.id.tv_healthy_state).setText("优秀")
                            findViewById<LinearLayout>(R.id.ll_health).setBackgroundResource(R.drawable.healthy_bg)
                            findViewById<ImageView>(R.id.iv_healthy).setImageResource(R.mipmap.good_face)
                        }
                        BatteryManager.BATTERY_HEALTH_COLD->{
                            findViewById<TextView>(R.id.tv_health).setText("良好")
                            findViewById<TextView>(R.id.tv_healthy_state).setText("良好")
                            findViewById<LinearLayout>(R.id.ll_health).setBackgroundResource(R.drawable.healthy_bg)
                            findViewById<ImageView>(R.id.iv_healthy).setImageResource(R.mipmap.good_face)
                        }
                        else->{
                            findViewById<TextView>(R.id.tv_health).setText("较差")
                            findViewById<TextView>(R.id.tv_healthy_state).setText("较差")
                            findViewById<LinearLayout>(R.id.ll_health).setBackgroundResource(R.drawable.intercross_bg)
                            findViewById<ImageView>(R.id.iv_healthy).setImageResource(R.mipmap.bad_face)
                        }
                    }
                    findViewById<TextView>(R.id.tv_voltage).setText(t!!.batteryVoltage)
                    findViewById<TextView>(R.id.tv_temp).setText(t!!.batteryTem.toString()+"°C")
                    val batteryManager = this@JDYBatteryHealthyActivity.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // 当前电流（微安）换算为毫安
                        var ampere = batteryManager!!.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)/1000
                        // Integer division truncates toward zero and Math.abs drops the sign, so
                        // -1,234,567 µA becomes -1234 and shows as "1234mA"; charging and
                        // discharging look alike. Below Lollipop this label is never set.
                        findViewById<TextView>(R.id.tv_electricity).setText(""+Math.abs(ampere)+"mA")
                    }
                }
            }
        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }

        })
    }
    var isConnected = false
    /**
     * Starts at -1 so the first change event, whose percent differs, passes the comparison and
     * fills every reading.
     */
    var percent = -1
}
