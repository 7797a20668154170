package com.renvoro.sm

import android.view.Menu
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.google.firebase.FirebaseApp
import com.renvoro.sm.gallery.GalleryReportActivity
import com.renvoro.sm.repository.utils.Status
import com.renvoro.sm.util.FirebaseUtils
import org.apache.cordova.ConfigXmlParser
import org.apache.cordova.CordovaInterfaceImpl
import org.apache.cordova.CordovaWebViewImpl
import org.apache.cordova.NativeToJsMessageQueue
import org.apache.cordova.engine.SystemWebViewEngine
import org.apache.cordova.whitelist.WhitelistPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The QualeVo plug-in, the navigation switch, the toolbar and menu, logout and change of tenant. */
@RunWith(RobolectricTestRunner::class)
class WebShellTest {
    private val tenant = Host.serverUrl
    private val selfService = tenant + "Modules/SelfService/"

    @Test
    fun pluginAnswersEchoSettingsRequestUrlAndDeviceType() {
        val activity = Host.launch()
        // Answers use Cordova's encoding: the count of characters that follow, S or F for success
        // or failure, the keep-callback flag 0, the status ordinal (1 OK, 9 ERROR, 7
        // INVALID_ACTION), the callback id, then s and a string or N for null; "S01 QualeVo1 shi"
        // is 16 characters.
        assertEquals("16 S01 QualeVo1 shi", Host.exec(activity, "echo", "hi"))
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
        // An empty echo fails with ERROR instead of echoing an empty string.
        assertEquals("28 F09 QualeVo1 sEmpty message!", Host.exec(activity, "echo", ""))
        Host.exec(activity, "setServerUrl", "https://tenant.example.com/")
        Host.exec(activity, "setLoginAppUrl", "https://login.example.com/")
        val preferences = activity.getSharedPreferences("IsmPreference", 0)
        assertEquals("https://tenant.example.com/", preferences.getString("ServerUrl", null))
        assertEquals("https://login.example.com/", preferences.getString("LoginAppUrl", null))
        // No request URL is held, so the action succeeds with a null result.
        assertEquals("14 S01 QualeVo1 N", Host.exec(activity, "getRequestUrl"))
        assertEquals("19 S01 QualeVo1 sPhone", Host.exec(activity, "getDeviceType"))
        // A large screen turns the answer to Tablet, and the count rises from 19 to 20 with the
        // longer word.
        RuntimeEnvironment.setQualifiers("+large-mdpi")
        assertEquals("20 S01 QualeVo1 sTablet", Host.exec(activity, "getDeviceType"))
        // An action the plug-in does not handle fails with INVALID_ACTION.
        assertEquals("28 F07 QualeVo1 sInvalid action", Host.exec(activity, "showMap"))
    }

    @Test
    fun pluginInAnotherActivityAnswersAnError() {
        // A hand-built Cordova web view in GalleryReportActivity runs the plug-in outside
        // MainActivity.
        val other = Robolectric.buildActivity(GalleryReportActivity::class.java).setup().get()
        val parser = ConfigXmlParser().apply { parse(other) }
        val webView = CordovaWebViewImpl(CordovaWebViewImpl.createEngine(other, parser.preferences))
        webView.init(CordovaInterfaceImpl(other), parser.pluginEntries, parser.preferences)
        // The engine keeps its message queue in a private field, read here by reflection.
        val queue = SystemWebViewEngine::class.java.getDeclaredField("nativeToJsMessageQueue")
            .apply { isAccessible = true }.get(webView.engine) as NativeToJsMessageQueue
        // Without an active bridge mode the queue drops plug-in results; mode 0 keeps them for
        // popAndEncode.
        queue.setBridgeMode(0)
        webView.pluginManager.exec("QualeVo", "setServerUrl", "QualeVo1", "[\"https://tenant.example.com/\"]")
        assertEquals("49 F09 QualeVo1 sActivity need to implement IQualeVo", queue.popAndEncode(false))
        // The refused call stored nothing, so the default empty string comes back.
        assertEquals("", other.getSharedPreferences("IsmPreference", 0).getString("ServerUrl", ""))
    }

    @Test
    fun navigationClosesOnTheFirstTenantPageAndFollowsThePlugin() {
        val activity = Host.launch()
        Host.exec(activity, "setServerUrl", tenant)
        Host.exec(activity, "setLoginAppUrl", "https://login.example.com/")
        // The stored login app URL lets its sign-in page load.
        Host.navigate(activity, "https://login.example.com/signin")
        assertEquals("https://login.example.com/signin", activity.appView.url)
        Host.login(tenant)
        Host.navigate(activity, selfService)
        // Loading the first tenant page turned the switch off.
        assertFalse(WhitelistPlugin.allowAll)
        // A host matching no allowed pattern is not loaded, so the web view stays on the
        // self-service page.
        Host.navigate(activity, "https://docs.example.com/help")
        assertEquals(selfService, activity.appView.url)
        // Allowing a wildcard pattern for that host lets the same navigation through.
        Host.exec(activity, "allowedNavigations", "https://docs.example.com/*")
        Host.navigate(activity, "https://docs.example.com/help")
        assertEquals("https://docs.example.com/help", activity.appView.url)
        // The plug-in can turn the switch back on for every URL.
        Host.exec(activity, "setAllowAllNavigation", true)
        assertTrue(WhitelistPlugin.allowAll)
    }

    @Test
    fun switchBranches() {
        val activity = Host.launch()
        val tenant = "http://localhost:1/" // none: the stand-in speaks no https
        val https = "https://localhost:1/"
        Host.pageFinished(activity, https + "Modules/SelfService/") // no tenant stored: stays open
        assertTrue(WhitelistPlugin.allowAll)
        Host.exec(activity, "setServerUrl", tenant)
        Host.exec(activity, "setLoginAppUrl", "https://login.example.com/app")
        // The bundled configuration page keeps navigation open.
        Host.pageFinished(activity, "file:///android_asset/www/server_config.html")
        assertTrue(WhitelistPlugin.allowAll)
        Host.pageFinished(activity, https + "Resources/Script/app.js") // over https: tenant upgraded
        assertFalse(WhitelistPlugin.allowAll)
        // The stored http tenant was rewritten to its https form once a page of that host came
        // over https.
        assertEquals(https, activity.sharedData.tenantUrl)
        Host.pageFinished(activity, https + "Modules/SelfService/")
        assertFalse(WhitelistPlugin.allowAll)
        Host.pageFinished(activity, https.dropLast(1)) // bare tenant URL
        assertTrue(WhitelistPlugin.allowAll)
        // A path under the tenant closes navigation again.
        Host.pageFinished(activity, https + "analyst/")
        assertFalse(WhitelistPlugin.allowAll)
        // The login app's host is matched regardless of case, so its pages reopen navigation.
        Host.pageFinished(activity, "https://LOGIN.example.com/app/signin")
        assertTrue(WhitelistPlugin.allowAll)
    }

    @Test
    fun toolbarAndMenu() {
        val activity = Host.launch()
        val actionBar = activity.supportActionBar!!
        val webView = activity.appView.view as WebView
        Host.exec(activity, "setActionBarVisible", true)
        assertTrue(actionBar.isShowing)
        Host.exec(activity, "setActionBarVisible", false)
        // Asking for the toolbar on page load waits for a page; setting the option alone leaves it
        // hidden.
        Host.exec(activity, "setAddToolbarOnPageLoad", true)
        assertFalse(actionBar.isShowing)
        signIn(activity)
        // Signing in loaded a tenant page, which showed the toolbar.
        assertTrue(actionBar.isShowing)
        Host.exec(activity, "setActionBarVisible", false)
        Host.navigate(activity, tenant + "analyst/")
        // Once the plug-in hides it again, the next tenant page leaves it hidden.
        assertFalse(actionBar.isShowing)

        Host.exec(activity, "setActionBarVisible", true)
        Host.exec(activity, "setChangeUrlOptionVisible", false)
        var menu = overflow(activity)
        // The plug-in hides the change-tenant item.
        assertFalse(menu.findItem(R.id.action_change_tenant).isVisible)
        assertTrue(menu.findItem(R.id.action_logout).isEnabled)
        menu.performIdentifierAction(R.id.action_refresh, 0)
        // Refresh reloads the current page in place rather than navigating.
        assertEquals(1, shadowOf(webView).reloadInvocations)
        menu.performIdentifierAction(R.id.action_home, 0)
        // Home loads the tenant's root with the wrapper parameters appended.
        assertEquals(tenant + "?isMobileWrapper=true&platform=android&deviceType=Phone", activity.appView.url)

        // The home load is made to fail by feeding the web view client a start and an error for
        // that URL.
        val home = activity.appView.url // fails to load
        shadowOf(webView).webViewClient.run {
            onPageStarted(webView, home, null)
            onReceivedError(webView, -2, "net::ERR_CONNECTION_REFUSED", home)
        }
        Host.idle()
        menu = overflow(activity)
        // After the failed load, home and logout are disabled.
        assertFalse(menu.findItem(R.id.action_home).isEnabled)
        assertFalse(menu.findItem(R.id.action_logout).isEnabled)
        menu.performIdentifierAction(R.id.action_refresh, 0)
        // Refresh now loads the bare tenant URL instead of reloading the failed page.
        assertEquals(tenant, activity.appView.url)
    }

    @Test
    fun wrapperParameters() {
        val activity = Host.launch()
        // By default the device type joins the parameters, which open a new query.
        assertEquals("https://t.example.com/a?isMobileWrapper=true&platform=android&deviceType=Phone",
            activity.formatURLWithMobileWrapperParams("https://t.example.com/a"))
        // With false the device type is left out, and an existing query is extended with &.
        assertEquals("https://t.example.com/a?b=1&isMobileWrapper=true&platform=android",
            activity.formatURLWithMobileWrapperParams("https://t.example.com/a?b=1", false))
    }

    @Test
    fun logoutAndChangeTenantUnregisterOnTheServerThenReset() {
        // The same id later reads the server's registration record for this device.
        val device = Host.androidId("web-logout-device")
        val activity = Host.launch()
        val webView = activity.appView.view as WebView
        FirebaseUtils.resetFirebase() // as in a new process
        signIn(activity)
        // A stored biometric token makes logout send a biometric unregistration.
        activity.sharedData.biometricToken = "biometric-token-1"
        // Waits until sign-in has set Firebase up again, so logout has a push registration to
        // remove.
        Host.idleUntil { FirebaseApp.getApps(activity).isNotEmpty() }
        overflow(activity).performIdentifierAction(R.id.action_logout, 0)
        // Logout ends on the tenant's logout page with keepRole=false and the wrapper parameters.
        Host.idleUntil { activity.appView.url == tenant + "Account/Logout?keepRole=false&isMobileWrapper=true&platform=android&deviceType=Phone" }
        // The server answered the biometric unregistration, then the push unregistration deleted the device's record.
        assertSame(Status.SUCCESS, activity.biometricViewModel.unregisterBiometricResult.value!!.status)
        assertEquals("{\"ivnt_DeviceId\":\"$device\"}", Host.registration(device))
        // Logout also clears the web cache, the tenant's cookies, the Firebase apps and the
        // biometric token, and reopens navigation.
        assertTrue(shadowOf(webView).wasClearCacheCalled())
        assertNull(CookieManager.getInstance().getCookie(tenant))
        assertTrue(FirebaseApp.getApps(activity).isEmpty())
        assertEquals("", activity.sharedData.biometricToken)
        assertTrue(WhitelistPlugin.allowAll)

        signIn(activity)
        Host.exec(activity, "setActionBarVisible", true)
        // Changing tenant unregisters the device on the server too, then returns to the
        // configuration page with the action bar hidden.
        overflow(activity).performIdentifierAction(R.id.action_change_tenant, 0)
        Host.idleUntil { activity.appView.url == "file:///android_asset/www/server_config.html" }
        assertEquals("{\"ivnt_DeviceId\":\"$device\"}", Host.registration(device))
        assertFalse(activity.supportActionBar!!.isShowing)
    }

    /** The web app on the configuration page stores the tenant; its login page signs in and lets the tenant's pages through. */
    private fun signIn(activity: MainActivity) {
        Host.exec(activity, "setServerUrl", tenant)
        Host.login(tenant)
        Host.navigate(activity, selfService)
        // The wildcard keeps every tenant page navigable after the first one turned the switch
        // off.
        Host.exec(activity, "allowedNavigations", "$tenant*")
    }

    /** The user opens the toolbar's overflow menu. */
    private fun overflow(activity: MainActivity): Menu = activity.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)!!.run {
        // Hiding first makes each call reopen the menu, and idling lets it take on the activity's
        // current state before it is returned.
        hideOverflowMenu()
        showOverflowMenu()
        Host.idle()
        menu
    }
}
