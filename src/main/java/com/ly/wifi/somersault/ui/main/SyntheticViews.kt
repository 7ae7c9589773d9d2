/*
 * Extension properties that call findViewById on every read from any activity, with no caching, so
 * a loop should keep the result in a local. Because each type is non-null, reading one on an
 * activity whose current layout lacks that id throws a NullPointerException.
 */
package com.ly.wifi.somersault.ui.main

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ly.wifi.somersault.R

// The views of jdy_activity_safespeed and ac_wifi_password_jdy, as kotlinx.android.synthetic
// would give them to SafeSpeedJDYActivity and WifiPasswordJDYActivity.

val Activity.rl_main_top: View get() = findViewById(R.id.rl_main_top)
val Activity.rl_top: View get() = findViewById(R.id.rl_top)
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
val Activity.tv_start: TextView get() = findViewById(R.id.tv_start)
val Activity.tv_progress_name_1: TextView get() = findViewById(R.id.tv_progress_name_1)
val Activity.tv_progress_name_2: TextView get() = findViewById(R.id.tv_progress_name_2)
val Activity.tv_progress_name_3: TextView get() = findViewById(R.id.tv_progress_name_3)
val Activity.iv_progress_complate_1: View get() = findViewById(R.id.iv_progress_complate_1)
val Activity.iv_progress_complate_2: View get() = findViewById(R.id.iv_progress_complate_2)
val Activity.iv_progress_complate_3: View get() = findViewById(R.id.iv_progress_complate_3)
val Activity.progressbar_1: View get() = findViewById(R.id.progressbar_1)
val Activity.progressbar_2: View get() = findViewById(R.id.progressbar_2)
val Activity.progressbar_3: View get() = findViewById(R.id.progressbar_3)
/**
 * Typed as RecyclerView, so the view with this id must be a RecyclerView or the cast fails.
 */
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
val Activity.tv_password_add: View get() = findViewById(R.id.tv_password_add)
