/*
 * Adapts AppModule.provideDb to a Dagger Factory. get() reads the application Context from its
 * provider and passes it to the module. The static provideDb throws a NullPointerException if the
 * module returns null. Nothing is cached here; the component wraps this factory in DoubleCheck so
 * that only one database is built.
 */
package com.renvoro.sm.di;

import android.content.Context;

import com.renvoro.sm.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDbFactory implements Factory<AppDatabase> {//PART OF DAGGER CONFIGURATION
  private final AppModule module;

  private final Provider<Context> applicationContextProvider;

  public AppModule_ProvideDbFactory(AppModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public AppDatabase get() {
    // Each call fetches the Context again and calls the module again, so a new database would be
    // returned on every call if the factory were not wrapped.
    return provideDb(module, applicationContextProvider.get());
  }

  public static AppModule_ProvideDbFactory create(AppModule module,
      Provider<Context> applicationContextProvider) {
    return new AppModule_ProvideDbFactory(module, applicationContextProvider);
  }

  public static AppDatabase provideDb(AppModule module, Context applicationContext) {
    return Preconditions.checkNotNull(module.provideDb(applicationContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
