/*
 * Dagger module that makes ISMViewModelFactory the app's ViewModelProvider.Factory and puts four
 * view models into a multibound map keyed by their class, using @IntoMap with @ViewModelKey. Any
 * view model requested through that factory must have an entry here.
 */
package com.renvoro.sm.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.renvoro.sm.barcodescanner.BarcodeViewModel
import com.renvoro.sm.biometric.BiometricViewModel
import com.renvoro.sm.gallery.GalleryViewModel
import com.renvoro.sm.push.PushViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    @Binds
    abstract fun bindViewModelFactory(factory: ISMViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(PushViewModel::class)
    abstract fun bindPushViewModel(pushViewModel: PushViewModel):ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BarcodeViewModel::class)
    abstract fun bindBarcodeViewModel(barcodeViewModel: BarcodeViewModel):ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BiometricViewModel::class)
    abstract fun bindBiometricViewModel(biometricViewModel: BiometricViewModel):ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GalleryViewModel::class)
    abstract fun bindGalleryViewModel(galleryViewModel: GalleryViewModel):ViewModel
}
