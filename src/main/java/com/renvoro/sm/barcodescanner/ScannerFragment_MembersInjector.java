/*
 * Fills the injected fields of a ScannerFragment that already exists, rather than constructing
 * one. injectMembers first sets the child fragment injector through DaggerFragment's own injector,
 * then the view model factory, then the shared data, each taken fresh from its provider. The
 * static inject methods let a single field be set on its own.
 */
package com.renvoro.sm.barcodescanner;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.renvoro.sm.util.SharedData;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ScannerFragment_MembersInjector implements MembersInjector<ScannerFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SharedData> sharedDataProvider;

  public ScannerFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedData> sharedDataProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.sharedDataProvider = sharedDataProvider;
  }

  public static MembersInjector<ScannerFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedData> sharedDataProvider) {
    return new ScannerFragment_MembersInjector(childFragmentInjectorProvider, viewModelFactoryProvider, sharedDataProvider);
  }

  @Override
  public void injectMembers(ScannerFragment instance) {
    // The inherited DaggerFragment field is set first, through that class's injector, so
    // superclass members are in place before this class's members.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSharedData(instance, sharedDataProvider.get());
  }

  // Assigns the field directly, so ScannerFragment.viewModelFactory must stay non-private and in
  // this package. Renaming that field means changing this line too.
  public static void injectViewModelFactory(ScannerFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  // Same direct write as above. sharedData is only as shared as its provider makes it, because
  // injectMembers calls get() on every injection.
  public static void injectSharedData(ScannerFragment instance, SharedData sharedData) {
    instance.sharedData = sharedData;
  }
}
