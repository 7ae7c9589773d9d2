/*
 * Opens SafeSpeedJDYActivity from the wrapped fragment when a JDYRxUtils click event fires.
 */
package com.ly.wifi.somersault.ui.main

import com.ly.wifi.somersault.util.JDYRxUtils
import core.core.ext.ext.net.httpOk
import org.jetbrains.anko.support.v4.startActivity

class SafeSpeedClick(
    private val fragment: WifiJDYFragment
) : JDYRxUtils.OnEvent {

    override fun onEventClick() {
        fragment.requireActivity().httpOk {
            // Runs only if httpOk invokes its block, and Anko derives the target from the type
            // argument.
            fragment.startActivity<SafeSpeedJDYActivity>()
        }
    }
}
