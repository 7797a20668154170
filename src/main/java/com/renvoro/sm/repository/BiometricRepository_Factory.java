/*
 * Builds a BiometricRepository from SharedData, the APIInterface and a ResponseHandler, with no
 * database access object among its inputs. Providers are stored at construction and called only
 * inside get, in the order SharedData, APIInterface, ResponseHandler. A provider that throws
 * therefore stops creation before any later one is asked.
 */
package com.renvoro.sm.repository;

import com.renvoro.sm.network.APIInterface;
import com.renvoro.sm.repository.utils.ResponseHandler;
import com.renvoro.sm.util.SharedData;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BiometricRepository_Factory implements Factory<BiometricRepository> {
  private final Provider<SharedData> sharedDataProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  private final Provider<ResponseHandler> responseHandlerProvider;

  public BiometricRepository_Factory(Provider<SharedData> sharedDataProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<ResponseHandler> responseHandlerProvider) {
    this.sharedDataProvider = sharedDataProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.responseHandlerProvider = responseHandlerProvider;
  }

  @Override
  public BiometricRepository get() {
    return newInstance(sharedDataProvider.get(), apiInterfaceProvider.get(), responseHandlerProvider.get());
  }

  public static BiometricRepository_Factory create(Provider<SharedData> sharedDataProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<ResponseHandler> responseHandlerProvider) {
    return new BiometricRepository_Factory(sharedDataProvider, apiInterfaceProvider, responseHandlerProvider);
  }

  /**
   * Constructs the repository directly from ready values, bypassing the providers. Each call
   * yields a separate repository.
   */
  public static BiometricRepository newInstance(SharedData sharedData,
      APIInterface apiInterface, ResponseHandler responseHandler) {
    return new BiometricRepository(sharedData, apiInterface, responseHandler);
  }
}
