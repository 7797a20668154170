/*
 * Builds a PushRepository from SharedData, the APIInterface and a ResponseHandler, the same three
 * inputs in the same order as the biometric repository factory. The static create method wraps the
 * providers without calling them, and get resolves them on each call.
 */
package com.renvoro.sm.repository;

import com.renvoro.sm.network.APIInterface;
import com.renvoro.sm.repository.utils.ResponseHandler;
import com.renvoro.sm.util.SharedData;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushRepository_Factory implements Factory<PushRepository> {
  private final Provider<SharedData> sharedDataProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  private final Provider<ResponseHandler> responseHandlerProvider;

  public PushRepository_Factory(Provider<SharedData> sharedDataProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<ResponseHandler> responseHandlerProvider) {
    this.sharedDataProvider = sharedDataProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.responseHandlerProvider = responseHandlerProvider;
  }

  @Override
  public PushRepository get() {
    return newInstance(sharedDataProvider.get(), apiInterfaceProvider.get(), responseHandlerProvider.get());
  }

  public static PushRepository_Factory create(Provider<SharedData> sharedDataProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<ResponseHandler> responseHandlerProvider) {
    return new PushRepository_Factory(sharedDataProvider, apiInterfaceProvider, responseHandlerProvider);
  }

  /**
   * Takes values instead of providers, for callers that already hold them. Nothing here checks for
   * null, so a missing argument is passed straight to the constructor.
   */
  public static PushRepository newInstance(SharedData sharedData, APIInterface apiInterface,
      ResponseHandler responseHandler) {
    return new PushRepository(sharedData, apiInterface, responseHandler);
  }
}
