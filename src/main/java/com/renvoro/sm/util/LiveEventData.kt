package com.renvoro.sm.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData whose values each reach an observer once. A value goes to the observers registered
 * when it is set; a value set while nobody observes goes to the next observer only. Later
 * observers never get an old value again.
 */
open class LiveEvent<T> : MediatorLiveData<T>() {

    private val wrappers = mutableListOf<Wrapper>()
    private var unobserved = false

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) =
        super.observe(owner, wrap(observer))

    override fun observeForever(observer: Observer<in T>) = super.observeForever(wrap(observer))

    override fun removeObserver(observer: Observer<in T>) {
        wrappers.filter { it === observer || it.observer === observer }.forEach {
            wrappers.remove(it)
            super.removeObserver(it)
        }
    }

    override fun setValue(value: T?) {
        unobserved = wrappers.isEmpty()
        wrappers.forEach { it.pending = true }
        super.setValue(value)
    }

    private fun wrap(observer: Observer<in T>) = Wrapper(observer).also {
        it.pending = unobserved
        unobserved = false
        wrappers.add(it)
    }

    private inner class Wrapper(val observer: Observer<in T>) : Observer<T> {
        var pending = false

        override fun onChanged(t: T) {
            if (pending) {
                pending = false
                observer.onChanged(t)
            }
        }
    }
}
