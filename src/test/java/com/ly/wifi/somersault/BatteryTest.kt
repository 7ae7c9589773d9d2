/*
 * Robolectric tests of the battery screens. They cover the health screen's readings and grade,
 * driven by battery broadcasts, its handling of power connect and disconnect, and receiver
 * cleanup. They also cover the saving flow, which rewrites system settings on an RxJava timer.
 * Battery state is injected as sticky ACTION_BATTERY_CHANGED broadcasts and the current through
 * the shadow BatteryManager. Rx time is moved by hand with a TestScheduler.
 */
package com.ly.wifi.somersault

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Process
import android.provider.Settings
import android.view.KeyEvent
import android.widget.*
import com.ly.wifi.somersault.ui.MainActivity
import com.ly.wifi.somersault.ui.main.*
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BatteryTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.res(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
    private fun Activity.bg(id: Int) = shadowOf(findViewById<LinearLayout>(id).background).createdFromResId
    /**
     * The broadcast is sticky, so a receiver registered after the send still gets the last state.
     * Voltage is in millivolts and temperature in tenths of a degree: 3850 shows as 3.85V and 305
     * as 30.5°C. Plugged 1 is AC, which reads as charging.
     */
    private fun battery(level: Int, health: Int) {
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
            .putExtra("health", health).putExtra("voltage", 3850).putExtra("temperature", 305).putExtra("plugged", 1))
        advance()
    }
    /**
     * Sends a plain broadcast, then calls advance() before the screen is checked.
     */
    private fun power(action: String) = app.sendBroadcast(Intent(action)).also { advance() }

    /**
     * Restores the default Rx schedulers so one test's TestScheduler does not carry into the next.
     */
    @After fun reset() = RxJavaPlugins.reset()

    @Test
    fun healthScreenFollowsBattery() {
        // The current is given in microamperes: -450000 shows as 450mA, with the sign dropped.
        shadowOf(app.getSystemService(Context.BATTERY_SERVICE) as BatteryManager)
            .setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -450000)
        val main = start(MainActivity::class.java)
        main.tap(R.id.rl_dcyj)
        val warn = follow(main, JDYBatteryLifeWarnActivity::class.java)
        // The warning screen finishes itself on the way to the health screen.
        warn.tap(R.id.tv_jiance)
        assertTrue(warn.isFinishing)
        val h = follow(warn, JDYBatteryHealthyActivity::class.java)
        // GOOD health gives the same grade text on both labels, along with healthy_bg and the good
        // face.
        battery(80, BatteryManager.BATTERY_HEALTH_GOOD)
        assertEquals(listOf("优秀", "优秀", "3.85V", "30.5°C", "450mA", "正在充电：80%", "充电中"),
            listOf(R.id.tv_health, R.id.tv_healthy_state, R.id.tv_voltage, R.id.tv_temp, R.id.tv_electricity, R.id.tv_percent, R.id.tv_charging_way).map { h.text(it) })
        assertEquals(R.drawable.healthy_bg, h.bg(R.id.ll_health))
        assertEquals(R.mipmap.good_face, h.res(R.id.iv_healthy))
        // OVERHEAT changes the grade, the background and the face; the percent follows the new
        // level, 79.
        battery(79, BatteryManager.BATTERY_HEALTH_OVERHEAT)
        assertEquals("较差", h.text(R.id.tv_health))
        assertEquals("正在充电：79%", h.text(R.id.tv_percent))
        assertEquals(R.drawable.intercross_bg, h.bg(R.id.ll_health))
        assertEquals(R.mipmap.bad_face, h.res(R.id.iv_healthy))
    }

    @Test
    fun healthRulesAndPlugging() {
        val c = Robolectric.buildActivity(JDYBatteryHealthyActivity::class.java).setup()
        val h = c.get()
        // COLD and DEAD both leave the state text and the face at the good rating, unlike
        // OVERHEAT.
        battery(50, BatteryManager.BATTERY_HEALTH_COLD)
        assertEquals("良好", h.text(R.id.tv_healthy_state))
        assertEquals(R.mipmap.good_face, h.res(R.id.iv_healthy))
        battery(50, BatteryManager.BATTERY_HEALTH_DEAD)
        assertEquals("良好", h.text(R.id.tv_healthy_state))
        // Disconnecting switches both texts to discharging and keeps the last broadcast level, 50.
        power(Intent.ACTION_POWER_DISCONNECTED)
        assertEquals("正在放电：50%", h.text(R.id.tv_percent))
        assertEquals("放电中", h.text(R.id.tv_charging_way))
        power(Intent.ACTION_POWER_CONNECTED)
        assertEquals("正在充电：50%", h.text(R.id.tv_percent))
        c.destroy()
        // Destroying the screen must unregister its power receiver, so no receiver for
        // POWER_CONNECTED remains.
        assertTrue(shadowOf(app).registeredReceivers.none { it.intentFilter.hasAction(Intent.ACTION_POWER_CONNECTED) })
    }

    @Test
    fun savingStepsWriteSettings() {
        val cr = app.contentResolver
        // These are the starting values the saving steps must change: a 60 s timeout, automatic
        // brightness, brightness 200 and auto-rotate on.
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 60000)
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, 1)
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 200)
        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 1)
        // Rx computation timers fire only when time.advanceTimeBy moves this scheduler, which
        // makes the step timing deterministic.
        val time = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { time }
        // Allows WRITE_SETTINGS for this app through app ops.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        val main = start(MainActivity::class.java)
        main.tap(R.id.rl_dcycjc)
        val opt = follow(main, JDYOptimizeBatteryActivity::class.java)
        // After 4000 ms of Rx time, the flow has reached the bluetooth step.
        time.advanceTimeBy(4000, TimeUnit.MILLISECONDS)
        advance()
        assertEquals("关闭蓝牙中…", opt.text(R.id.tv_content))
        // Back key down then up (actions 0 and 1), plus onBackPressed, must not leave the screen
        // in the middle of the flow.
        for (a in 0..1) opt.dispatchKeyEvent(KeyEvent(a, KeyEvent.KEYCODE_BACK))
        opt.onBackPressed()
        assertFalse(opt.isFinishing)
        // By now the timeout is 15000 ms, brightness is manual at 63, and auto-rotate is off.
        assertEquals(listOf(15000, 0, 63, 0), listOf(Settings.System.SCREEN_OFF_TIMEOUT, Settings.System.SCREEN_BRIGHTNESS_MODE,
            Settings.System.SCREEN_BRIGHTNESS, Settings.System.ACCELEROMETER_ROTATION).map { Settings.System.getInt(cr, it) })
        // JDYMmkvUtil keeps its values in the mmkv preferences file, so this checks the keys the
        // steps saved.
        assertTrue(app.getSharedPreferences("mmkv", 0).all.keys.containsAll(listOf("light_level", "screen_rotation", "synchro", "shock", "bluetooth")))
        // 800 more ms of Rx time end the flow and open the finish screen.
        time.advanceTimeBy(800, TimeUnit.MILLISECONDS)
        advance()
        assertTrue(opt.isFinishing)
        follow(opt, JDYOptFinishActivity::class.java)
    }
}
