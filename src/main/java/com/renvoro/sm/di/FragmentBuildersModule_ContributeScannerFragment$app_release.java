/*
 * Registers how a ScannerFragment gets its dependencies. The module declares a subcomponent for
 * ScannerFragment and binds that subcomponent's factory into the multibound map under the
 * ScannerFragment class key. A DispatchingAndroidInjector for fragments looks the factory up in
 * that map when a ScannerFragment is injected.
 */
package com.renvoro.sm.di;

import com.renvoro.sm.barcodescanner.ScannerFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = FragmentBuildersModule_ContributeScannerFragment$app_release.ScannerFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeScannerFragment$app_release {
  private FragmentBuildersModule_ContributeScannerFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(ScannerFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ScannerFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface ScannerFragmentSubcomponent extends AndroidInjector<ScannerFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ScannerFragment> {}
  }
}
