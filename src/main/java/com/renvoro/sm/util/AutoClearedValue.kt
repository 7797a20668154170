@file:JvmName("AutoClearedValueKt")

package com.renvoro.sm.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Implements property delegate for Object properties defined in a fragment
 * so they get cleared when the views get destroyed.
 *
 * Use by calling var myLifecycleObject by autoCleared<MyType>()
 *
 * @param <T>
 */
class AutoClearedValue<T : Any>(val fragment: Fragment) :
        ReadWriteProperty<Fragment, T> {
    /**
     * Null until first set and again after each view destroy; reading it then throws.
     */
    private var _value: T? = null

    init {
        // Starting at the fragment's onCreate, each new view lifecycle gets its own destroy
        // observer.
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // The owner is null while no view exists, hence the safe calls.
                fragment.viewLifecycleOwnerLiveData.observe(fragment, Observer { viewLifecycleOwner ->
                    // listen to the view lifecycle
                    viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            // clear our reference to the fragment's view when it's destroyed
                            _value = null
                        }
                    })
                })
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Assign the value in each new view before any read, e.g. after inflating the binding.
        return _value ?: throw IllegalStateException("should never call auto-cleared-value get when it might not be available")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        _value = value
    }

}

/**
 * Usage: var binding by autoCleared<MyBinding>(), declared as a property of the fragment.
 */
fun <T : Any> Fragment.autoCleared() = AutoClearedValue<T>(this)
