/*
 * Builds SharedData objects for Dagger. create() stores two providers, and each get() pulls a
 * Context and a SharedPreferences from them and passes both to newInstance, which calls the
 * constructor.
 */
package com.renvoro.sm.util;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedData_Factory implements Factory<SharedData> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> ismPreferencesProvider;

  public SharedData_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> ismPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.ismPreferencesProvider = ismPreferencesProvider;
  }

  @Override
  public SharedData get() {
    // Both providers are queried on every call, so each SharedData gets whatever those providers
    // return at that moment.
    return newInstance(contextProvider.get(), ismPreferencesProvider.get());
  }

  public static SharedData_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> ismPreferencesProvider) {
    return new SharedData_Factory(contextProvider, ismPreferencesProvider);
  }

  /**
   * Lets callers that already hold both dependencies build a SharedData without providers.
   */
  public static SharedData newInstance(Context context, SharedPreferences ismPreferences) {
    return new SharedData(context, ismPreferences);
  }
}
