/*
 * Fills three fields of a MainActivity from providers: the fragment injector, the view-model
 * factory and the shared data. The constructor, or create, only stores the providers. Each
 * injectMembers call reads every provider once and assigns the fields in that fixed order through
 * the static inject methods. Those methods can also be called alone to set a single field. Because
 * they write the fields directly, the fields must be reachable from this package.
 */
package com.renvoro.sm;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.renvoro.sm.util.SharedData;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SharedData> sharedDataProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedData> sharedDataProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.sharedDataProvider = sharedDataProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedData> sharedDataProvider) {
    return new MainActivity_MembersInjector(
        supportFragmentInjectorProvider, viewModelFactoryProvider, sharedDataProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Providers are read here rather than in the constructor, so values are fetched for each
    // instance injected.
    injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSharedData(instance, sharedDataProvider.get());
  }

  public static void injectSupportFragmentInjector(
      MainActivity instance, DispatchingAndroidInjector<Fragment> supportFragmentInjector) {
    instance.supportFragmentInjector = supportFragmentInjector;
  }

  public static void injectViewModelFactory(
      MainActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectSharedData(MainActivity instance, SharedData sharedData) {
    instance.sharedData = sharedData;
  }
}
