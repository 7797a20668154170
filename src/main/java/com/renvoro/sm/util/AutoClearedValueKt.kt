@file:JvmName("AutoClearedValueKt")

package com.renvoro.sm.util

import androidx.fragment.app.Fragment

/**
 * Usage: var binding by autoCleared<MyBinding>(), declared as a property of the fragment.
 */
fun <T : Any> Fragment.autoCleared() = AutoClearedValue<T>(this)
