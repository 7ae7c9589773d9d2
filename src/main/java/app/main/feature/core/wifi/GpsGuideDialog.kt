/*
 * Dialog that either sends the user to the system location settings or just closes. It is bound to
 * a fragment, whose context builds it and which starts the settings screen.
 */
package app.main.feature.core.wifi

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import com.ly.wifi.somersault.R

/**
 * Asks the user to turn on location services, which Wi-Fi scanning needs.
 */
class GpsGuideDialog(private val fragment: Fragment, themeResId: Int) :
    AppCompatDialog(fragment.requireContext(), themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_gps_guide)
        // The layout must contain tv_open and tv_cancel, since a missing view throws at the !!
        // here.
        findViewById<TextView>(R.id.tv_open)!!.setOnClickListener {
            dismiss()
            fragment.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener {
            dismiss()
        }
    }
}
