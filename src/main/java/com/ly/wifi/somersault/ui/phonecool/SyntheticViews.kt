/*
 * View lookups for the cooling screen. Each property repeats findViewById on every read and throws
 * when the current layout lacks the id. Typed ones such as ry_app also require the view to be of
 * that type.
 */
package com.ly.wifi.somersault.ui.phonecool

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ly.wifi.somersault.R

// The views of jdy_activity_phonecooling, as kotlinx.android.synthetic would give them to
// JDYPhoneCoolingActivity.

val Activity.rl_cooling: View get() = findViewById(R.id.rl_cooling)
val Activity.al_scan: View get() = findViewById(R.id.al_scan)
val Activity.lav_cooling: View get() = findViewById(R.id.lav_cooling)
val Activity.tv_cooling_one: View get() = findViewById(R.id.tv_cooling_one)
val Activity.tv_cooling_two: View get() = findViewById(R.id.tv_cooling_two)
val Activity.tv_scan_tip: TextView get() = findViewById(R.id.tv_scan_tip)
val Activity.tV_scan_progress: TextView get() = findViewById(R.id.tV_scan_progress)
val Activity.ry_app: RecyclerView get() = findViewById(R.id.ry_app)
val Activity.ry_phone_cpu: RecyclerView get() = findViewById(R.id.ry_phone_cpu)
