/*
 * Turns SpeedEvent updates into the fragment's speed-test display. Type 5 samples set the speed
 * text and the needle via setZhiZheng, and raise fragment.maxSpeed when higher; type 6 opens the
 * result screen with that maximum, then resets the labels, needle and maximum. Null events and
 * other types are ignored.
 */
package com.ly.wifi.somersault.ui.main

import android.widget.TextView
import androidx.lifecycle.Observer
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.ui.netspeed.NetSpeedFinishJDYActivity
import com.ly.wifi.somersault.util.JDYToastUtils
import core.core.ext.ext.net.httpOk
import com.tools.common.util.speed.SpeedFormatter
import com.tools.common.util.speed.SpeedEvent
import org.jetbrains.anko.internals.AnkoInternals

class SpeedObserver(private val fragment: WifiJDYFragment) : Observer<SpeedEvent> {
    override fun onChanged(value: SpeedEvent?) {
        if (value == null) return
        when (value.type) {
            // Speed sample: show it and remember the highest value
            5 -> {
                val format = SpeedFormatter.formartkbSize(value.size.toLong())
                val formatDouble = SpeedFormatter.toText(format.size)
                // maxSpeed is held as text, so both sides are parsed here; a value that does not
                // parse as a double throws at this point.
                if (fragment.maxSpeed.toDouble() < formatDouble.toDouble()) {
                    fragment.maxSpeed = formatDouble
                }
                fragment.let { it.view!!.findViewById<TextView>(R.id.tv_speed).text = formatDouble }
                fragment.setZhiZheng(formatDouble.toFloat())
            }
            // Test finished: open the result screen and reset the display
            6 -> {
                fragment.run { requireActivity().httpOk {
                    JDYToastUtils.showLong("测速完成")
                    // Passes this run's maximum to the result screen as the extra keyed
                    // "netspeet".
                    fragment.let { AnkoInternals.internalStartActivity(
                        it.requireActivity(),
                        NetSpeedFinishJDYActivity::class.java,
                        arrayOf(Pair("netspeet", fragment.maxSpeed))
                    ) }
                    // Restoring this exact label lets StartSpeedClick accept the next start tap.
                    fragment.let { it.view!!.findViewById<TextView>(R.id.tv_start).text = "开始测速" }
                    fragment.let { it.view!!.findViewById<TextView>(R.id.tv_speed).text = "0" }
                    fragment.maxSpeed = "0.0"
                    fragment.setZhiZheng(0f)
                } }
            }
        }
    }
}
