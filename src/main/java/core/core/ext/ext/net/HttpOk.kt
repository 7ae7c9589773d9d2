package core.core.ext.ext.net

import android.app.Activity

/** Runs the block while the activity is alive (neither finishing nor destroyed). */
fun Activity.httpOk(then: () -> Unit) {
    // A finishing activity is not destroyed yet, so both states are checked.
    if (!isFinishing && !isDestroyed) {
        then()
    }
}
