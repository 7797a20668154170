/*
 * Dagger factory for the OkHttpClient binding: each get calls AppModule.provideOkHttpClient anew,
 * with no caching of its own.
 */
package com.renvoro.sm.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Depends on no other binding; only the module is consulted.
 */
public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {//PART OF DAGGER CONFIGURATION
  private final AppModule module;

  public AppModule_ProvideOkHttpClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static AppModule_ProvideOkHttpClientFactory create(AppModule module) {
    return new AppModule_ProvideOkHttpClientFactory(module);
  }

  public static OkHttpClient provideOkHttpClient(AppModule module) {
    // A null from the module throws NullPointerException with this message instead of entering the
    // graph.
    return Preconditions.checkNotNull(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
