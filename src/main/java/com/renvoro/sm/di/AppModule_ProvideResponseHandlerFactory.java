/*
 * Wraps AppModule.provideResponseHandler in a Dagger Factory. It has no dependencies beyond the
 * module, and a null result from the module is rejected with a NullPointerException.
 */
package com.renvoro.sm.di;

import com.renvoro.sm.repository.utils.ResponseHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideResponseHandlerFactory implements Factory<ResponseHandler> {//PART OF DAGGER CONFIGURATION
  private final AppModule module;

  public AppModule_ProvideResponseHandlerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ResponseHandler get() {
    // Without caching, every call asks the module for a handler; the component wraps this factory
    // in DoubleCheck.
    return provideResponseHandler(module);
  }

  public static AppModule_ProvideResponseHandlerFactory create(AppModule module) {
    return new AppModule_ProvideResponseHandlerFactory(module);
  }

  public static ResponseHandler provideResponseHandler(AppModule module) {
    return Preconditions.checkNotNull(module.provideResponseHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
