/*
 * Opens the detail screen for the fragment's current mWifiInfo through
 * WifiDetailJDYActivity.actionStart, which also receives the fragment.
 */
package com.ly.wifi.somersault.ui.main

import com.ly.wifi.somersault.util.JDYRxUtils
import core.core.ext.ext.net.httpOk

class WifiDetailClick(
    private val fragment: WifiJDYFragment
) : JDYRxUtils.OnEvent {

    override fun onEventClick() {
        fragment.requireActivity().httpOk {
            // A null mWifiInfo makes the click a no-op, and the !! below relies on this check
            // having just passed.
            if (fragment.mWifiInfo != null) {
                WifiDetailJDYActivity.actionStart(
                    fragment.requireActivity(),
                    fragment.mWifiInfo!!,
                    fragment
                )
            }
        }

    }
}
