package com.renvoro.sm

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import keystore.AndroidKeyStoreStub
import org.apache.cordova.NativeToJsMessageQueue
import org.apache.cordova.engine.SystemWebViewEngine
import org.apache.cordova.whitelist.WhitelistPlugin
import org.json.JSONArray
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.test.platform.app.InstrumentationRegistry
import java.io.File

/**
 * The host's part: what Android, the device, the web page and cordova.js would
 * do around the app under Robolectric. It starts the tenant server stand-in, opens MainActivity
 * from the manifest's launcher entry, plays page loads, the tenant login's cookies and the
 * JavaScript bridge.
 */
object Host {
    /** The tenant server stand-in (stubs/tenant-server), started once on a free port. */
    val serverUrl: String by lazy {
        val process = ProcessBuilder("java", "stubs/tenant-server/TenantServer.java", "0").redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val port = process.inputStream.bufferedReader().readLine().substringAfter("listening on ").trim()
        Thread { process.inputStream.bufferedReader().forEachLine { println("tenant server: $it") } }.start()
        "http://127.0.0.1:$port/"
    }

    fun launch(extras: Intent.() -> Unit = {}): MainActivity {
        AndroidKeyStoreStub.install()
        WhitelistPlugin.allowAll = true // as in a new process
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.apply(extras)
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<MainActivity>
        return Robolectric.buildActivity(activityClass, intent).setup().get().also { idle() }
    }

    /** The cookies the tenant's login page leaves for the tenant URL. */
    fun login(tenantUrl: String, user: String = "jdoe", role: String = "SelfService", sid: String = "5e55-0001-local") {
        CookieManager.getInstance().setCookie(tenantUrl, "SID=$sid")
        CookieManager.getInstance().setCookie(tenantUrl, "UserSettings=User=$user&Role=$role")
    }

    /** The page-started and page-finished events the WebView would send for the page at [url]. */
    fun pageFinished(activity: MainActivity, url: String) {
        val webView = activity.appView.view as WebView
        shadowOf(webView).webViewClient.onPageStarted(webView, url, null)
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        idle()
    }

    /** A QualeVo call as cordova.js makes it; answers what the plug-in sent back, or null. */
    fun exec(activity: MainActivity, action: String, vararg args: Any?): String? {
        val queue = SystemWebViewEngine::class.java.getDeclaredField("nativeToJsMessageQueue")
            .apply { isAccessible = true }.get(activity.appView.engine) as NativeToJsMessageQueue
        queue.setBridgeMode(0)
        activity.appView.pluginManager.exec("QualeVo", action, "QualeVo1", JSONArray(args).toString())
        idle()
        return queue.popAndEncode(false)
    }

    fun idle() {
        repeat(3) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun screenshot(activity: MainActivity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The device's ANDROID_ID, which every device has and Robolectric leaves unset. */
    fun androidId(id: String = "5e1f00d5c0ffee01") = id.also {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, "android_id", it)
    }

    /** The stand-in's registration record of a device, as JSON (posted with the device id alone, which adds nothing). */
    fun registration(deviceId: String): String {
        val c = java.net.URL(serverUrl + "api/odata/mobiledevice/ivnt_MobileDeviceRegistrations").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "5e55-0001-local")
        c.outputStream.use { it.write("{\"ivnt_DeviceId\":\"$deviceId\"}".toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }

    /** Idles the main looper until [done] holds (at most about 10 s). */
    fun idleUntil(done: () -> Boolean) {
        repeat(100) { if (done()) return else idle() }
        check(done()) { "condition not reached" }
    }

    /** The web page navigating to [url] (a link or redirect of its own): Cordova's client is asked first, as the WebView asks it. */
    fun navigate(activity: MainActivity, url: String) {
        val webView = activity.appView.view as WebView
        if (!shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url)) {
            webView.loadUrl(url)
            pageFinished(activity, url)
        }
    }

    /** Starts the activity the manifest resolves [intent] to, as Android does for a link or a notification tap. */
    fun start(intent: Intent): MainActivity {
        AndroidKeyStoreStub.install()
        WhitelistPlugin.allowAll = true
        val name = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(name) as Class<MainActivity>, intent).setup().get().also { idle() }
    }

    /** [intent] delivered to the running singleTop activity. */
    fun newIntent(activity: MainActivity, intent: Intent) {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, intent)
        idle()
    }

    /** The device's default network going away or coming back, as ConnectivityManager tells its callbacks. */
    fun network(on: Boolean) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)!!
        val lost = manager.activeNetwork
        shadowOf(manager).setDefaultNetworkActive(on)
        shadowOf(manager).networkCallbacks.forEach { if (on) it.onAvailable(manager.activeNetwork!!) else it.onLost(lost!!) }
        idle()
    }
}
