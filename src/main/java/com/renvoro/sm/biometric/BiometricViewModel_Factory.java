/*
 * Dagger factory for BiometricViewModel. get() resolves the context and biometric repository
 * providers on each call and hands them to newInstance, which calls the constructor; create only
 * wraps the two providers.
 */
package com.renvoro.sm.biometric;

import android.content.Context;

import com.renvoro.sm.repository.BiometricRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BiometricViewModel_Factory implements Factory<BiometricViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<BiometricRepository> biometricRepositoryProvider;

  public BiometricViewModel_Factory(Provider<Context> contextProvider,
      Provider<BiometricRepository> biometricRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.biometricRepositoryProvider = biometricRepositoryProvider;
  }

  @Override
  public BiometricViewModel get() {
    // Each call yields a new view model. Reuse of the context or repository depends on the
    // providers' own scoping.
    return newInstance(contextProvider.get(), biometricRepositoryProvider.get());
  }

  public static BiometricViewModel_Factory create(Provider<Context> contextProvider,
      Provider<BiometricRepository> biometricRepositoryProvider) {
    return new BiometricViewModel_Factory(contextProvider, biometricRepositoryProvider);
  }

  public static BiometricViewModel newInstance(Context context,
      BiometricRepository biometricRepository) {
    return new BiometricViewModel(context, biometricRepository);
  }
}
