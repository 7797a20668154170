/*
 * Declares Dagger Android injectors for two activities. The main activity's subcomponent also
 * installs FragmentBuildersModule, so fragments hosted there get injected through it.
 */
package com.renvoro.sm.di

import com.renvoro.sm.MainActivity
import com.renvoro.sm.gallery.GalleryReportActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Module that provides all activities
 */
@Module
abstract class ActivityModule {
    @ContributesAndroidInjector(modules = [
        FragmentBuildersModule::class
    ])
    abstract fun contributeMainActivity(): MainActivity

    @ContributesAndroidInjector
    abstract fun contributeGalleryReportActivity(): GalleryReportActivity
}
