/*
 * Fills the four injected fields of a DaggerApplication: three dispatching injectors for
 * activities, fragments and services, and the AppComponent. injectMembers draws one value from
 * each provider and hands it to the matching static setter. Each setter writes straight into the
 * application's field, so those fields must be visible from this package. The setters can also be
 * called alone to set a single field without touching the others.
 */
package com.renvoro.sm.di;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DaggerApplication_MembersInjector implements MembersInjector<DaggerApplication> {
  private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider;

  private final Provider<AppComponent> componentProvider;

  public DaggerApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider,
      Provider<AppComponent> componentProvider) {
    this.activityInjectorProvider = activityInjectorProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.serviceInjectorProvider = serviceInjectorProvider;
    this.componentProvider = componentProvider;
  }

  /**
   * Static equivalent of the constructor. It stores the four providers without calling any of
   * them, so nothing is built until injectMembers runs.
   */
  public static MembersInjector<DaggerApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider,
      Provider<AppComponent> componentProvider) {
    return new DaggerApplication_MembersInjector(activityInjectorProvider, fragmentInjectorProvider, serviceInjectorProvider, componentProvider);
  }

  @Override
  public void injectMembers(DaggerApplication instance) {
    // Each provider is called once per injectMembers call, in this fixed order, so the component
    // is assigned last. A provider that throws leaves the earlier fields already set and the later
    // ones unchanged.
    injectActivityInjector(instance, activityInjectorProvider.get());
    injectFragmentInjector(instance, fragmentInjectorProvider.get());
    injectServiceInjector(instance, serviceInjectorProvider.get());
    injectComponent(instance, componentProvider.get());
  }

  /**
   * Assigns the value as given with no null check, so a null argument leaves the field null.
   */
  public static void injectActivityInjector(DaggerApplication instance,
      DispatchingAndroidInjector<Activity> activityInjector) {
    instance.activityInjector = activityInjector;
  }

  public static void injectFragmentInjector(DaggerApplication instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }

  public static void injectServiceInjector(DaggerApplication instance,
      DispatchingAndroidInjector<Service> serviceInjector) {
    instance.serviceInjector = serviceInjector;
  }

  public static void injectComponent(DaggerApplication instance, AppComponent component) {
    instance.component = component;
  }
}
