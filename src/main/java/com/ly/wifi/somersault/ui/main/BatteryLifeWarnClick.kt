/*
 * Opens JDYBatteryLifeWarnActivity when a JDYRxUtils click event fires, building the Intent from
 * the fragment's host activity.
 */
package com.ly.wifi.somersault.ui.main

import android.content.Intent
import com.ly.wifi.somersault.util.JDYRxUtils
import core.core.ext.ext.net.httpOk

class BatteryLifeWarnClick(
    private val fragment: WifiJDYFragment
) : JDYRxUtils.OnEvent {

    override fun onEventClick() {
        // The launch happens only if httpOk invokes this block, and requireActivity throws if the
        // fragment is detached.
        fragment.requireActivity().httpOk {
            fragment.startActivity(
                Intent(
                    fragment.requireActivity(),
                    JDYBatteryLifeWarnActivity::class.java
                )
            )
        }
    }
}
