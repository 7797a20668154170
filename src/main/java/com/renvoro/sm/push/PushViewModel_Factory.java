/*
 * Creates a PushViewModel from a Context and a PushRepository. create and the constructor only
 * store the two providers. Each get call asks both providers, Context first, and returns a fresh
 * view model, while newInstance builds one from values already in hand.
 */
package com.renvoro.sm.push;

import android.content.Context;

import com.renvoro.sm.repository.PushRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushViewModel_Factory implements Factory<PushViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<PushRepository> pushRepositoryProvider;

  public PushViewModel_Factory(Provider<Context> contextProvider,
      Provider<PushRepository> pushRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.pushRepositoryProvider = pushRepositoryProvider;
  }

  @Override
  public PushViewModel get() {
    return newInstance(contextProvider.get(), pushRepositoryProvider.get());
  }

  public static PushViewModel_Factory create(Provider<Context> contextProvider,
      Provider<PushRepository> pushRepositoryProvider) {
    return new PushViewModel_Factory(contextProvider, pushRepositoryProvider);
  }

  public static PushViewModel newInstance(Context context, PushRepository pushRepository) {
    return new PushViewModel(context, pushRepository);
  }
}
