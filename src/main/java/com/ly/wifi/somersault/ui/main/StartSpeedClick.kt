/*
 * Click handler that starts a speed test only when the tv_start label shows its idle text,
 * switching the label to an in-progress text before calling fragment.startSpeed().
 */
package com.ly.wifi.somersault.ui.main

import android.widget.TextView
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.util.JDYRxUtils
import core.core.ext.ext.net.httpOk

class StartSpeedClick(private val fragment: WifiJDYFragment) : JDYRxUtils.OnEvent {
    override fun onEventClick() {
        val tvStart = fragment.view!!.findViewById<TextView>(R.id.tv_start)
        if (tvStart.text == "开始测速") {
            fragment.run { requireActivity().httpOk {
                fragment.view!!.findViewById<TextView>(R.id.tv_start).text = "测速中..."
                fragment.startSpeed()
            } }
        }
    }
}
