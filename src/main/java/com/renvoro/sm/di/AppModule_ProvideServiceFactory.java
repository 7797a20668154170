/*
 * Adapts AppModule.provideService into a Dagger Factory for the network API interface. get()
 * resolves both a Context and an OkHttpClient from their providers and passes them to the module.
 * A null service is rejected with a NullPointerException. Caching comes from the component's
 * DoubleCheck wrapper, which makes every repository share one service.
 */
package com.renvoro.sm.di;

import android.content.Context;

import com.renvoro.sm.network.APIInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideServiceFactory implements Factory<APIInterface> {//PART OF DAGGER CONFIGURATION
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideServiceFactory(AppModule module, Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public APIInterface get() {
    // Both providers are resolved on every call, so the OkHttpClient provider is asked for its
    // instance before the module runs.
    return provideService(module, contextProvider.get(), okHttpClientProvider.get());
  }

  public static AppModule_ProvideServiceFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideServiceFactory(module, contextProvider, okHttpClientProvider);
  }

  /**
   * Static, so the component or a test can build the service from a Context and client it already
   * holds.
   */
  public static APIInterface provideService(AppModule module, Context context,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(module.provideService(context, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
