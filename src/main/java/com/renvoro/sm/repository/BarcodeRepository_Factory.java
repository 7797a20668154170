/*
 * Builds a BarcodeRepository from four collaborators: the ScanDAO, SharedData, the APIInterface
 * and a ResponseHandler. create only stores the providers. get resolves all four in that order,
 * passes them positionally to the constructor and returns a new repository each time.
 */
package com.renvoro.sm.repository;

import com.renvoro.sm.db.ScanDAO;
import com.renvoro.sm.network.APIInterface;
import com.renvoro.sm.repository.utils.ResponseHandler;
import com.renvoro.sm.util.SharedData;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarcodeRepository_Factory implements Factory<BarcodeRepository> {
  private final Provider<ScanDAO> scanDAOProvider;

  private final Provider<SharedData> sharedDataProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  private final Provider<ResponseHandler> responseHandlerProvider;

  public BarcodeRepository_Factory(Provider<ScanDAO> scanDAOProvider,
      Provider<SharedData> sharedDataProvider, Provider<APIInterface> apiInterfaceProvider,
      Provider<ResponseHandler> responseHandlerProvider) {
    this.scanDAOProvider = scanDAOProvider;
    this.sharedDataProvider = sharedDataProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.responseHandlerProvider = responseHandlerProvider;
  }

  @Override
  public BarcodeRepository get() {
    // The argument order must match newInstance and the BarcodeRepository constructor. Because
    // ScanDAO, SharedData, APIInterface and ResponseHandler are distinct types, a mismatch fails
    // to compile rather than silently swapping values.
    return newInstance(scanDAOProvider.get(), sharedDataProvider.get(), apiInterfaceProvider.get(), responseHandlerProvider.get());
  }

  public static BarcodeRepository_Factory create(Provider<ScanDAO> scanDAOProvider,
      Provider<SharedData> sharedDataProvider, Provider<APIInterface> apiInterfaceProvider,
      Provider<ResponseHandler> responseHandlerProvider) {
    return new BarcodeRepository_Factory(scanDAOProvider, sharedDataProvider, apiInterfaceProvider, responseHandlerProvider);
  }

  public static BarcodeRepository newInstance(ScanDAO scanDAO, SharedData sharedData,
      APIInterface apiInterface, ResponseHandler responseHandler) {
    return new BarcodeRepository(scanDAO, sharedData, apiInterface, responseHandler);
  }
}
