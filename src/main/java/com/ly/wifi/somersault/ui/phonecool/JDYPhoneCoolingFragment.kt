/*
 * Shows a simulated phone temperature and opens a cooling screen. The temperature is stored in the
 * shared JDYSourceConfig singleton, so the label, the circular progress and the tip text all read
 * one value. showData picks a new random value and draws it, while refreshUi only redraws the
 * stored one. Tapping the button starts JDYPhoneCoolingActivity for request 300, and a 301 result
 * triggers a redraw.
 */
package com.ly.wifi.somersault.ui.phonecool

import android.content.Intent
import android.widget.TextView
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.ui.base.BaseJDYFragment
import com.ly.wifi.somersault.util.JDYMmkvUtil
import com.ly.wifi.somersault.util.JDYRxUtils
import java.util.Random
import com.ly.wifi.somersault.config.JDYSourceConfig
import core.core.ext.ext.net.httpOk

/**
 * 功能: 手机降温
 */
class JDYPhoneCoolingFragment : BaseJDYFragment() {

    override fun setLayoutResId(): Int {
        return R.layout.jdy_fragment_phone_cooling
    }

    override fun initData() {
    }

    override fun initView() {
        // Sets the "isFirstCooling" flag to true in MMKV every time the view is initialised.
        JDYMmkvUtil.set("isFirstCooling", true)
        showData()
        JDYRxUtils.doubleClick2(
            requireView().findViewById(R.id.tv_to_cooling),
            object : JDYRxUtils.OnEvent {
                override fun onEventClick() {
                    requireActivity().httpOk {
                        startActivityForResult(
                            Intent(
                                requireActivity(),
                                JDYPhoneCoolingActivity::class.java
                            ), 300
                        )
                    }
                }
            })
        // Redraws the value showData has just set, so the screen looks the same as before this
        // call.
        refreshUi()
    }


    /**
     * Reads the stored temperature without changing it, so it shows whatever value JDYSourceConfig
     * holds when it is called.
     */
    private fun refreshUi() {
        requireView().findViewById<TextView>(R.id.tv_temp_one).text =
            JDYSourceConfig.getInstance().temperature.toString()
        // The progress is the temperature doubled, so 30° draws as 60.
        requireView().findViewById<CircleProgressView>(R.id.circle_progress)
            .setProgress(JDYSourceConfig.getInstance().temperature.toFloat() * 2, true)
        requireView().findViewById<TextView>(R.id.tv_tem_tip).text =
            "当前手机温度${JDYSourceConfig.getInstance().temperature}°，降温可缓解手机发热"
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 300 with result 301 redraws the views; any other result leaves them
        // unchanged.
        if (requestCode == 300 && resultCode == 301) {
            refreshUi()
        }
    }

    private fun showData() {
        // nextInt(15) returns 0..14, so the temperature is 25..39 and the progress is 50..78.
        JDYSourceConfig.getInstance().temperature = Random().nextInt(15) + 25
        requireView().findViewById<TextView>(R.id.tv_temp_one).text =
            JDYSourceConfig.getInstance().temperature.toString()
        requireView().findViewById<CircleProgressView>(R.id.circle_progress)
            .setProgress(JDYSourceConfig.getInstance().temperature.toFloat() * 2, true)
        requireView().findViewById<TextView>(R.id.tv_tem_tip).text =
            "当前手机温度${JDYSourceConfig.getInstance().temperature}°，降温可缓解手机发热"

    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment is shown again, a new random temperature replaces the shared
        // value.
        if (!hidden) {
            showData()
        }
    }

    override fun onResume() {
        super.onResume()

    }

}
