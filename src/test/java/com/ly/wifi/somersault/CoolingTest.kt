/*
 * Robolectric tests of phone cooling with the temperature kept in JDYSourceConfig. They cover the
 * long path, which scans apps and CPU rows before lowering the temperature. They also cover the
 * short path, taken under 26° or soon after a cooling, and the main tab that updates the shown
 * temperature only on result code 301. Installed packages are added through the shadow package
 * manager.
 */
package com.ly.wifi.somersault

import android.app.Activity
import android.content.Intent
import android.content.pm.*
import android.view.View
import android.widget.*
import com.ly.wifi.somersault.config.JDYSourceConfig
import com.ly.wifi.somersault.ui.MainActivity
import com.ly.wifi.somersault.ui.phonecool.*
import com.ly.wifi.somersault.util.JDYMmkvUtil
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CoolingTest {
    private val cfg = JDYSourceConfig.getInstance()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.on(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun Activity.shown(id: Int) = window.decorView.on(id)
    /**
     * Row visibility is read from the view holder at that position, so the row must be laid out;
     * the !! fails otherwise.
     */
    private fun Activity.row(i: Int, id: Int) = ry_phone_cpu.findViewHolderForAdapterPosition(i)!!.itemView.on(id)
    /**
     * Installs packages p0 to p(n-1), and the first sys of them carry FLAG_SYSTEM; install(5, 3)
     * gives three system and two user packages.
     */
    private fun install(n: Int, sys: Int) = (0 until n).forEach { i ->
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "p$i"; applicationInfo = ApplicationInfo().apply { packageName = "p$i"; flags = if (i < sys) ApplicationInfo.FLAG_SYSTEM else 0 }
        })
    }

    @Test
    fun longPathLowersTemperature() {
        install(30, 0)
        val main = start(MainActivity::class.java)
        main.tap(R.id.rl_wdgj)
        val first = follow(main, JDYPhoneCoolingFirstActivity::class.java)
        advance(1000)
        val t = cfg.temperature
        // The generated temperature stays in 25..39, and the ring's progress is twice its value.
        assertTrue(t in 25..39)
        assertEquals("$t", first.text(R.id.tv_temp_one))
        assertEquals(t * 2f, first.findViewById<CircleProgressView>(R.id.circle_progress).progress)
        assertEquals("当前手机温度${t}°，降温可缓解手机发热", first.text(R.id.tv_tem_tip))
        // The temperature is fixed at 35 before cooling so the drop can be computed from a known
        // start.
        cfg.temperature = 35
        first.tap(R.id.tv_to_cooling)
        assertTrue(first.isFinishing)
        val cool = follow(first, JDYPhoneCoolingActivity::class.java)
        assertTrue(cool.shown(R.id.al_scan) && !cool.shown(R.id.lav_cooling))
        // With 30 user packages installed, the scan list holds 24 rows.
        assertEquals(24, cool.ry_app.adapter!!.itemCount)
        advance(2000)
        assertFalse(cool.shown(R.id.ry_app))
        val rows = (cool.ry_phone_cpu.adapter as JDYPhohoCpuAdapter).data
        assertEquals(14, rows.size)
        // Rows finish one by one: the first is already ticked while the second still loads.
        assertTrue(cool.row(0, R.id.iv_select) && cool.row(1, R.id.loading))
        advance(14000)
        assertTrue(rows.all { it.isComplate })
        assertEquals("100%", cool.text(R.id.tV_scan_progress))
        assertTrue(cool.isFinishing)
        // 301 is the result code the main tab reacts to, as tabShowsLoweredTemperatureOn301 shows.
        assertEquals(301, shadowOf(cool).resultCode)
        val fin = follow(cool, JDYPhoneColingFinshActivity::class.java)
        val drop = 35 - cfg.temperature
        // The long path lowers the stored temperature by 4 or 5 degrees.
        assertTrue(drop in 4..5)
        assertEquals("成功降温${drop}°C", fin.text(R.id.tv_tem))
        // a cooling just ended: short path
        assertFalse(start(JDYPhoneCoolingActivity::class.java).shown(R.id.al_scan))
    }

    @Test
    fun shortPathUnder26OrRecent() {
        // 25 is below 26, so lav_cooling and tv_cooling_two show instead of al_scan.
        cfg.temperature = 25
        val cool = start(JDYPhoneCoolingActivity::class.java)
        assertTrue(cool.shown(R.id.lav_cooling) && cool.shown(R.id.tv_cooling_two) && !cool.shown(R.id.al_scan))
        // The short path finishes between 2900 and 3100 ms and does not return result 301.
        advance(2900)
        assertFalse(cool.isFinishing)
        advance(200)
        assertTrue(cool.isFinishing)
        assertNotEquals(301, shadowOf(cool).resultCode)
        // The short path records no start_cooling_time, so the key still reads 0.
        assertEquals(0L, JDYMmkvUtil.getLong("start_cooling_time"))
        val fin = follow(cool, JDYPhoneColingFinshActivity::class.java)
        assertEquals("无可优化项目，稍后再来吧～", fin.text(R.id.tv_tem))
        assertFalse(fin.shown(R.id.tv_tip))
        assertEquals(R.mipmap.cooling_none, shadowOf(fin.findViewById<ImageView>(R.id.iv_tip).drawable).createdFromResId)
        // The short path leaves the stored temperature unchanged.
        assertEquals(25, cfg.temperature)
        cfg.temperature = 26
        // At 26°, a cooling 29 minutes ago still counts as recent and 31 minutes ago does not, so
        // the cutoff lies between them.
        JDYMmkvUtil.set("start_cooling_time", Date().time - 29 * 60_000)
        assertFalse(start(JDYPhoneCoolingActivity::class.java).shown(R.id.al_scan))
        JDYMmkvUtil.set("start_cooling_time", Date().time - 31 * 60_000)
        install(5, 3)
        val scan = start(JDYPhoneCoolingActivity::class.java)
        assertTrue(scan.shown(R.id.al_scan))
        assertEquals(3, scan.ry_app.adapter!!.itemCount) // 2 + this app
    }

    @Test
    fun tabShowsLoweredTemperatureOn301() {
        val main = start(MainActivity::class.java)
        main.tap(R.id.ll_two)
        val t = cfg.temperature
        assertEquals("$t", main.text(R.id.tv_temp_one))
        main.tap(R.id.tv_to_cooling)
        val req = shadowOf(main).nextStartedActivityForResult
        assertEquals(JDYPhoneCoolingActivity::class.java.name, req.intent.component!!.className)
        cfg.temperature = t - 5
        // A cancelled result keeps the shown value even though the stored one changed.
        shadowOf(main).receiveResult(req.intent, Activity.RESULT_CANCELED, Intent())
        advance(1000)
        assertEquals("$t", main.text(R.id.tv_temp_one))
        main.tap(R.id.tv_to_cooling)
        shadowOf(main).receiveResult(req.intent, 301, Intent())
        advance(1000)
        assertEquals("${t - 5}", main.text(R.id.tv_temp_one))
        assertEquals("当前手机温度${t - 5}°，降温可缓解手机发热", main.text(R.id.tv_tem_tip))
        // A stored 0 is replaced: showing the tab again generates a new value in 25..39.
        cfg.temperature = 0
        main.tap(R.id.ll_one)
        main.tap(R.id.ll_two)
        assertTrue(cfg.temperature in 25..39)
        assertEquals("${cfg.temperature}", main.text(R.id.tv_temp_one))
    }
}
