/*
 * Launches the app through Host and checks the first screen: the application class, the bundled
 * server configuration page in the Cordova web view, the frame that view sits in, a secure window
 * and a hidden action bar.
 */
package com.renvoro.sm

import android.view.WindowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherOpensTheServerConfigurationPageInTheWebViewFrame() {
        val activity = Host.launch()

        assertTrue(RuntimeEnvironment.getApplication() is ISMApp)
        assertEquals("file:///android_asset/www/server_config.html", activity.appView.url)
        assertSame(activity.viewDataBinding.webviewFrame, activity.appView.view.parent)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertFalse(activity.supportActionBar!!.isShowing)
    }
}
