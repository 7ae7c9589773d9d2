/*
 * Persists the user's agreement choice as a boolean under "agreement_status" in the "app_config"
 * store; it reads false until a value is set.
 */
package app.main.feature.core.config

import com.ly.wifi.somersault.util.JDYSPUtils

object AgreementStore {

    var agreementStatus: Boolean
        get() = JDYSPUtils.getInstance("app_config").getBoolean("agreement_status", false)
        set(value) {
            JDYSPUtils.getInstance("app_config").put("agreement_status", value)
        }

}
