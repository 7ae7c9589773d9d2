/*
 * Robolectric tests of the home Wi-Fi panel and its permission flows. They check which of four
 * panels shows for missing location permission, Wi-Fi off, disconnected and connected. They also
 * cover the detail screen, scan results handed to a WifiStateCallback, the location request with
 * its GPS guide, and the write-settings permission dialog. Wi-Fi state comes from the shadow
 * WifiManager, and answers from system screens are fed back as activity results through back.
 */
package com.ly.wifi.somersault

import android.Manifest.permission.*
import android.app.Activity
import android.app.AppOpsManager.*
import android.content.Intent
import android.content.pm.PackageManager.*
import android.net.wifi.*
import android.net.wifi.WifiManager.*
import android.provider.Settings.*
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.main.feature.core.config.AgreementStore
import app.main.feature.core.wifi.GpsGuideDialog
import app.main.feature.core.wifi.WifiStateRegistrar
import app.main.feature.core.wifi.WifiStateCallback
import com.ly.wifi.somersault.wificore.WifiInfo
import android.location.LocationManager
import com.ly.wifi.somersault.dialog.SettingPermissionDialogJDY
import com.ly.wifi.somersault.ui.MainActivity
import com.ly.wifi.somersault.ui.main.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app = getApplication()
    private val wifi = app.getSystemService(WifiManager::class.java)
    // the registry keeps the process's first WifiManager; each test here has a new application
    @Before fun fresh() = WifiStateRegistrar::class.java.getDeclaredField("wifiManager").run { isAccessible = true; set(WifiStateRegistrar, null) }
    private fun Activity.vis(id: Int) = findViewById<View>(id).visibility
    /**
     * Exactly one of the four panels must be visible; single throws when none or several are.
     */
    private fun Activity.panel() = listOf(R.id.rl_wifi_dislocation, R.id.rl_no_wifi, R.id.rl_wifi_disconnect, R.id.rl_wifi_connected).single { vis(it) == View.VISIBLE }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun grant() = shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
    /**
     * With ok true, this sets the agreement flag and grants location; home(false) leaves both off,
     * which shows the location panel.
     */
    private fun home(ok: Boolean = true): MainActivity {
        AgreementStore.agreementStatus = ok
        if (ok) grant()
        return start(MainActivity::class.java).also { advance() }
    }
    private fun connect(ssid: String) {
        // The SSID is stored in quotes, as WifiConfiguration expects. The returned network id ties
        // the connection info to this saved network.
        val id = wifi.addNetwork(WifiConfiguration().apply { SSID = "\"$ssid\"" })
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { with(shadowOf(it)) { setSSID(ssid); setNetworkId(id); setSupplicantState(SupplicantState.COMPLETED) } })
    }
    /**
     * Checks the action of the last activity started for result and answers it with RESULT_OK. A
     * given answer is passed as the single permission result.
     */
    private fun Activity.back(action: String, answer: Int? = null) {
        val r = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(action, r.action)
        shadowOf(this).receiveResult(r, Activity.RESULT_OK, answer?.let { Intent(r).putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(it)) }); advance()
    }
    /**
     * Sets the WRITE_SETTINGS app-op mode: MODE_ALLOWED grants it, and MODE_ERRORED refuses it.
     */
    private fun canWrite(mode: Int) = shadowOf(app.getSystemService(android.app.AppOpsManager::class.java)).setMode(OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.packageName, mode)

    @Test fun connectedOpensDetail() {
        connect("Home")
        val main = home()
        // A connected network with a saved configuration shows the connected panel, its name and
        // the signal row.
        assertEquals(listOf(R.id.rl_wifi_connected, "Home", View.VISIBLE), listOf(main.panel(), main.text(R.id.tv_wifi_name), main.vis(R.id.ll_xh)))
        main.tap(R.id.ll_xh)
        val d = follow(main, WifiDetailJDYActivity::class.java)
        // A connection with no capabilities reads as open encryption in the detail screen.
        assertEquals(listOf("Home", "开放WIFI", "已连接"), listOf(R.id.tv_ssid, R.id.tv_encryption, R.id.tv_state).map { d.text(it) })
    }
    @Test fun wifiOffThenOnThenPickedThenRefreshed() {
        wifi.isWifiEnabled = false
        val main = home()
        assertEquals(R.id.rl_no_wifi, main.panel())
        main.tap(R.id.tv_wifi_open)
        // Enabling Wi-Fi alone shows the disconnected panel, not the connected one.
        app.sendBroadcast(Intent(WIFI_STATE_CHANGED_ACTION).putExtra(EXTRA_WIFI_STATE, WIFI_STATE_ENABLED)); advance()
        assertEquals(R.id.rl_wifi_disconnect, main.panel())
        // The network is joined while the settings screen is open, and the returned result brings
        // its name into the panel.
        main.tap(R.id.tv_wifi_select); connect("Cafe"); main.back(ACTION_WIFI_SETTINGS)
        assertEquals("Cafe", main.text(R.id.tv_wifi_name))
        // a finished pull gesture ends in this listener
        fun refresh() = SwipeRefreshLayout::class.java.getDeclaredField("mListener").run { isAccessible = true; (get(main.findViewById(R.id.refreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }.also { advance() }
        // a network with no saved configuration is not the one shown before
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { with(shadowOf(it)) { setSSID("Guest"); setNetworkId(42); setSupplicantState(SupplicantState.COMPLETED) } })
        refresh()
        assertEquals(R.id.rl_wifi_disconnect, main.panel())
        wifi.isWifiEnabled = false
        // With Wi-Fi off, refresh shows the no-Wi-Fi panel and hides the signal row.
        refresh()
        assertEquals(R.id.rl_no_wifi to View.GONE, main.panel() to main.vis(R.id.ll_xh))
    }
    @Test fun scanReachesTheObserver() {
        grant()
        // WPA2-PSK capabilities map to WPA/WPA2, and a bare [ESS] maps to the open label.
        shadowOf(wifi).setScanResults(listOf(ScanResult().apply { SSID = "Cafe"; capabilities = "[WPA2-PSK-CCMP][ESS]" }, ScanResult().apply { SSID = "Park"; capabilities = "[ESS]" }))
        var seen: List<String>? = null
        WifiStateRegistrar.checkWifiState(app, object : WifiStateCallback() {
            override fun onWifiStateChange(wiFiOpen: Boolean) {}
            override fun onWiFiListChange(wiFiList: MutableList<WifiInfo>?) { seen = wiFiList!!.map { it.ssid + " " + it.encryption } }
            override fun onLocationPermissionDeny() {}
            override fun onGpsPermissionDeny() {}
            override fun onGpsStateChange(gpsOpen: Boolean) {}
        })
        // The list is checked right after checkWifiState returns, so it is delivered during that
        // call.
        assertEquals(listOf("Cafe WPA/WPA2", "Park 开放WIFI"), seen)
    }
    @Test fun locationAskedThenCheckedAgainGpsGuide() {
        val main = home(false)
        assertEquals(R.id.rl_wifi_dislocation, main.panel())
        // A denied permission answer gives the location-needed toast.
        main.tap(R.id.tv_wifi_location); main.back(ACTION_REQUEST_PERMISSIONS, PERMISSION_DENIED)
        assertEquals("App需要授予定位权限获取WiFi信息", lastToast())
        // Location is granted before the answer arrives, so the second request leads on to the GPS
        // guide dialog.
        advance(1000); main.tap(R.id.tv_wifi_location); grant(); main.back(ACTION_REQUEST_PERMISSIONS, PERMISSION_GRANTED)
        val gps = latestDialog() as GpsGuideDialog
        // The dialog's open button starts the location source settings.
        gps.run { assertTrue(isShowing); tap(R.id.tv_open) }
        assertEquals(ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).nextStartedActivity.action)
        // Turning GPS on and broadcasting PROVIDERS_CHANGED closes the guide that was shown again.
        gps.show(); shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION)); advance()
        assertFalse(gps.isShowing)
    }
    @Test fun writeSettingsAskedThenRefusalRemembered() {
        // Write settings are refused at the start, so tapping rl_dcycjc asks through
        // SettingPermissionDialogJDY.
        canWrite(MODE_ERRORED)
        val main = home()
        // Waits 1000 before each tap, the interval after which JDYRxUtils.doubleClick accepts
        // another tap.
        fun ask(button: Int) { advance(1000); main.tap(R.id.rl_dcycjc); (latestDialog() as SettingPermissionDialogJDY).tap(button) }
        // Coming back from settings with the permission still refused gives the permission-needed
        // toast.
        ask(R.id.tv_sure); main.back(ACTION_MANAGE_WRITE_SETTINGS)
        assertEquals("此功能需要开启权限才可使用", lastToast())
        // When the permission is granted while in settings, the return opens the
        // battery-optimising screen.
        ask(R.id.tv_sure); canWrite(MODE_ALLOWED); main.back(ACTION_MANAGE_WRITE_SETTINGS)
        assertEquals(JDYOptimizeBatteryActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Cancel is remembered: the next tap shows no new dialog and instead toasts where to turn
        // the setting on.
        canWrite(MODE_ERRORED); ask(R.id.tv_cancel)
        val d = latestDialog(); advance(1000); main.tap(R.id.rl_dcycjc); assertSame(d, latestDialog())
        assertEquals("请到设置-应用-权限管理中开启修改系统设置权限", lastToast())
    }
}
