/*
 * Generates a Dagger Android injector for ScannerFragment, installed inside the main activity's
 * subcomponent.
 */
package com.renvoro.sm.di

import com.renvoro.sm.barcodescanner.ScannerFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Module that provides all fragments
 */
@Module
abstract class FragmentBuildersModule {
    @ContributesAndroidInjector
    internal abstract fun contributeScannerFragment(): ScannerFragment
}
