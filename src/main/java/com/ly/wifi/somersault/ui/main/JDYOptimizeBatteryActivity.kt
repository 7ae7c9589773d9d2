/*
 * Runs a timed sequence of battery-saving steps that cannot be cancelled, then opens
 * JDYOptFinishActivity. initView starts an RxJava interval whose ticks are observed on the main
 * thread. Each tick updates the status text and either writes a system setting or stores a flag
 * through JDYMmkvUtil. The subscription is kept in a field so onDestroy can dispose of it. Back
 * presses are ignored while the sequence runs.
 */
package com.ly.wifi.somersault.ui.main

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.widget.TextView
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.ui.base.BaseJDYActivity
import com.ly.wifi.somersault.util.JDYMmkvUtil
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers

class JDYOptimizeBatteryActivity : BaseJDYActivity() {

    override fun setLayoutId(): Int = R.layout.jdy_activity_opt_battery

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Turning dark status-bar font off gives light status-bar icons over this screen's layout.
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(false)
        mImmersionBar.init()
    }

    /**
     * Null until initView runs; it is held only so that onDestroy can stop any ticks still
     * pending.
     */
    var subscribe: Disposable? = null

    override fun initView(savedInstanceState: Bundle?) {
        // One optimization step per tick; the last tick opens the finish screen
        subscribe = Observable.intervalRange(
            0,
            7,
            0,
            800,
            TimeUnit.MILLISECONDS
        ).share().observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {
            // intervalRange(0, 7, 0, 800 ms) emits 0 through 6, with the first value at once, so
            // tick 6 arrives at 6 × 800 = 4800 ms. Because t is a Long?, the when compares it
            // against Long literals.
            override fun accept(t: Long?) {
                Log.e("123:", "==" + t)
                when (t) {
                    0L -> {
                        findViewById<TextView>(R.id.tv_content).text = "调节息屏时间中…"
                        // Writing Settings.System requires the app to hold the write-settings
                        // permission; 15000 ms gives a 15-second screen-off timeout.
                        Settings.System.putInt(
                            contentResolver,
                            Settings.System.SCREEN_OFF_TIMEOUT, 15000
                        )
                    }

                    1L -> {
                        findViewById<TextView>(R.id.tv_content).text = "调节亮度模式中…"
                        // Manual mode is set before the brightness so that auto-brightness does
                        // not override the fixed value of 63 on the 0–255 scale.
                        Settings.System.putInt(
                            contentResolver,
                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                        );
                        Settings.System.putInt(
                            contentResolver,
                            Settings.System.SCREEN_BRIGHTNESS,
                            63
                        );
                        JDYMmkvUtil.set("light_level", 0)
                    }

                    2L -> {
                        findViewById<TextView>(R.id.tv_content).text = "关闭屏幕旋转中…"
                        Settings.System.putInt(
                            contentResolver,
                            Settings.System.ACCELEROMETER_ROTATION,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                        );
                        JDYMmkvUtil.set("screen_rotation", false)
                    }

                    // Ticks 3 to 5 only store a flag through JDYMmkvUtil; they write no system
                    // setting.
                    3L -> {
                        findViewById<TextView>(R.id.tv_content).text = "关闭自动同步中…"
                        JDYMmkvUtil.set("synchro", false)
                    }

                    4L -> {
                        findViewById<TextView>(R.id.tv_content).text = "关闭触控震动中…"
                        JDYMmkvUtil.set("shock", false)
                    }

                    5L -> {
                        findViewById<TextView>(R.id.tv_content).text = "关闭蓝牙中…"
                        JDYMmkvUtil.set("bluetooth", false)
                    }

                    6L -> {
                        toOptFinish()
                    }
                }
            }
        })
    }

    // The back key is swallowed while the optimization runs
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return when (event.keyCode) {
            KeyEvent.KEYCODE_BACK ->
                true

            else -> super.dispatchKeyEvent(event)
        }
    }

    /**
     * Left empty so the default back handling never finishes the activity, in addition to
     * dispatchKeyEvent consuming the back key.
     */
    override fun onBackPressed() {

    }
    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops any remaining ticks, so no settings are written and no finish
        // screen is opened after the activity is gone.
        subscribe?.dispose()
    }

    private fun toOptFinish() {
        // Avoids starting the finish screen again if the activity is already closing.
        if (isFinishing) {
            return
        }
        startActivity(Intent(this, JDYOptFinishActivity::class.java))
        finish()
    }

}
