/*
 * ViewModelProvider.Factory that builds view models from a Dagger multibound map of providers
 * keyed by class. Each call creates a new instance via the provider.
 */
package com.renvoro.sm.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

/**
 * Factory that takes in view models and allows Dagger to construct them through constructor injection.
 */
@Singleton
class ISMViewModelFactory @Inject constructor(
        private val creators: Map<Class<out ViewModel>,
                @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Exact class match first; failing that, the first entry whose key is a subclass of the
        // requested class. If several match, map iteration order decides which one is used.
        var creator: Provider<out ViewModel>? = creators[modelClass]
        if (creator == null) {
            creator = creators.entries.find { modelClass.isAssignableFrom(it.key) }?.value

        }
        if (creator == null) throw IllegalArgumentException("unknown model class $modelClass")

        @Suppress("UNCHECKED_CAST")
        return creator.get() as T
    }
}
