/*
 * Turns AppModule.provideImageDao into a Dagger Factory. get() asks the database provider for an
 * AppDatabase and passes it to the module, and a null DAO is rejected with a NullPointerException.
 * The first call to get() may therefore be what opens the database.
 */
package com.renvoro.sm.di;

import com.renvoro.sm.db.AppDatabase;
import com.renvoro.sm.db.ImageDAO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideImageDaoFactory implements Factory<ImageDAO> {//PART OF DAGGER CONFIGURATION
  private final AppModule module;

  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvideImageDaoFactory(AppModule module, Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ImageDAO get() {
    // Depends on dbProvider, so the database provider must already be assigned when create is
    // called.
    return provideImageDao(module, dbProvider.get());
  }

  public static AppModule_ProvideImageDaoFactory create(AppModule module,
      Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvideImageDaoFactory(module, dbProvider);
  }

  public static ImageDAO provideImageDao(AppModule module, AppDatabase db) {
    return Preconditions.checkNotNull(module.provideImageDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
