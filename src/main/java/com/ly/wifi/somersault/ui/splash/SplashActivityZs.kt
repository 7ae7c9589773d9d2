/*
 * A splash screen that first makes sure the user has accepted the agreements, then waits three
 * seconds and opens MainActivity. initView starts saving the agreement page addresses to MMKV
 * right away, whether or not consent has been given. Consent is kept in AgreementStore, and
 * accepting also starts the SDK. From there, checkAndRequestPermission leads to next(), which
 * posts mGoMainTask; that task runs openHome, which launches the home screen and closes this one.
 */
package com.ly.wifi.somersault.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import app.main.feature.core.config.AgreementStore
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.app.JDYMyApplication
import com.ly.wifi.somersault.net.JDYApiResult
import com.ly.wifi.somersault.net.RetrofitClientJDY
import com.ly.wifi.somersault.ui.MainActivity
import com.ly.wifi.somersault.ui.base.BaseJDYActivity
import com.ly.wifi.somersault.util.JDYChannelUtil
import com.ly.wifi.somersault.util.JDYMmkvUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseJDYActivity() {
    /**
     * Tab index taken from the launching intent in next() and passed on to MainActivity.
     */
    private var index: Int = 0

    private val mHandler = Handler()

    private var isGetLASwitch: Boolean? = false
    private var isLoaSplash: Boolean? = false

    /**
     * Reads index when it runs, not when it is posted, so it sees the value next() stored.
     */
    private val mGoMainTask = object : Runnable {
        override fun run() {
            openHome(index)
        }
    }
    override fun setLayoutId(): Int = R.layout.activity_splash
    val handler = Handler(Looper.getMainLooper())
    override fun initView(savedInstanceState: Bundle?) {
        // Runs before the consent check, so the agreement addresses are being saved while the
        // dialog is still showing.
        getAgreementList()
        // The SDK is initialised in onAgree; for an already agreed user the application has
        // initialised it at start, and the splash goes straight on.
        if (AgreementStore.agreementStatus) {
            checkAndRequestPermission()
        } else {
            AgreementDialog.showAgreementDialog(this, object : AgreementDialog.AgreementCallBack {
                override fun onAgree() {
                    // Consent is saved before the SDK starts, so later launches skip the dialog.
                    AgreementStore.agreementStatus = true
                    (JDYMyApplication.context as JDYMyApplication).initSdk()
                    checkAndRequestPermission()
                }

                override fun onDelay() {
                    // Declining closes the splash without ever opening the home screen.
                    finish()
                }

            })
        }
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // For now this step only moves on to next().
        next()
    }
    //获取当前应用程序的协议列表
    private fun getAgreementList() {
        val channel = JDYChannelUtil.getChannel(this)
        // Channels whose name contains "baidu" use fixed addresses; every other channel fetches
        // them from the server.
        if (channel.contains("baidu")) {
            JDYMmkvUtil.set("privacy_agreement", "https://h5.agreements-one.example/protocol-config/jdywf/513e9a6c78b147f3b7d097108e01a1c6.html")
            JDYMmkvUtil.set("user_agreement", "https://h5.agreements-one.example/protocol-config/jdywf/7205dc047d51476c97009f923a1d40a3.html")
            JDYMmkvUtil.set("sdk_list_agreement", "https://h5.agreements-two.example/protocol-config/comm/422d7ea39afe448898c771c2d5652ef5.html")
            JDYMmkvUtil.set("detailed_list_agreement", "https://h5.agreements-two.example/protocol-config/comm/30e43258fc7541edb9b37721a28d9364.html")
        } else {
            // This scope is not tied to the activity, so the fetch can keep running after the
            // splash has finished.
            val scopeNetLife = CoroutineScope(Dispatchers.IO)
            scopeNetLife.launch {
                var response: JDYApiResult? = null
                try {
                    response = RetrofitClientJDY(1).service.getAgreementConfig()
                } catch (e: Exception) {
                }
                // If the request failed, response is still null here; the catch below absorbs
                // that, and the stored addresses stay as they were.
                try {
                    if (response!!.code == 200) {
                        if (response?.data != null) {
                            val list = response!!.data
                            for (config in list!!) {
                                // Type 1 is privacy, 2 is user, 7 is the SDK list and 8 is the
                                // detailed list; other types are ignored, and a later entry of the
                                // same type replaces an earlier one.
                                if (config?.protocolType == 1) {
                                    JDYMmkvUtil.set("privacy_agreement", config.protocolUrl)
                                }
                                if (config?.protocolType == 2) {
                                    JDYMmkvUtil.set("user_agreement", config.protocolUrl)
                                }
                                if (config?.protocolType == 7) {
                                    JDYMmkvUtil.set("sdk_list_agreement", config.protocolUrl)
                                }
                                if (config?.protocolType == 8) {
                                    JDYMmkvUtil.set("detailed_list_agreement", config.protocolUrl)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true uses up the back key, so the user can't leave during the three-second
        // wait.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) { //单击的是返回键
            true
        } else super.onKeyDown(keyCode, event)
    }

    fun next() {
        // If the extra is missing, the index is 0.
        index = intent.getIntExtra("index", 0)
        // The home screen opens 3000 ms after this call.
        mHandler.postDelayed(mGoMainTask, 3000)
    }


    private fun openHome(index: Int) {
        val intent = Intent(this@SplashActivityZs, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", index)
        intent.putExtra("fromTag", 1)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // Finishing removes the splash, so back from the home screen doesn't return to it.
        finish()
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        // Removing the pending task stops openHome from running after the activity is destroyed.
        mHandler.removeCallbacks(mGoMainTask)
    }

    override fun initData() {

    }
}
