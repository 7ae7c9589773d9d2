/*
 * Activity base that adds a view model created by initVM and observed in startObserve.
 */
package com.ly.wifi.somersault.ui.base

import android.os.Bundle
import com.ly.wifi.somersault.viewmodel.base.BaseViewModel

abstract class BaseJDYVMActivity<VM : BaseViewModel> : BaseJDYActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    open fun startObserve() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so initView and initData can already use mViewModel;
        // startObserve runs after them.
        mViewModel = initVM()
        super.onCreate(savedInstanceState)
        startObserve()
    }
}
