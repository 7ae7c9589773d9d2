/*
 * Opens MineJDYActivity from the wrapped fragment in response to a JDYRxUtils click event, with
 * the host activity as the Intent context.
 */
package com.ly.wifi.somersault.ui.main

import android.content.Intent
import com.ly.wifi.somersault.ui.mine.MineJDYActivity
import com.ly.wifi.somersault.util.JDYRxUtils
import core.core.ext.ext.net.httpOk

class MinePageClick(
    private val fragment: WifiJDYFragment
) : JDYRxUtils.OnEvent {

    override fun onEventClick() {
        // startActivity sits inside the httpOk block, so whether it runs is decided by httpOk.
        fragment.requireActivity().httpOk {
            fragment.startActivity(
                Intent(
                    fragment.requireActivity(),
                    MineJDYActivity::class.java
                )
            )
        }
    }
}
