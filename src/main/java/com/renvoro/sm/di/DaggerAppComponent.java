/*
 * Builds the application's object graph. The static factory creates the component from a Context,
 * and initialize wires every provider in dependency order. inject(DaggerApplication) then gives
 * the application dispatching injectors whose maps lead from an activity or fragment class to a
 * subcomponent factory. Each subcomponent fills its target's fields from the outer component's
 * providers. Providers wrapped in DoubleCheck yield one instance per component, while the four
 * ViewModel providers are left unwrapped, so each request creates a new ViewModel.
 */
package com.renvoro.sm.di;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.renvoro.sm.MainActivity;
import com.renvoro.sm.MainActivity_MembersInjector;
import com.renvoro.sm.barcodescanner.BarcodeViewModel;
import com.renvoro.sm.barcodescanner.BarcodeViewModel_Factory;
import com.renvoro.sm.barcodescanner.ScannerFragment;
import com.renvoro.sm.barcodescanner.ScannerFragment_MembersInjector;
import com.renvoro.sm.biometric.BiometricViewModel;
import com.renvoro.sm.biometric.BiometricViewModel_Factory;
import com.renvoro.sm.db.AppDatabase;
import com.renvoro.sm.db.ImageDAO;
import com.renvoro.sm.db.ScanDAO;
import com.renvoro.sm.gallery.GalleryReportActivity;
import com.renvoro.sm.gallery.GalleryReportActivity_MembersInjector;
import com.renvoro.sm.gallery.GalleryViewModel;
import com.renvoro.sm.gallery.GalleryViewModel_Factory;
import com.renvoro.sm.network.APIInterface;
import com.renvoro.sm.push.PushViewModel;
import com.renvoro.sm.push.PushViewModel_Factory;
import com.renvoro.sm.repository.BarcodeRepository;
import com.renvoro.sm.repository.BarcodeRepository_Factory;
import com.renvoro.sm.repository.BiometricRepository;
import com.renvoro.sm.repository.BiometricRepository_Factory;
import com.renvoro.sm.repository.GalleryRepository;
import com.renvoro.sm.repository.GalleryRepository_Factory;
import com.renvoro.sm.repository.PushRepository;
import com.renvoro.sm.repository.PushRepository_Factory;
import com.renvoro.sm.repository.utils.ResponseHandler;
import com.renvoro.sm.util.SharedData;
import com.renvoro.sm.util.SharedData_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Its get() creates a new MainActivitySubcomponentFactory on each call; the factory holds no
   * state, so no caching is needed.
   */
  private Provider<ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeGalleryReportActivity.GalleryReportActivitySubcomponent.Factory> galleryReportActivitySubcomponentFactoryProvider;

  /**
   * Cached through DoubleCheck, so the ScanDAO and ImageDAO providers both receive the same
   * database.
   */
  private Provider<AppDatabase> provideDbProvider;

  private Provider<ScanDAO> provideScanDaoProvider;

  private Provider<SharedPreferences> provideISMPreferencesProvider;

  /**
   * SharedData is shared: MainActivity, ScannerFragment and all four repositories receive the
   * single instance this provider holds.
   */
  private Provider<SharedData> sharedDataProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<APIInterface> provideServiceProvider;

  private Provider<ResponseHandler> provideResponseHandlerProvider;

  private Provider<BarcodeRepository> barcodeRepositoryProvider;

  private Provider<ImageDAO> provideImageDaoProvider;

  private Provider<GalleryRepository> galleryRepositoryProvider;

  private Provider<BarcodeViewModel> barcodeViewModelProvider;

  private Provider<PushRepository> pushRepositoryProvider;

  private Provider<PushViewModel> pushViewModelProvider;

  private Provider<BiometricRepository> biometricRepositoryProvider;

  private Provider<BiometricViewModel> biometricViewModelProvider;

  private Provider<GalleryViewModel> galleryViewModelProvider;

  /**
   * Maps each ViewModel class to its unwrapped provider; the ISMViewModelFactory receives this map
   * and looks up the requested class in it.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ISMViewModelFactory> iSMViewModelFactoryProvider;

  /**
   * Holds the Context passed to the factory and returns that same instance on every get().
   */
  private Provider<Context> applicationContextProvider;

  private DaggerAppComponent(AppModule appModuleParam, Context applicationParam) {

    initialize(appModuleParam, applicationParam);

  }

  /**
   * Entry point for building the graph: call create(Context) on the returned factory, then inject
   * the application.
   */
  public static AppComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Rebuilt on every call with exactly two entries, one for each activity. ScannerFragment is
   * absent here and appears only in MainActivity's own map.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(2)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
        .put(GalleryReportActivity.class, (Provider) galleryReportActivitySubcomponentFactoryProvider)
        .build();
  }

  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    // The empty second map means no injector factory is registered under a string class name.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    // Uses the same two-entry map with activity keys, so this top-level fragment injector holds no
    // factory keyed by a Fragment class.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    // Uses the same activity-keyed map; no Service class has an entry, so no factory is available
    // here for any service.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * Order matters: each Factory.create captures the provider field's current value. For example,
   * provideDbProvider must be set before the ScanDAO and ImageDAO factories are created, or they
   * would hold null and fail on first get(). The two anonymous providers come first because they
   * reference no fields at construction time.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final Context applicationParam) {
    // Anonymous providers defer creating subcomponent factories until a dispatching injector looks
    // up MainActivity.
    this.mainActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.galleryReportActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeGalleryReportActivity.GalleryReportActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeGalleryReportActivity.GalleryReportActivitySubcomponent.Factory get() {
        return new GalleryReportActivitySubcomponentFactory();
      }
    };
    // Assigned before every provider that takes the Context, namely the database, preferences,
    // SharedData, service and each ViewModel.
    this.applicationContextProvider = InstanceFactory.create(applicationParam);
    // DoubleCheck builds the database lazily on the first get() and returns the cached instance
    // afterwards.
    this.provideDbProvider = DoubleCheck.provider(AppModule_ProvideDbFactory.create(appModuleParam, applicationContextProvider));
    this.provideScanDaoProvider = DoubleCheck.provider(AppModule_ProvideScanDaoFactory.create(appModuleParam, provideDbProvider));
    this.provideISMPreferencesProvider = DoubleCheck.provider(AppModule_ProvideISMPreferencesFactory.create(appModuleParam, applicationContextProvider));
    this.sharedDataProvider = DoubleCheck.provider(SharedData_Factory.create(applicationContextProvider, provideISMPreferencesProvider));
    this.provideOkHttpClientProvider = DoubleCheck.provider(AppModule_ProvideOkHttpClientFactory.create(appModuleParam));
    this.provideServiceProvider = DoubleCheck.provider(AppModule_ProvideServiceFactory.create(appModuleParam, applicationContextProvider, provideOkHttpClientProvider));
    this.provideResponseHandlerProvider = DoubleCheck.provider(AppModule_ProvideResponseHandlerFactory.create(appModuleParam));
    // All four dependencies are DoubleCheck providers, so the repository works with the same DAO,
    // SharedData, service and handler as the other repositories.
    this.barcodeRepositoryProvider = DoubleCheck.provider(BarcodeRepository_Factory.create(provideScanDaoProvider, sharedDataProvider, provideServiceProvider, provideResponseHandlerProvider));
    this.provideImageDaoProvider = DoubleCheck.provider(AppModule_ProvideImageDaoFactory.create(appModuleParam, provideDbProvider));
    this.galleryRepositoryProvider = DoubleCheck.provider(GalleryRepository_Factory.create(provideImageDaoProvider, sharedDataProvider));
    // Not wrapped, so each get() creates a BarcodeViewModel, while the barcode and gallery
    // repositories it receives stay shared.
    this.barcodeViewModelProvider = BarcodeViewModel_Factory.create(applicationContextProvider, barcodeRepositoryProvider, galleryRepositoryProvider);
    this.pushRepositoryProvider = DoubleCheck.provider(PushRepository_Factory.create(sharedDataProvider, provideServiceProvider, provideResponseHandlerProvider));
    this.pushViewModelProvider = PushViewModel_Factory.create(applicationContextProvider, pushRepositoryProvider);
    this.biometricRepositoryProvider = DoubleCheck.provider(BiometricRepository_Factory.create(sharedDataProvider, provideServiceProvider, provideResponseHandlerProvider));
    this.biometricViewModelProvider = BiometricViewModel_Factory.create(applicationContextProvider, biometricRepositoryProvider);
    this.galleryViewModelProvider = GalleryViewModel_Factory.create(applicationContextProvider, galleryRepositoryProvider);
    // The capacity of 4 matches the four puts. The raw Provider casts let the typed ViewModel
    // providers be stored as Provider<ViewModel> values.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(4)
        .put(BarcodeViewModel.class, (Provider) barcodeViewModelProvider)
        .put(PushViewModel.class, (Provider) pushViewModelProvider)
        .put(BiometricViewModel.class, (Provider) biometricViewModelProvider)
        .put(GalleryViewModel.class, (Provider) galleryViewModelProvider)
        .build();
    // Created last because it needs the completed ViewModel map; DoubleCheck keeps one factory for
    // every activity and fragment.
    this.iSMViewModelFactoryProvider = DoubleCheck.provider(ISMViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(DaggerApplication application) {
    injectDaggerApplication(application);
  }

  /**
   * Fills the three injector fields and the component reference on the application. Each call
   * creates new DispatchingAndroidInjector objects from freshly built maps.
   */
  private DaggerApplication injectDaggerApplication(DaggerApplication instance) {
    DaggerApplication_MembersInjector.injectActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    DaggerApplication_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    DaggerApplication_MembersInjector.injectServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    // Hands the application this component itself, not a copy or a new graph.
    DaggerApplication_MembersInjector.injectComponent(instance, DaggerAppComponent.this);
    return instance;
  }

  /**
   * Ignores the activity passed to its constructor and keeps no state; inject works entirely
   * through the outer component's providers and methods.
   */
  private final class GalleryReportActivitySubcomponentImpl implements ActivityModule_ContributeGalleryReportActivity.GalleryReportActivitySubcomponent {
    private GalleryReportActivitySubcomponentImpl(GalleryReportActivity activity) {
    }

    /**
     * Injector for framework android.app.Fragment; it reuses the outer two-entry map, which has no
     * fragment keys.
     */
    private DispatchingAndroidInjector<android.app.Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @Override
    public void inject(GalleryReportActivity activity) {
      injectGalleryReportActivity(activity);
    }

    private GalleryReportActivity injectGalleryReportActivity(GalleryReportActivity instance) {
      // The DaggerAppComponent.this qualifier is needed because this class declares a method of
      // the same name that returns the framework-fragment injector. Without the qualifier, the
      // inner method would shadow the outer one and the wrong type would be passed.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // Gives the activity the component-wide ISMViewModelFactory, the same instance that
      // MainActivity and ScannerFragment receive.
      GalleryReportActivity_MembersInjector.injectViewModelFactory(instance, iSMViewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class GalleryReportActivitySubcomponentFactory implements ActivityModule_ContributeGalleryReportActivity.GalleryReportActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeGalleryReportActivity.GalleryReportActivitySubcomponent create(GalleryReportActivity activity) {
      // A null activity throws a NullPointerException here, before any subcomponent is built.
      Preconditions.checkNotNull(activity);
      return new GalleryReportActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Scoped to one MainActivity. Its own injector map adds ScannerFragment, so fragments hosted by
   * MainActivity can be injected, while the top-level map cannot resolve them.
   */
  private final class MainActivitySubcomponentImpl implements ActivityModule_ContributeMainActivity.MainActivitySubcomponent {
    /**
     * Assigned in initialize, which the constructor calls, so the field is set before inject or
     * the map getter can read it.
     */
    private Provider<FragmentBuildersModule_ContributeScannerFragment$app_release.ScannerFragmentSubcomponent.Factory> scannerFragmentSubcomponentFactoryProvider;

    private MainActivitySubcomponentImpl(MainActivity activity) {

      initialize(activity);

    }

    /**
     * Shadows the outer getter and returns three entries: the two outer activity providers plus
     * this subcomponent's ScannerFragment provider.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(3)
          .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
          .put(GalleryReportActivity.class, (Provider) galleryReportActivitySubcomponentFactoryProvider)
          .put(ScannerFragment.class, (Provider) scannerFragmentSubcomponentFactoryProvider)
          .build();
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      // Called unqualified inside this class, so it uses the three-entry map, unlike the outer
      // fragment injector.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MainActivity activity) {
      this.scannerFragmentSubcomponentFactoryProvider = new Provider<FragmentBuildersModule_ContributeScannerFragment$app_release.ScannerFragmentSubcomponent.Factory>() {
        @Override
        public FragmentBuildersModule_ContributeScannerFragment$app_release.ScannerFragmentSubcomponent.Factory get(
            ) {
          return new ScannerFragmentSubcomponentFactory();
        }
      };
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * Fills three fields: the fragment injector that can resolve ScannerFragment, the shared
     * ViewModel factory, and the single SharedData instance.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      MainActivity_MembersInjector.injectViewModelFactory(instance, iSMViewModelFactoryProvider.get());
      MainActivity_MembersInjector.injectSharedData(instance, sharedDataProvider.get());
      return instance;
    }

    /**
     * Nested inside MainActivitySubcomponentImpl, so its unqualified call to
     * getDispatchingAndroidInjectorOfFragment resolves to MainActivity's three-entry version.
     * Child fragments of a ScannerFragment therefore see the same keys as MainActivity's
     * fragments.
     */
    private final class ScannerFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeScannerFragment$app_release.ScannerFragmentSubcomponent {
      private ScannerFragmentSubcomponentImpl(ScannerFragment fragment) {
      }

      @Override
      public void inject(ScannerFragment fragment) {
        injectScannerFragment(fragment);
      }

      private ScannerFragment injectScannerFragment(ScannerFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
        ScannerFragment_MembersInjector.injectViewModelFactory(instance, iSMViewModelFactoryProvider.get());
        // SharedData comes from a DoubleCheck provider, so the fragment and its host activity
        // share one object.
        ScannerFragment_MembersInjector.injectSharedData(instance, sharedDataProvider.get());
        return instance;
      }
    }

    private final class ScannerFragmentSubcomponentFactory implements FragmentBuildersModule_ContributeScannerFragment$app_release.ScannerFragmentSubcomponent.Factory {
      @Override
      public FragmentBuildersModule_ContributeScannerFragment$app_release.ScannerFragmentSubcomponent create(
          ScannerFragment fragment) {
        // Rejects a null fragment with a NullPointerException before creating the subcomponent.
        Preconditions.checkNotNull(fragment);
        return new ScannerFragmentSubcomponentImpl(fragment);
      }
    }
  }

  private final class MainActivitySubcomponentFactory implements ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeMainActivity.MainActivitySubcomponent create(MainActivity activity) {
      // Rejects a null activity with a NullPointerException before building the subcomponent and
      // its ScannerFragment provider.
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Each create call builds a new AppModule and a separate DaggerAppComponent, so two calls would
   * produce two graphs, each with its own database and other DoubleCheck singletons.
   */
  private static final class Factory implements AppComponent.Factory {
    @Override
    public AppComponent create(Context application) {
      // A null Context fails here rather than later, when the database or preferences are first
      // requested.
      Preconditions.checkNotNull(application);
      return new DaggerAppComponent(new AppModule(), application);
    }
  }
}
