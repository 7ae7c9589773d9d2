/*
 * Reads Wi-Fi state and the last scan results and reports them to one WifiStateCallback. The Wi-Fi
 * switch, Android version, location permissions and the stored agreement flag decide which
 * callback fires. checkWifiState is the entry point: it replaces the observer, sets up the
 * WifiManager and location receiver on its first call, and refills the shared wifiInfoList. Only
 * the most recent caller hears later GPS changes.
 */
package app.main.feature.core.wifi

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.main.feature.core.config.AgreementStore
import com.ly.wifi.somersault.app.JDYMyApplication
import com.ly.wifi.somersault.wificore.WifiInfo

object WifiStateRegistrar {

    private val wifiInfoList = mutableListOf<WifiInfo>()

    private var wifiManager: WifiManager? = null

    private var observer: WifiStateCallback? = null

    // Tells the current observer when location (GPS) is switched on or off.
    private val gpsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            observer?.onGpsStateChange(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        }
    }

    fun notifyWifiListChanged() {
        // Throws if no observer has been set yet by checkWifiState. The callback gets the live
        // shared list, which the next check clears and refills.
        observer!!.onWiFiListChange(wifiInfoList)
    }

    fun checkWifiState(context: Context, wiFiObserver: WifiStateCallback) {
        this.observer = wiFiObserver
        // Only the first call fetches the manager and registers gpsReceiver, on the application
        // context, so the receiver is registered once.
        if (wifiManager == null) {
            wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            context.applicationContext.registerReceiver(gpsReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
        }
        if (wifiManager!!.isWifiEnabled) {
            observer!!.onWifiStateChange(true)
            // The last scan's networks (none before a first scan); empty without location permission, or with location off on Android 8+
            wifiInfoList.clear()
            wifiManager!!.scanResults?.mapTo(wifiInfoList) {
                WifiInfo().apply {
                    ssid = SsidFormatter.format(it.SSID)
                    // Uses substring checks on the capabilities string, and WPA is tested before
                    // WEP. For example, "[WPA2-PSK-CCMP][ESS]" contains "WPA", so it is labelled
                    // WPA/WPA2.
                    encryption = if ("WPA" in it.capabilities) "WPA/WPA2" else if ("WEP" in it.capabilities) "WEP" else "开放WIFI"
                    // Maps the RSSI onto levels 0 to 99; a stronger signal gives a higher number.
                    signalLevel = WifiManager.calculateSignalLevel(it.level, 100)
                }
            }
            // 判断Android版本 如果没有定位和定位权限时 直接取不到信息
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Android8以上且列表为空时 未同意协议则回调GPS权限拒绝
                    if (wifiInfoList.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Once the agreement is accepted, an empty list is still reported as a
                        // list change.
                        if (!AgreementStore.agreementStatus) {
                            observer!!.onGpsPermissionDeny()
                        } else {
                            notifyWifiListChanged()
                        }
                    } else {
                        notifyWifiListChanged()
                    }
                } else {
                    observer!!.onLocationPermissionDeny()
                }
            } else {
                notifyWifiListChanged()
            }
        } else {
            wiFiObserver.onWifiStateChange(false)
        }
    }

    private fun isPermissionGranted(permission: String): Boolean {
        // Below Android 6, permissions are granted at install, so every permission counts as held.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else ContextCompat.checkSelfPermission(
            JDYMyApplication.instance(),
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun checkPermissions(vararg permissions: String): Boolean {
        // Requires every listed permission to be held; here that means both coarse and fine
        // location.
        return permissions.all { isPermissionGranted(it) }
    }
}
