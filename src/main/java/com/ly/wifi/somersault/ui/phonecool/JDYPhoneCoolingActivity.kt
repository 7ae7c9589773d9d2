/*
 * Runs a timed cooling sequence on one screen, then opens JDYPhoneColingFinshActivity. initView
 * picks one of two paths. The short path is a 3-second countdown (type 1). The long path lists
 * installed-app icons, waits 2 seconds (type 3), then steps through 14 rows over 14 seconds (type
 * 2). Each stage is started from the previous timer's onFinish, and cdTimer holds only the latest
 * timer. The start_cooling_time saved at the end of the long path is what initView later reads to
 * choose a path.
 */
package com.ly.wifi.somersault.ui.phonecool

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.ui.base.BaseJDYActivity
import com.ly.wifi.somersault.util.JDYMmkvUtil
import com.ly.wifi.somersault.util.JDYStatusBarUtil
import com.ly.wifi.somersault.config.JDYSourceConfig
import core.core.ext.ext.net.httpOk
import java.util.Date

class JDYPhoneCoolingActivity : BaseJDYActivity() {
    /**
     * Replaced by each startTimer call. Earlier timers have already finished by then, since each
     * new one is started from onFinish.
     */
    var cdTimer: CountDownTimer? = null
    /**
     * Holds the app icons shown by mAdapter, capped at 24 in getAppList.
     */
    var appIconMap = mutableListOf<Drawable>()
    private val mAdapter: JDYAppListAdapter by lazy {
        JDYAppListAdapter(this)
    }

    /**
     * The 14 rows shown during the type-2 stage. onTick indexes them directly, so the count must
     * stay 14.
     */
    var cpus= mutableListOf<JDYPhoneCpuScanBean>()
    val mJDYPhohoCpuAdapter: JDYPhohoCpuAdapter by lazy {
        JDYPhohoCpuAdapter(this)
    }
    override fun setLayoutId()= R.layout.jdy_activity_phonecooling
    private fun getAppList() {
        val packages = packageManager.getInstalledPackages(0)
        tv_scan_tip.text = "正在扫描中"
        ry_app.adapter = mAdapter
        mAdapter.setNewInstance(appIconMap)
        for (packageInfo in packages) {
            //获取非系统应用列表
            if (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                continue
            }
            val icon = packageInfo.applicationInfo.loadIcon(packageManager)
            // The icon is loaded before this check, so the 25th icon is loaded and then dropped
            // when the loop breaks.
            if (appIconMap.size == 24) break
            appIconMap.add(icon)
            // The adapter is notified after every single add, so the grid fills in step by step.
            mAdapter.notifyDataSetChanged()
        }
        tv_scan_tip.text = "正在清理运行程序"
        tV_scan_progress.text="20%"
        // Type 3 makes onFinish call scanProces after 2 seconds.
        startTimer(2000,3)
    }
    fun scanProces(){
        tv_scan_tip.text = "手机CPU硬件降温"
        ry_app.visibility=View.GONE
        ry_phone_cpu.visibility=View.VISIBLE
        // Only the first row starts complete; onTick marks the rest in order.
        cpus.add(JDYPhoneCpuScanBean("正在初始化手机内存控制程序",true))
        cpus.add(JDYPhoneCpuScanBean("正在进行手机内存检测",false))
        cpus.add(JDYPhoneCpuScanBean("The program began to work",false))
        cpus.add(JDYPhoneCpuScanBean("phone menory performance test",false))
        cpus.add(JDYPhoneCpuScanBean("Memory framents are finishing",false))
        cpus.add(JDYPhoneCpuScanBean("Adjusting performance",false))
        cpus.add(JDYPhoneCpuScanBean("Re acquisition memory data",false))
        cpus.add(JDYPhoneCpuScanBean("正在初始化显示芯片散热程序",false))
        cpus.add(JDYPhoneCpuScanBean("正在进行显示芯片检测",false))
        cpus.add(JDYPhoneCpuScanBean("Display chip proofreading",false))
        cpus.add(JDYPhoneCpuScanBean("Display chip performance test",false))
        cpus.add(JDYPhoneCpuScanBean("Test are intelligent",false))
        cpus.add(JDYPhoneCpuScanBean("The intelligent control",false))
        cpus.add(JDYPhoneCpuScanBean("Re read the display chip data",false))
        ry_phone_cpu.adapter=mJDYPhohoCpuAdapter
        mJDYPhohoCpuAdapter.setNewInstance(cpus)
        // 14000 ms with 1000 ms ticks gives about one tick per row.
        startTimer(14000,2)
    }
    private fun startTimer(time: Long, type: Int) {
        cdTimer = object : CountDownTimer(time, 1000) {
            // The percentage counter for ticks past row 6. Ticks for rows 7 to 13 add 10 each, so
            // the text runs 40% to 100%.
            var number = 30
            override fun onTick(p0: Long) {
                if (type == 2) {
                    // Maps the time left to a row index. For example, p0 of 13000 gives row 1 and
                    // p0 of 7000 gives row 7. Since p0 never exceeds time, the index is never
                    // negative.
                    var complanted=14-((p0/1000).toInt())
                    // A value of 14 would fall outside cpus, which has indices 0 to 13.
                    if (complanted<14) {
                        cpus[complanted].isComplate = true
                        mJDYPhohoCpuAdapter.notifyItemChanged(complanted)
                        ry_phone_cpu.smoothScrollToPosition(complanted)
                        when(complanted){
                            3->{
                                tV_scan_progress.text="25%"
                            }
                            6->{
                                tV_scan_progress.text="30%"
                            }
                            else ->{
                                if (complanted>6){
                                    number+=10
                                    tV_scan_progress.text="$number%"
                                }
                            }

                        }

                    }

                }
            }

            override fun onFinish() {
                // Skips starting the next stage or screen once the activity is closing.
                if (isFinishing) return
                if (type == 3) {
                    scanProces()
                } else {
                    if (type == 2) {
                        // Read back in initView, so another cooling within 30 minutes takes the
                        // short path.
                        JDYMmkvUtil.set("start_cooling_time",System.currentTimeMillis())
                        // Result code 301 is sent to the caller only on the long path.
                        setResult(301, Intent())
                        startActivity(
                            Intent(this@JDYPhoneCoolingActivity, JDYPhoneColingFinshActivity::class.java)
                                .putExtra("type",1)
                        )
                        finish()
                    }else{
                        if (type!=2){
                            // The short-path timer (type 1) reaches here. The activity start and
                            // finish run inside the block passed to httpOk, with extra type 0
                            // instead of 1.
                            this@JDYPhoneCoolingActivity.httpOk({
                                startActivity(
                                    Intent(this@JDYPhoneCoolingActivity, JDYPhoneColingFinshActivity::class.java)
                                        .putExtra("type",0)
                                )
                                finish()
                            })

                        }else{
                            this@JDYPhoneCoolingActivity.httpOk({
                                JDYMmkvUtil.set("start_cooling_time",System.currentTimeMillis())
                                setResult(301, Intent())
                                startActivity(
                                    Intent(this@JDYPhoneCoolingActivity, JDYPhoneColingFinshActivity::class.java)
                                        .putExtra("type",1)
                                )
                                finish()
                            })
                        }

                    }


                }
            }
        }
        cdTimer?.start()
    }

    /**
     * Left empty, so the back key has no effect while the sequence runs.
     */
    override fun onBackPressed() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Marks that the cooling screen has been opened.
        JDYMmkvUtil.set("isFirstCooling",true)
        JDYStatusBarUtil.setPaddingSmart(this, rl_cooling)
        //判断30分钟
        val config=JDYSourceConfig.getInstance()
        // The short path runs if the temperature is below 26 or the last recorded cooling is under
        // 30 minutes old (1000*60*30 = 1,800,000 ms); if no time is stored, the read value decides
        // whether the gap counts as recent.
        if (config.temperature<26 || Date().time-JDYMmkvUtil.getLong("start_cooling_time")<1000*60*30){
            al_scan.visibility=View.GONE
            lav_cooling.visibility=View.VISIBLE
            tv_cooling_one.visibility=View.VISIBLE
            tv_cooling_two.visibility=View.VISIBLE
            // The type-1 timer goes straight to the finish screen when it ends.
            startTimer(3000, 1)
        }else{
            al_scan.visibility=View.VISIBLE
            lav_cooling.visibility=View.GONE
            tv_cooling_one.visibility=View.GONE
            tv_cooling_two.visibility=View.GONE
            // Starts the long chain: app list, then the type-3 timer, then scanProces with the
            // type-2 timer.
            getAppList()
        }

    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops whichever stage timer is pending, so its onFinish cannot start another stage after
        // the activity is destroyed.
        cdTimer?.cancel()
    }
}
