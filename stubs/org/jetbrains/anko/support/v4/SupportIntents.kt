// Stand-in for Anko's Fragment.startActivity<T>() helper (anko-support-v4, not on Maven Central any more),
// here for androidx.fragment.app.Fragment.
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(AnkoInternals.createIntent(requireActivity(), T::class.java, params))
