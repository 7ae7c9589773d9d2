/*
 * Shows the phone's current Wi-Fi state as one of four panels, drives a speed-test gauge needle
 * and sends taps on its tiles to other pages. WifiStateRegistrar.checkWifiState runs when the view
 * is set up, on pull-to-refresh, on return from the system Wi-Fi settings and after a Wi-Fi
 * switch-on event. Its results come back through wiFiObserver, which fills mWifiInfo through
 * getConnectWifiInfo and then calls refreshUi to pick a panel. Speed tests go through a
 * fragment-scoped SpeedViewModel that startSpeed creates on first use and onDestroy stops.
 * checkAndRequestPermission keeps a callback in mthen and runs it at once if the write-settings
 * permission is already granted, otherwise after the user returns with request code 999.
 */
package com.ly.wifi.somersault.ui.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.app.JDYMyApplication
import com.ly.wifi.somersault.dialog.SettingPermissionDialogJDY
import com.ly.wifi.somersault.ui.base.BaseJDYFragment
import com.ly.wifi.somersault.util.JDYMmkvUtil
import com.ly.wifi.somersault.util.JDYRxUtils
import com.ly.wifi.somersault.util.JDYSizeUtils
import com.ly.wifi.somersault.util.JDYStatusBarUtil
import com.ly.wifi.somersault.util.JDYToastUtils
import com.ly.wifi.somersault.wificore.WifiInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.ly.wifi.somersault.config.JDYSourceConfig
import app.main.feature.core.wifi.ConnectStatusListener
import app.main.feature.core.wifi.GpsGuideDialog
import app.main.feature.core.wifi.SsidFormatter
import app.main.feature.core.wifi.WifiStateCallback
import app.main.feature.core.wifi.WifiStateRegistrar
import app.main.feature.core.wifi.WifiSwitchListener
import app.main.feature.core.wifi.WifiSwitchReceiver
import com.wifi.tool.lib.speed.viewmodel.SpeedViewModel

class WifiJDYFragment : BaseJDYFragment(), ConnectStatusListener {
    override fun initData() {
    }

    override fun setLayoutResId(): Int {
        return R.layout.jdy_fragment_wifi
    }
    /**
     * Callback from the latest checkAndRequestPermission call, kept so onActivityResult can run it
     * once the write-settings screen closes; each call replaces it.
     */
    private var mthen: (() -> Unit)? = null

    var maxSpeed: String = "0.0"
    override fun initView() {
        JDYMmkvUtil.set("isFirstWifi",true)
        JDYStatusBarUtil.setPaddingSmart(requireActivity(),requireView().findViewById(R.id.rl_main_top))
        JDYRxUtils.doubleClick(requireView().findViewById(R.id.ll_password), PasswordPageClick(this))
        JDYRxUtils.doubleClick(requireView().findViewById(R.id.ll_xh), WifiDetailClick(this))
        JDYRxUtils.doubleClick(requireView().findViewById(R.id.ll_rubbing_net), SafeSpeedClick(this))
        // The switch receiver is registered before Wi-Fi is turned on, so the switch-on event can
        // start a fresh state check.
        JDYRxUtils.doubleClick(requireView().findViewById(R.id.tv_wifi_open), object : JDYRxUtils.OnEvent {
            override fun onEventClick() {
                wifiSwitchListener()
                val wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                wifiManager?.isWifiEnabled = true
            }
        })
        JDYRxUtils.doubleClick(requireView().findViewById(R.id.tv_wifi_select), object : JDYRxUtils.OnEvent {
            override fun onEventClick() {
                // Request code 222 is matched in onActivityResult to check the Wi-Fi state again
                // after the user leaves the system settings.
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivityForResult(intent, 222)
            }
        })
        JDYRxUtils.doubleClick(requireView().findViewById(R.id.tv_wifi_location), LocationClick(this))
        JDYRxUtils.doubleClick(requireView().findViewById(R.id.tv_start), StartSpeedClick(this))

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The refresh indicator is closed as soon as this call returns; any panel change
                // arrives later through wiFiObserver.
                WifiStateRegistrar.checkWifiState(requireActivity(), wiFiObserver)
                refreshLayout.finishRefresh()
            }

        })
        // An initial check, so the right panel shows without the user having to pull to refresh.
        WifiStateRegistrar.checkWifiState(requireActivity(), wiFiObserver)
        JDYRxUtils.doubleClick(requireView().findViewById(R.id.rl_wdgj), PhoneCoolingClick(this))
        JDYRxUtils.doubleClick(requireView().findViewById(R.id.rl_dcyj), BatteryLifeWarnClick(this))
        JDYRxUtils.doubleClick(requireView().findViewById(R.id.rl_dcycjc), OptimizeBatteryClick(this))
        JDYRxUtils.doubleClick(requireView().findViewById(R.id.iv_setting), MinePageClick(this))

    }


    override fun connectChange(status: String) {
    }

    /**
     * Starts a speed test; its results reach SpeedObserver, which is bound to this fragment's
     * lifecycle.
     */
    fun startSpeed() {
        // The fragment-scoped ViewModel gets its one observer on the first call, so a later test
        // is not handed the end event of the last one again.
        if (mSpeedViewModel == null) {
            mSpeedViewModel = ViewModelProviders.of(this).get(SpeedViewModel::class.java)
            mSpeedViewModel!!.speed.observe(this, SpeedObserver(this))
        }
        mSpeedViewModel!!.start()
    }

    private var mSpeedViewModel: SpeedViewModel? = null

    override fun onResume() {
        super.onResume()
    }

    private fun wifiSwitchListener() {
        // Each call creates a receiver whose open event checks the state again; context!! throws
        // if the fragment is detached when the event arrives.
        WifiSwitchReceiver(this.context, object : WifiSwitchListener {
            override fun wifiSwitchOpen() {
                WifiStateRegistrar.checkWifiState(this@WifiJDYFragment.context!!, wiFiObserver)
            }
        })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not consulted; the state is checked again however the settings screen was
        // left.
        if (requestCode == 222) {
            WifiStateRegistrar.checkWifiState(requireActivity(), wiFiObserver)
        }
        // The permission is read again instead of trusting resultCode; without it, a toast says
        // the feature needs the permission to be enabled.
        if (requestCode == 999) {
            if (Settings.System.canWrite(JDYMyApplication.context)) {
                mthen?.invoke()
            } else {
                JDYToastUtils.showLong("此功能需要开启权限才可使用")
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The ?. call skips stopping when startSpeed never ran and so no ViewModel exists.
        mSpeedViewModel?.stop()
    }

    /**
     * Type codes: 1 means no location permission, 2 Wi-Fi off, 3 not connected, 4 connected. Types
     * 1 to 4 each show exactly one panel, and any other value hides all four. The ll_xh entry
     * shows only for 4, which needs mWifiInfo to be non-null (!!), and the needle is reset to 0,
     * that is a rotation of -125°.
     */
    private fun refreshUi(type: Int) {
        //无定位权限
        requireView().findViewById<View>(R.id.rl_wifi_dislocation).visibility = if (type == 1) View.VISIBLE else View.GONE
        //wifi 未连接
        requireView().findViewById<View>(R.id.rl_wifi_disconnect).visibility = if (type == 3) View.VISIBLE else View.GONE
        //无wifi
        requireView().findViewById<View>(R.id.rl_no_wifi).visibility = if (type == 2) View.VISIBLE else View.GONE
        //wifi 已连接
        requireView().findViewById<View>(R.id.rl_wifi_connected).visibility = if (type == 4) View.VISIBLE else View.GONE
        if (type != 4) {
            requireView().findViewById<View>(R.id.ll_xh).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_wifi_name).setText(mWifiInfo!!.ssid)
            requireView().findViewById<View>(R.id.ll_xh).visibility = View.VISIBLE
            setZhiZheng(0f)
        }
    }

    private fun saveWifiName(wifiInfo: WifiInfo?) {
        var result = "未知"
        if (wifiInfo != null) {
            if (!wifiInfo.ssid.isNullOrEmpty()) {
                result = wifiInfo.ssid
            }
        }
        JDYSourceConfig.getInstance().wifiName = result
    }

    var mWifiInfo: WifiInfo? = null

    /**
     * Sets mWifiInfo to a connected result or to null. A null connectionInfo clears it before the
     * saved configurations are read.
     */
    private fun getConnectWifiInfo() {
        val wifiManager = requireActivity().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo ?: run {
            mWifiInfo = null
            return
        }
        val wifiInfoResult = WifiInfo()
        val wifiConfigurations = wifiManager.configuredNetworks

        // The first configuration that matches SSID, networkId and a COMPLETED supplicant state
        // wins and ends the scan. If none matches, mWifiInfo is cleared.
        for (wifiConfiguration in wifiConfigurations) {
            // Both SSIDs go through the same formatter, so they are compared in one form.
            val wifiSsid = SsidFormatter.format(wifiConfiguration.SSID)
            val connectSsid = SsidFormatter.format(wifiInfo.ssid)
            // The SSID is written before the match checks, but wifiInfoResult is only stored on a
            // full match, so a miss leaves nothing behind.
            wifiInfoResult.ssid = connectSsid
            if (connectSsid != wifiSsid) {
                continue
            }
            if (wifiInfo.networkId != wifiConfiguration.networkId) {
                continue
            }
            if (wifiInfo.supplicantState != SupplicantState.COMPLETED) {
                continue
            }
            wifiInfoResult.connected = true
            // WPA_PSK or WPA_EAP in the key-management bits gives "WPA/WPA2". Failing that, a key
            // in WEP slot 0 gives "WEP", and anything else counts as open Wi-Fi.
            wifiInfoResult.encryption = when {
                wifiConfiguration.allowedKeyManagement[WifiConfiguration.KeyMgmt.WPA_PSK] ||
                wifiConfiguration.allowedKeyManagement[WifiConfiguration.KeyMgmt.WPA_EAP] -> {
                    "WPA/WPA2"
                }
                wifiConfiguration.wepKeys[0] != null -> {
                    "WEP"
                }
                else -> {
                    "开放WIFI"
                }
            }
            // With 100 levels, calculateSignalLevel maps the RSSI onto 0..99, where stronger
            // signals give higher numbers.
            val signalLevel = WifiManager.calculateSignalLevel(wifiInfo.rssi, 100)
            wifiInfoResult.signalLevel = signalLevel
            Log.e("123:","${wifiInfo.ssid},wifiInfo=${wifiInfoResult.description()}--rssi=${signalLevel}--connectSSID=${connectSsid}")
            mWifiInfo = wifiInfoResult
            return
        }
        mWifiInfo = null
    }

    /**
     * WiFi 监听Observer
     */
    val wiFiObserver: WifiStateCallback = object : WifiStateCallback() {
        // Only the off case acts here, showing panel 2. Turning Wi-Fi on changes nothing in this
        // callback; the list callback chooses the panel afterwards.
        override fun onWifiStateChange(wiFiOpen: Boolean) {
            if (!wiFiOpen) {
                refreshUi(2)
                return
            }
        }

        override fun onWiFiListChange(wiFiList: MutableList<WifiInfo>?) {
            getConnectWifiInfo()
            // The connected panel needs a non-empty SSID that is not the "unknown ssid"
            // placeholder; every other case shows the not-connected panel.
            if (mWifiInfo != null && !mWifiInfo!!.ssid.isNullOrEmpty() && mWifiInfo!!.ssid != "unknown ssid") {
                refreshUi(4)
            } else {
                refreshUi(3)
            }
        }

        override fun onLocationPermissionDeny() {
            refreshUi(1)
        }

        // GPS denial opens the guide dialog, and onGpsStateChange closes it once GPS is reported
        // on.
        override fun onGpsPermissionDeny() {
            showGpsGuideDialog()
        }

        override fun onGpsStateChange(gpsOpen: Boolean) {
            if (gpsOpen) {
                if (mGpsGuideDialog != null && mGpsGuideDialog!!.isShowing) {
                    mGpsGuideDialog!!.dismiss()
                }
            }
        }
    }


    /**
     * Maps a value to the needle angle as -125 + 2.5·f: f=0 gives -125°, f=50 gives 0° and f=100
     * gives +125°. The work is posted so the view has been measured before width and height are
     * read. The pivot sits at the horizontal centre, 8dp above the bottom edge.
     */
    fun setZhiZheng(f: Float) {
        requireView().findViewById<ImageView>(R.id.iv_zhizheng).post {
            if (requireView().findViewById<View>(R.id.iv_zhizheng) != null) {
                val circleProgressBar = requireView().findViewById<ImageView>(R.id.iv_zhizheng)
                requireView().findViewById<ImageView>(R.id.iv_zhizheng).pivotX = (circleProgressBar.width / 2).toFloat()
                requireView().findViewById<ImageView>(R.id.iv_zhizheng).pivotY = (requireView().findViewById<ImageView>(R.id.iv_zhizheng).height - JDYSizeUtils.dp2px(8f)).toFloat()
                requireView().findViewById<ImageView>(R.id.iv_zhizheng).rotation = -125f + 2.5f * f
            }
        }

    }

    private var mGpsGuideDialog: GpsGuideDialog? = null
    /**
     * The dialog is created once and reused, and show is skipped while it is visible, so repeated
     * GPS denials do not stack dialogs.
     */
    private fun showGpsGuideDialog() {
        if (mGpsGuideDialog == null) {
            mGpsGuideDialog = GpsGuideDialog(this, R.style.GpsGuideDialogTheme)
        }
        if (!mGpsGuideDialog!!.isShowing) {
            mGpsGuideDialog!!.show()
        }
    }

    @SuppressLint("CheckResult")
    fun checkAndRequestPermission( mthen: (() -> Unit)?=null) {
        this.mthen = mthen
        if (Settings.System.canWrite(JDYMyApplication.context)) {
            mthen?.invoke()
        } else {
            if (JDYMmkvUtil.getBoolean("isRefuse")) {
                JDYToastUtils.showLong("请到设置-应用-权限管理中开启修改系统设置权限")
                return
            }
            val permissionDialog = SettingPermissionDialogJDY(requireContext())
            permissionDialog.setOnClickListen(object :SettingPermissionDialogJDY.OnClickListen(){
                override fun onClickAgree() {
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + requireContext().packageName))
                    startActivityForResult(intent, 999)
                }

                override fun onClickRefuse() {
                    JDYMmkvUtil.set("isRefuse", true)
                }
            })
            permissionDialog.show()
        }

    }

}
