/*
 * Process entry point that stores itself in a static context and starts Koin with the app's
 * singletons and view models. It starts the analytics SDK only when the agreement has already been
 * accepted. JDYBaseRetrofitClient reads JDYMyApplication.context, so onCreate must have run before
 * any service is built.
 */
package com.ly.wifi.somersault.app

import android.app.Application
import android.content.Context
import app.main.feature.core.config.AgreementStore
import app.main.feature.core.repository.MainRepository
import com.ly.wifi.somersault.repo.FeedbackRepository
import com.ly.wifi.somersault.repo.datasource.RemoteDataSource
import com.ly.wifi.somersault.util.JDYChannelUtil
import com.ly.wifi.somersault.viewmodel.FeedbackViewModel
import com.ly.wifi.somersault.viewmodel.MainViewModel
import com.umeng.commonsdk.UMConfigure
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class JDYMyApplication : Application() {

    /**
     * Each repository and the data source is built once and shared, and get() resolves constructor
     * arguments from this module.
     */
    private val appModule = module {
        single { RemoteDataSource() }
        single { MainRepository(get()) }
        single { FeedbackRepository(get()) }
        viewModel { MainViewModel(get()) }
        viewModel { FeedbackViewModel(get()) }
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so that anything started below can already read context or call instance().
        context = this
        // one Koin per process: a new application object (as under a test host) replaces the last one
        stopKoin()
        startKoin {
            androidContext(this@JDYMyApplication)
            modules(appModule)
        }
        // the analytics SDK starts only after the user has accepted the agreement
        if (AgreementStore.agreementStatus) {
            initSdk()
        }
    }

    /**
     * Called from onCreate only when the agreement status is set; being public, it can also run
     * later on this same instance.
     */
    fun initSdk() {
        UMConfigure.init(this, null, JDYChannelUtil.getChannel(this), 1, null)
    }

    companion object {
        lateinit var context: Context

        /**
         * Throws if called before onCreate has assigned context.
         */
        fun instance(): JDYMyApplication = context as JDYMyApplication
    }
}
