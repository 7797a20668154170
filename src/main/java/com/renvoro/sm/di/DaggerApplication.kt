/*
 * Abstract Application base that builds the Dagger component in onCreate and injects itself, which
 * fills every lateinit field. It then exposes the dispatching injectors through which activities,
 * support fragments and services get injected. It also publishes itself through a static instance.
 */
package com.renvoro.sm.di

import android.app.Activity
import android.app.Application
import android.app.Service
import androidx.fragment.app.Fragment
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasServiceInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

/**
 * The custom application for the app
 */
abstract class DaggerApplication : Application(), HasActivityInjector, HasSupportFragmentInjector, HasServiceInjector {

    @Inject
    lateinit var component: AppComponent

    @Inject
    lateinit var activityInjector: DispatchingAndroidInjector<Activity>

    override fun activityInjector(): DispatchingAndroidInjector<Activity> {
        return activityInjector
    }

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector(): DispatchingAndroidInjector<Fragment> {
        return fragmentInjector
    }

    @Inject
    lateinit var serviceInjector: DispatchingAndroidInjector<Service>

    override fun serviceInjector(): DispatchingAndroidInjector<Service> {
        return serviceInjector
    }

    /**
     * instance is assigned in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        @JvmStatic
        lateinit var instance: DaggerApplication
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Must run in onCreate, before any activity, fragment or service requests an injector,
        // because until then the injector fields are unset.
        DaggerAppComponent.factory().create(this).inject(this)
    }
}
