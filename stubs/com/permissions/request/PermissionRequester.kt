// Stand-in for the app's outside runtime-permission helper (com.permissions.request, not on Maven
// Central): asks through the platform request via the androidx Activity Result API.
package com.permissions.request

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class PermissionRequester(private val fragment: Fragment) {

    class Result(val granted: Boolean)

    private val permissions = mutableListOf<String>()

    fun permission(vararg p: String): PermissionRequester = apply { permissions += p }

    fun request(callback: (Result) -> Unit) {
        val ctx = fragment.requireContext()
        if (permissions.all { ContextCompat.checkSelfPermission(ctx, it) == PackageManager.PERMISSION_GRANTED }) {
            callback(Result(true))
            return
        }
        val child = RequestFragment()
        child.arguments = Bundle().apply { putStringArray(RequestFragment.KEY, permissions.toTypedArray()) }
        child.callback = callback
        fragment.childFragmentManager.beginTransaction().add(child, RequestFragment.TAG).commitNow()
    }

    /** Invisible child fragment that owns the permission launcher for one request, then removes itself. */
    class RequestFragment : Fragment() {
        internal var callback: ((Result) -> Unit)? = null

        private val asked get() = requireArguments().getStringArray(KEY).orEmpty()

        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { answers ->
            callback?.invoke(Result(asked.all { answers[it] == true }))
            callback = null
            if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (savedInstanceState == null) launcher.launch(asked)
        }

        companion object {
            const val KEY = "permissions"
            const val TAG = "com.permissions.request"
        }
    }
}
