/*
 * Builds an ISMViewModelFactory from a map that pairs each ViewModel class with a provider of that
 * ViewModel. get asks creatorsProvider for the map on every call and passes it to the constructor.
 * newInstance does the construction alone, for callers that already hold the map.
 */
package com.renvoro.sm.di;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class ISMViewModelFactory_Factory implements Factory<ISMViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public ISMViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public ISMViewModelFactory get() {
    return newInstance(creatorsProvider.get());
  }

  public static ISMViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new ISMViewModelFactory_Factory(creatorsProvider);
  }

  public static ISMViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
    return new ISMViewModelFactory(creators);
  }
}
