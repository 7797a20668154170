/*
 * Wraps a LiveData in a LiveEvent that re-emits every source value.
 */
package com.renvoro.sm.util

import androidx.lifecycle.LiveData

fun <T> LiveData<T>.toSingleEvent(): LiveEvent<T> {
    val result = LiveEvent<T>()
    result.addSource(this) {
        result.value = it
    }
    return result
}
