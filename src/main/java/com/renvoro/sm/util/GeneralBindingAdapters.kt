/*
 * Data-binding adapters driven by booleans: "visible" switches any view between VISIBLE and GONE,
 * while "fabVisible" uses the floating button's animated show and hide.
 */
package com.renvoro.sm.util

import android.view.View
import androidx.databinding.BindingAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.jvm.JvmStatic

object GeneralBindingAdapters {

    @BindingAdapter("visible" )
    @JvmStatic
    fun View.setVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    @BindingAdapter("fabVisible")
    @JvmStatic
    fun FloatingActionButton.setVisible(visible: Boolean) {
        if (visible) {
            show()
        } else {
            hide()
        }
    }

}
