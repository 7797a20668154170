/*
 * Exposes AppModule.provideScanDao as a Dagger Factory. get() resolves the AppDatabase through
 * dbProvider and passes it to the module, and a null DAO causes a NullPointerException. The
 * component shares one database provider between this factory and the image DAO factory.
 */
package com.renvoro.sm.di;

import com.renvoro.sm.db.AppDatabase;
import com.renvoro.sm.db.ScanDAO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideScanDaoFactory implements Factory<ScanDAO> {//PART OF DAGGER CONFIGURATION
  private final AppModule module;

  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvideScanDaoFactory(AppModule module, Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ScanDAO get() {
    // The database is obtained before the module call, so any failure to open it surfaces here.
    return provideScanDao(module, dbProvider.get());
  }

  public static AppModule_ProvideScanDaoFactory create(AppModule module,
      Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvideScanDaoFactory(module, dbProvider);
  }

  public static ScanDAO provideScanDao(AppModule module, AppDatabase db) {
    return Preconditions.checkNotNull(module.provideScanDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
