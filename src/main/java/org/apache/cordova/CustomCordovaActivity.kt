package org.apache.cordova

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.renvoro.sm.R
import com.renvoro.sm.databinding.ActivityLayoutBinding

/**
 * CordovaActivity whose content is the data-bound activity_layout, with the web view inside its
 * webviewFrame instead of filling the window.
 */
open class CustomCordovaActivity : CordovaActivity() {

    lateinit var viewDataBinding: ActivityLayoutBinding

    /**
     * Public view of the framework's protected field, so extension functions can reach it.
     */
    val appView: CordovaWebView
        get() = super.appView

    // Called by init() (the first loadUrl) once the web view exists.
    override fun createViews() {
        viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_layout)
        viewDataBinding.lifecycleOwner = this
        val view = super.appView.view
        view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        viewDataBinding.webviewFrame.addView(view)
        view.requestFocusFromTouch()
    }
}
