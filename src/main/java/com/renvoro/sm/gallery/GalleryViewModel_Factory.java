/*
 * Builds a GalleryViewModel from a Context and a GalleryRepository. The factory holds providers
 * rather than values, so get resolves both at call time, Context first, and constructs a new view
 * model on each call. newInstance skips the providers for callers that already have both
 * arguments.
 */
package com.renvoro.sm.gallery;

import android.content.Context;

import com.renvoro.sm.repository.GalleryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GalleryViewModel_Factory implements Factory<GalleryViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<GalleryRepository> galleryRepositoryProvider;

  public GalleryViewModel_Factory(Provider<Context> contextProvider,
      Provider<GalleryRepository> galleryRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.galleryRepositoryProvider = galleryRepositoryProvider;
  }

  @Override
  public GalleryViewModel get() {
    return newInstance(contextProvider.get(), galleryRepositoryProvider.get());
  }

  public static GalleryViewModel_Factory create(Provider<Context> contextProvider,
      Provider<GalleryRepository> galleryRepositoryProvider) {
    return new GalleryViewModel_Factory(contextProvider, galleryRepositoryProvider);
  }

  public static GalleryViewModel newInstance(Context context,
      GalleryRepository galleryRepository) {
    return new GalleryViewModel(context, galleryRepository);
  }
}
