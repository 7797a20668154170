/*
 * Builds a GalleryRepository from an ImageDAO and SharedData. get pulls one value from each
 * provider, ImageDAO first, and passes them to the constructor, creating a new repository per
 * call. Whether the ImageDAO or SharedData behind it are shared depends on how their providers are
 * bound.
 */
package com.renvoro.sm.repository;

import com.renvoro.sm.db.ImageDAO;
import com.renvoro.sm.util.SharedData;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GalleryRepository_Factory implements Factory<GalleryRepository> {
  private final Provider<ImageDAO> imageDAOProvider;

  private final Provider<SharedData> sharedDataProvider;

  public GalleryRepository_Factory(Provider<ImageDAO> imageDAOProvider,
      Provider<SharedData> sharedDataProvider) {
    this.imageDAOProvider = imageDAOProvider;
    this.sharedDataProvider = sharedDataProvider;
  }

  @Override
  public GalleryRepository get() {
    return newInstance(imageDAOProvider.get(), sharedDataProvider.get());
  }

  public static GalleryRepository_Factory create(Provider<ImageDAO> imageDAOProvider,
      Provider<SharedData> sharedDataProvider) {
    return new GalleryRepository_Factory(imageDAOProvider, sharedDataProvider);
  }

  public static GalleryRepository newInstance(ImageDAO imageDAO, SharedData sharedData) {
    return new GalleryRepository(imageDAO, sharedData);
  }
}
