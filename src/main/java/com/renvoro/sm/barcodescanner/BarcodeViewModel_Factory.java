/*
 * Builds BarcodeViewModel instances for Dagger. The constructor stores three providers. get()
 * takes one value from each provider on every call and passes them to newInstance, which calls the
 * view model constructor directly. The static create and newInstance let callers build the
 * factory, or the view model itself, without going through get().
 */
package com.renvoro.sm.barcodescanner;

import android.content.Context;

import com.renvoro.sm.repository.BarcodeRepository;
import com.renvoro.sm.repository.GalleryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BarcodeViewModel_Factory implements Factory<BarcodeViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<BarcodeRepository> barcodeRepositoryProvider;

  private final Provider<GalleryRepository> galleryRepositoryProvider;

  public BarcodeViewModel_Factory(Provider<Context> contextProvider,
      Provider<BarcodeRepository> barcodeRepositoryProvider,
      Provider<GalleryRepository> galleryRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.barcodeRepositoryProvider = barcodeRepositoryProvider;
    this.galleryRepositoryProvider = galleryRepositoryProvider;
  }

  @Override
  public BarcodeViewModel get() {
    // Every call asks each provider again and builds a new BarcodeViewModel. Whether the context
    // or repositories are shared between view models depends on how those providers are scoped,
    // not on this factory.
    return newInstance(contextProvider.get(), barcodeRepositoryProvider.get(), galleryRepositoryProvider.get());
  }

  public static BarcodeViewModel_Factory create(Provider<Context> contextProvider,
      Provider<BarcodeRepository> barcodeRepositoryProvider,
      Provider<GalleryRepository> galleryRepositoryProvider) {
    return new BarcodeViewModel_Factory(contextProvider, barcodeRepositoryProvider, galleryRepositoryProvider);
  }

  public static BarcodeViewModel newInstance(Context context, BarcodeRepository barcodeRepository,
      GalleryRepository galleryRepository) {
    // Arguments go to the constructor in the order context, barcode repository, gallery
    // repository.
    return new BarcodeViewModel(context, barcodeRepository, galleryRepository);
  }
}
