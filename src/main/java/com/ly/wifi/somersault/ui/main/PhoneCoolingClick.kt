/*
 * Click handler that opens JDYPhoneCoolingFirstActivity from the fragment's activity, with the
 * launch wrapped in httpOk.
 */
package com.ly.wifi.somersault.ui.main

import android.content.Intent
import com.ly.wifi.somersault.ui.phonecool.JDYPhoneCoolingFirstActivity
import com.ly.wifi.somersault.util.JDYRxUtils
import core.core.ext.ext.net.httpOk

class PhoneCoolingClick(private val fragment: WifiJDYFragment) : JDYRxUtils.OnEvent {
    override fun onEventClick() {
        // Navigation to the cooling screen runs only through httpOk, never directly.
        fragment.run { requireActivity().httpOk {
            // The intent is built from requireActivity(), so this throws if the fragment is not
            // attached when the block runs.
            fragment.startActivity(Intent(fragment.requireActivity(), JDYPhoneCoolingFirstActivity::class.java))
        } }
    }
}
