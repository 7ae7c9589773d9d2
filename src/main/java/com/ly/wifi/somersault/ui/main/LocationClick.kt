/*
 * Click handler that asks for fine location permission and, once it is granted, has
 * WifiStateRegistrar check the Wi-Fi state for the fragment's activity, reporting to the
 * fragment's wiFiObserver; a refusal only shows a long toast.
 */
package com.ly.wifi.somersault.ui.main

import android.Manifest
import com.ly.wifi.somersault.util.JDYRxUtils
import com.ly.wifi.somersault.util.JDYToastUtils
import com.permissions.request.PermissionRequester
import app.main.feature.core.wifi.WifiStateRegistrar

class LocationClick(private val fragment: WifiJDYFragment) : JDYRxUtils.OnEvent {
    override fun onEventClick() {
        PermissionRequester(fragment).permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .request { result ->
                if (result.granted) {
                    fragment.let { WifiStateRegistrar.checkWifiState(it.requireActivity(), fragment.wiFiObserver) }
                } else {
                    JDYToastUtils.showLong("App需要授予定位权限获取WiFi信息")
                }
            }
    }
}
