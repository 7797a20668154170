/*
 * Root Dagger graph, singleton-scoped. A Context passed to the factory becomes injectable, and
 * inject fills a DaggerApplication from the support injection, app and activity modules.
 */
package com.renvoro.sm.di

import android.content.Context
import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

/**
 * The application graph; DaggerAppComponent implements it.
 */
@Singleton
@Component(modules = [AndroidSupportInjectionModule::class, AppModule::class, ActivityModule::class])
interface AppComponent {
    fun inject(application: DaggerApplication)

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance application: Context): AppComponent
    }
}
