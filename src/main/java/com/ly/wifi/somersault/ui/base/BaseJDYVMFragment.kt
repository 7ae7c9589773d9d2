/*
 * Fragment variant of the view model base class.
 */
package com.ly.wifi.somersault.ui.base

import android.os.Bundle
import android.view.View
import com.ly.wifi.somersault.viewmodel.base.BaseViewModel

abstract class BaseJDYVMFragment<VM : BaseViewModel> : BaseJDYFragment() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    open fun startObserve() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initVM runs on every onViewCreated, before initView and initData, and startObserve
        // follows them.
        mViewModel = initVM()
        super.onViewCreated(view, savedInstanceState)
        startObserve()
    }
}
