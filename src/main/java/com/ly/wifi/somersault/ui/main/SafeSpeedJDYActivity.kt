/*
 * Runs a timed three-step check screen on which every step ends marked as passed. A start button,
 * guarded by its own label, resets three progress rows and starts a one-second interval. Ticks on
 * the main thread mark the first two rows done, and completion marks the third row and relabels
 * the button. The interval's Disposable is kept in a field so that going back or destroying the
 * screen stops it. Setting up the view also stores a flag through JDYMmkvUtil and logs an
 * analytics event.
 */
package com.ly.wifi.somersault.ui.main

import android.os.Bundle
import android.view.View

import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.ui.base.BaseJDYActivity
import com.ly.wifi.somersault.util.JDYMmkvUtil
import com.ly.wifi.somersault.util.JDYRxUtils
import com.ly.wifi.somersault.util.JDYStatusBarUtil
import com.ly.wifi.somersault.util.JDYToastUtils
import com.umeng.analytics.MobclickAgent

import java.util.concurrent.TimeUnit

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import core.core.ext.ext.net.httpOk
import io.reactivex.Observable

/**
 * 安全加速检测
 * */
class SafeSpeedJDYActivity : BaseJDYActivity() {
    override fun setLayoutId(): Int {
        return R.layout.jdy_activity_safespeed
    }

    /**
     * Holds the running interval from startTest; it stays null until the first check is started.
     */
    var mdDisposable: Disposable? = null

    override fun initView(savedInstanceState: Bundle?) {
        JDYMmkvUtil.set("isFirstWifi", true)
        MobclickAgent.onEvent(this, "aqtest")
        // 设置状态栏高度
        JDYStatusBarUtil.setPaddingSmart(this, rl_main_top)

        JDYRxUtils.doubleClick(iv_back, object : JDYRxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        JDYRxUtils.doubleClick(tv_start, object : JDYRxUtils.OnEvent {
            override fun onEventClick() {
                // The check only proceeds when the label shows one of the two idle texts; while
                // startTest's in-progress label is showing, the click just shows a toast, so a
                // second interval cannot start on top of a running one.
                if (tv_start.text.toString() != "开始检测") {
                    if (tv_start.text.toString() != "再次检测") {
                        JDYToastUtils.showShort("正在检测中...")
                        return
                    }
                }
                // startTest runs only from inside the httpOk block.
                this@SafeSpeedJDYActivity.httpOk {
                        startTest()
                    }
            }
        })
    }

    fun startTest() {
        tv_start.text = "检测中"
        tv_progress_name_1.text = "待检查"
        tv_progress_name_2.text = "待检查"
        tv_progress_name_3.text = "待检查"
        iv_progress_complate_1.visibility = View.GONE
        iv_progress_complate_2.visibility = View.GONE
        iv_progress_complate_3.visibility = View.GONE
        progressbar_1.visibility = View.VISIBLE
        progressbar_2.visibility = View.VISIBLE
        progressbar_3.visibility = View.VISIBLE
        // intervalRange(0, 7, 0, 1, SECONDS) emits 0 through 6, with the first emission
        // immediately and then one per second, so rows change at about 2 s and 4 s and completion
        // comes at about 6 s.
        mdDisposable = Observable
            .intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
            .observeOn(  //发送到主线程
                AndroidSchedulers.mainThread()
            )
            .doOnNext(object : Consumer<Long> {
                override fun accept(t: Long?) {
                    // Values other than 2 and 4 change nothing; the third row is handled only on
                    // completion.
                    if (t != null && t == 2L) {
                        tv_progress_name_1.text = "安全"
                        iv_progress_complate_1.visibility = View.VISIBLE
                        progressbar_1.visibility = View.GONE

                    } else if (t != null && t == 4L){
                        tv_progress_name_2.text = "安全"
                        iv_progress_complate_2.visibility = View.VISIBLE
                        progressbar_2.visibility = View.GONE

                    }
                }
            })
            .doOnComplete(object : Action {
                override fun run() {
                    tv_start.text = "再次检测"
                    tv_progress_name_3.text = "安全"
                    iv_progress_complate_3.visibility = View.VISIBLE
                    progressbar_3.visibility = View.GONE


                }
            }).subscribe()
    }

    override fun initData() {

    }

    /**
     * Disposing before super stops later ticks from updating views after the user leaves.
     */
    override fun onBackPressed() {
        if (mdDisposable != null) {
            mdDisposable!!.dispose()
        }
        super.onBackPressed()
    }

    /**
     * This also covers exits that do not go through onBackPressed; calling dispose a second time
     * after a back press is harmless.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mdDisposable != null) {
            mdDisposable!!.dispose()
        }
    }
}
