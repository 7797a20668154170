/*
 * Registers a subcomponent that injects GalleryReportActivity. The @IntoMap and @ClassKey binding
 * places its Factory in a map keyed by the activity class, so a dispatching injector can find that
 * Factory and build an injector for one activity instance.
 */
package com.renvoro.sm.di;

import com.renvoro.sm.gallery.GalleryReportActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeGalleryReportActivity.GalleryReportActivitySubcomponent.class)
public abstract class ActivityModule_ContributeGalleryReportActivity {//PART OF DAGGER CONFIGURATION
    /**
     * The private constructor keeps this abstract module from being instantiated, since it only
     * carries binding declarations.
     */
    private ActivityModule_ContributeGalleryReportActivity() {}

    @Binds
    @IntoMap
    @ClassKey(GalleryReportActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GalleryReportActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface GalleryReportActivitySubcomponent extends AndroidInjector<GalleryReportActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<GalleryReportActivity> {

        }
    }
}
