/*
 * Wraps AppModule.provideISMPreferences as a Dagger Factory. get() takes a Context from its
 * provider and hands it to the module. The static provideISMPreferences rejects a null result with
 * a NullPointerException. The component caches the result through DoubleCheck, so SharedData and
 * its other users share one SharedPreferences object.
 */
package com.renvoro.sm.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideISMPreferencesFactory implements Factory<SharedPreferences> {//PART OF DAGGER CONFIGURATION
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideISMPreferencesFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideISMPreferences(module, contextProvider.get());
  }

  public static AppModule_ProvideISMPreferencesFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideISMPreferencesFactory(module, contextProvider);
  }

  /**
   * Static, so callers that already have a Context can get the preferences without creating a
   * factory instance.
   */
  public static SharedPreferences provideISMPreferences(AppModule module, Context context) {
    return Preconditions.checkNotNull(module.provideISMPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
