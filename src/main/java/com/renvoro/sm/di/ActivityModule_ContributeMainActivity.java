/*
 * Dagger module that adds MainActivity's injector factory to the class-keyed multibinding map. A
 * dispatching Android injector looks up that map to inject a given MainActivity.
 */
package com.renvoro.sm.di;

import com.renvoro.sm.MainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the MainActivity subcomponent, which also holds the fragment injectors of
 * FragmentBuildersModule.
 */
@Module(subcomponents = ActivityModule_ContributeMainActivity.MainActivitySubcomponent.class)
public abstract class ActivityModule_ContributeMainActivity {//PART OF DAGGER CONFIGURATION
    private ActivityModule_ContributeMainActivity() {}

    /**
     * Binds rather than provides, so Dagger supplies the subcomponent's generated factory under
     * the MainActivity key.
     */
    @Binds
    @IntoMap
    @ClassKey(MainActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory builder);

    @Subcomponent(modules = FragmentBuildersModule.class)
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MainActivity> {

        }
    }
}
