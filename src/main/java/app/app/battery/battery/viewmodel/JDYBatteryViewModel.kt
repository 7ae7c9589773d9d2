/*
 * Turns system battery and power broadcasts into two LiveData streams that screens observe. The
 * receiver is registered on the application context when the view model is built and unregistered
 * in onCleared, so it lives as long as the view model does. Each ACTION_BATTERY_CHANGED update
 * refreshes both streams. Plug and unplug broadcasts update only the charger stream.
 */
package app.app.battery.battery.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ly.wifi.somersault.bean.JDYBatteryChangeEvent
import com.ly.wifi.somersault.bean.JDYBatteryConnectEvent
import java.util.Locale

/**
 * Listens to the battery and charger broadcasts while the view model lives.
 */
class JDYBatteryViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set with setValue from onReceive, which runs on the main thread because the receiver is
     * registered without a handler.
     */
    val batteryChangeEvent = MutableLiveData<JDYBatteryChangeEvent>()

    val batteryConnectEvent = MutableLiveData<JDYBatteryConnectEvent>()

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                    val health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    // Voltage comes in mV and temperature in tenths of a degree.
                    val voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
                    val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                    // level * 100 / scale uses integer division, so level 150 on scale 200 gives
                    // 75. A voltage of 3850 mV formats as "3.85V", and a temperature of 312
                    // becomes 31.2 °C.
                    batteryChangeEvent.value = JDYBatteryChangeEvent(
                        level * 100 / scale,
                        health,
                        String.format(Locale.US, "%.2fV", voltage / 1000f),
                        temperature / 10f
                    )
                    // Each battery broadcast also gives the charger state, so the percentage line follows it.
                    val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
                    // plugged is 0 on battery and a nonzero BatteryManager plug code otherwise, so
                    // every charger type maps to true.
                    batteryConnectEvent.value = JDYBatteryConnectEvent(plugged != 0)
                }
                Intent.ACTION_POWER_CONNECTED -> batteryConnectEvent.value = JDYBatteryConnectEvent(true)
                Intent.ACTION_POWER_DISCONNECTED -> batteryConnectEvent.value = JDYBatteryConnectEvent(false)
            }
        }
    }

    init {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        // Battery changes are a sticky broadcast, so the receiver gets the current state right
        // after this call instead of waiting for the next change.
        application.registerReceiver(batteryReceiver, filter)
    }

    override fun onCleared() {
        // Must mirror the registration in init; without it the application keeps referencing the
        // receiver, and this view model through it.
        getApplication<Application>().unregisterReceiver(batteryReceiver)
    }
}
