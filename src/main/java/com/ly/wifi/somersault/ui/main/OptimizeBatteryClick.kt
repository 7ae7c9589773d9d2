/*
 * Opens JDYOptimizeBatteryActivity after two gates: first the fragment's checkAndRequestPermission
 * callback, then the httpOk block on the host activity.
 */
package com.ly.wifi.somersault.ui.main

import android.content.Intent
import com.ly.wifi.somersault.util.JDYRxUtils
import core.core.ext.ext.net.httpOk

class OptimizeBatteryClick(
    private val fragment: WifiJDYFragment
) : JDYRxUtils.OnEvent {

    override fun onEventClick() {
        // httpOk is reached only from inside this permission callback, so nothing launches unless
        // that callback is invoked.
        fragment.checkAndRequestPermission {
            fragment.requireActivity().httpOk {
                fragment.startActivity(
                    Intent(
                        fragment.requireActivity(),
                        JDYOptimizeBatteryActivity::class.java
                    )
                )
            }
        }
    }
}
