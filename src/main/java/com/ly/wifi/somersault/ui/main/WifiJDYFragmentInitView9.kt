package com.ly.wifi.somersault.ui.main

import android.content.Intent
import com.ly.wifi.somersault.ui.phonecool.JDYPhoneCoolingFirstActivity
import com.ly.wifi.somersault.util.JDYRxUtils
import com.tools.common.util.gate.ActivityGate

class WifiJDYFragmentInitView9(private val fragment: WifiJDYFragment) : JDYRxUtils.OnEvent {
    override fun onEventClick() {
        // Navigation to the cooling screen runs only through ActivityGate.runOnPermission, never
        // directly.
        fragment.run { ActivityGate.runOnPermission(requireActivity()) {
            fragment.startActivity(Intent(fragment.requireActivity(), JDYPhoneCoolingFirstActivity::class.java))
        } }
    }
}
