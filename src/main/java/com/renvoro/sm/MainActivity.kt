/*
 * Hosts a Cordova web view that loads a tenant's pages and answers the page's native calls
 * (biometrics, barcode scanning, gallery, push, navigation rules) through the IQualeVo overrides.
 * onCreate loads the launch URL, installs a web view client and wires view-model observers into an
 * asynchronous logout chain. From the overflow menu, the chain runs from biometric unregistration
 * to push unregistration to resetToDefaults, then to a redirect chosen by
 * currentOverflowMenuAction. The static WhitelistPlugin.allowAll flag is shared state.
 * onPageFinished closes it once a logged-in tenant page loads, at which point it runs the
 * per-login setup, and reopens it when the bare tenant or login app URL loads again.
 * sharedData.tenantUrl feeds redirects, menu state, the back-key check and the whitelist
 * decisions.
 */
package com.renvoro.sm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renvoro.sm.barcodescanner.BarcodeViewModel
import com.renvoro.sm.barcodescanner.ScannerFragment
import com.renvoro.sm.barcodescanner.prepareForScanning
import com.renvoro.sm.barcodescanner.scanFeatureViews
import com.renvoro.sm.barcodescanner.setupScanner
import com.renvoro.sm.biometric.BiometricViewModel
import com.renvoro.sm.gallery.GalleryViewModel
import com.renvoro.sm.push.PushViewModel
import com.renvoro.sm.util.AttachmentsManager
import com.renvoro.sm.util.FirebaseUtils
import com.renvoro.sm.util.IsmConstants
import com.renvoro.sm.util.SharedData
import com.renvoro.sm.util.checkForDebug
import com.renvoro.sm.util.handleOnNewIntent
import com.renvoro.sm.util.handleRequestUrl
import com.renvoro.sm.util.haveStoragePermission
import com.renvoro.sm.util.addSlashToUrl
import com.renvoro.sm.util.removeURLPrefix
import com.renvoro.sm.util.isTabletDevice
import com.renvoro.sm.util.setAllEnabled
import com.qualevo.plugin.IQualeVo
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaWebView
import org.apache.cordova.CustomCordovaActivity
import org.apache.cordova.engine.SystemWebView
import org.apache.cordova.engine.SystemWebViewClient
import org.apache.cordova.engine.SystemWebViewEngine
import org.apache.cordova.whitelist.WhitelistPlugin
import org.json.JSONArray

class MainActivity : CustomCordovaActivity(), IQualeVo, HasSupportFragmentInjector {

    companion object {
        val TAG: String = MainActivity::class.java.simpleName
        /**
         * Request code that onRequestPermissionsResult matches to separate the camera request from
         * other permission requests, whose grant resumes a pending download.
         */
        const val CAMEREA_REQUEST_ID = 1144

    }

    @Inject
    lateinit var supportFragmentInjector: DispatchingAndroidInjector<Fragment>
    /**
     * Returns the injected dispatcher so fragments hosted here can be injected through
     * HasSupportFragmentInjector.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> = supportFragmentInjector

    /**
     * Returned unchanged by getRequestUrl. It is internal, so other code in the module can assign
     * it.
     */
    internal var mRequestUrl: String? = null
    private var mAppInBackground: Boolean = false
    /**
     * Armed by launchFromNotificationInit and consumed once by
     * redirectToNotificationCornerIfNeeded, which clears it.
     */
    private var redirectToNotificationCorner = false
    /**
     * Holds the most recently inflated menu. It stays null until onCreateOptionsMenu runs, and
     * setActionBarVisible does nothing while it is null.
     */
    private var mMenu: Menu? = null
    /**
     * One-shot flag: when true, the next onPageFinished shows the action bar and clears it.
     */
    private var mAddToolbarOnPageLoad: Boolean = false
    private var mChangeUrlOptionVisible = true

    /**
     * Records which overflow item started the asynchronous logout chain, so resetToDefaults knows
     * where to redirect once push unregistration finishes. NONE means no redirect.
     */
    enum class OverflowAction { LOGOUT, CHANGE_TENANT, NONE }

    private var currentOverflowMenuAction = OverflowAction.NONE

    private var attachmentsManager = AttachmentsManager()

    @Inject
    lateinit var sharedData: SharedData

    override public fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate so sharedData and viewModelFactory are set
        // before anything below, or the lazy view models, reads them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState)

        //Avoid To Be Able to Captures Of This application
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        // The action bar starts hidden and is shown later through setActionBarVisible or
        // mAddToolbarOnPageLoad.
        supportActionBar?.hide()

        checkForDebug()

        // Clear session cookies
        val cookieManager = CookieManager.getInstance()
        // A null callback means no completion result is delivered.
        cookieManager.removeSessionCookies(null)

        val bundle = intent.extras
        // When started with cdvStartInBackground set, the task is sent to the back immediately
        // while the page still loads.
        if (bundle != null && bundle.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true)
        }

        handleRequestUrl(this.intent)

        loadUrl(launchUrl)
        mAddToolbarOnPageLoad = false
        watchPageLoading()
        setDownloadManager()
        // A notification launch clears all notifications and arms the notification-corner
        // redirect, which fires after the first logged-in tenant page loads.
        intent?.let {
            if (it.hasExtra(IsmConstants.EXTRA_BUSINESS_OBJECT_REC_ID))
                this.launchFromNotificationInit()
        }
        // Touches that arrive while another window covers the web view are dropped.
        appView.view.filterTouchesWhenObscured = true

        //Bind the Barcode and Gallery view models to the layout
        viewDataBinding.barcodeViewModel = barcodeViewModel
        viewDataBinding.galleryViewModel = galleryViewModel

        //Unregister from Push Notifications once Biometrics is unregistered, then reset to defaults
        biometricViewModel.unregisterBiometricResult.observe(this, Observer {
            pushViewModel.unRegisterFromPushNotification()
        })

        pushViewModel.unregisterPushResult.observe(this, Observer {
            resetToDefaults()
        })

        // An unauthorised scanner result hides the scan views and uses logoutReset(false), which
        // redirects to logout at once without the unregister chain.
        barcodeViewModel.logoutUnauthorised.observe(this, Observer {
            scanFeatureViews(false)
            logoutReset(false)
        })

        setupScanner()
    }

    override fun isDeviceCapableForBiometrics(): Int {
        // The integer is passed through unchanged to the plugin caller.
        return biometricViewModel.isDeviceCapableForBiometrics()
    }

    /**
     * Builds and shows the prompt on the main executor, because BiometricPrompt must be created
     * and shown on the main thread. Device credentials (PIN, pattern) are allowed as a fallback.
     * The plugin callback gets either the view model's response or an error string.
     */
    override fun promptBiometric(callbackContext: CallbackContext) {
        val executor = ContextCompat.getMainExecutor(this)
        executor.execute {
            val biometricPrompt =
                BiometricPrompt(this, executor, object : BiometricPrompt
                .AuthenticationCallback() {
                    override fun onAuthenticationError(errorCode: Int,
                                                       errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)

                        // A user cancel sends the string "true". Any other error code, such as a
                        // lockout, sends "false", so the page can tell a cancel from a failure.
                        val errorDetails =
                            if (BiometricPrompt.ERROR_USER_CANCELED == errorCode) true.toString() else false
                            .toString()
                        callbackContext.error(errorDetails)
                    }

                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        callbackContext.success(biometricViewModel.authenticateWithBiometricsResponse())
                    }
                })

            biometricPrompt.authenticate(BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometric_prompt_title))
                .setDeviceCredentialAllowed(true)
                .build())
        }
    }

    /**
     * End of the unregister chain: it wipes the web view cache, all cookies, Firebase state and
     * the stored biometric token. With currentOverflowMenuAction still NONE, the current page
     * stays.
     */
    private fun resetToDefaults() {
        appView.clearCache()
        CookieManager.getInstance().removeAllCookies(null)
        FirebaseUtils.resetFirebase()
        biometricViewModel.saveBiometricToken("")
        //Redirect To Home Page | to Business Server Config
        if (currentOverflowMenuAction != OverflowAction.NONE)
            redirectFromOverflowMenu()
    }

    /**
     * Opens the whitelist first so the logout or config page can load. LOGOUT goes to the tenant's
     * logout URL with wrapper params, or to the config page when no tenant is stored.
     * CHANGE_TENANT goes to the config page and hides the action bar.
     */
    private fun redirectFromOverflowMenu() {
        // Redirect To Home Page | to Business Server Config
        WhitelistPlugin.allowAll = true

        val redir: String = IsmConstants.SERVER_CONFIG_PAGE_URL
        if (currentOverflowMenuAction == OverflowAction.LOGOUT) {
            var tenantURL = sharedData.tenantUrl
            tenantURL = if (TextUtils.isEmpty(tenantURL))
                redir
            else
                formatURLWithMobileWrapperParams("${tenantURL}${IsmConstants.LOGOUT_URL}")
            appView.loadUrlIntoView(tenantURL, false)
        } else if (currentOverflowMenuAction == OverflowAction.CHANGE_TENANT) {
            appView.loadUrlIntoView(redir, false)
            setActionBarVisible(false)
        }

        // Resetting to NONE keeps a later resetToDefaults from redirecting a second time.
        currentOverflowMenuAction = OverflowAction.NONE
    }

    /**
     * Runs from onPageFinished once the whitelist closes. It matches the current URL against the
     * self-service and analyst logged-in URLs, ignoring the scheme prefix. It then loads that
     * area's notification corner, hides the scan views and asks other activities to finish.
     */
    fun redirectToNotificationCornerIfNeeded() {
        if (redirectToNotificationCorner) {
            val baseURL: String = sharedData.tenantUrl
            val urlFromWebView = appView.url
            val appURL =
                baseURL + IsmConstants.LOGGED_IN_URL
            val dashboardURL =
                baseURL + IsmConstants.LOGGED_IN_URL_ANALYST

            // Stays empty when the current page is under neither the Self Service nor the analyst
            // URL, and then the current page stays.
            var redir = ""

            // Self Service App Case
            if (baseURL.isNotEmpty() && stringContainsURLWithoutPrefix(urlFromWebView,
                    appURL)) {
                redir = appURL.addSlashToUrl()
                // Self-service puts the query params before the corner path, while the analyst
                // branch below appends the corner path first and then the params, producing
                // differently ordered URLs.
                redir = formatURLWithMobileWrapperParams(redir, false) + IsmConstants.PATH_SELF_SERVICE_NOTIFICATION_CORNER
            } else if (baseURL.isNotEmpty() && stringContainsURLWithoutPrefix(urlFromWebView,
                    dashboardURL)) {
                redir = dashboardURL.addSlashToUrl() + IsmConstants.PATH_ANALYST_NOTIFICATION_CORNER
                redir = formatURLWithMobileWrapperParams(redir, false)
            }

            if (redir.isNotEmpty()) appView.loadUrlIntoView(redir, false)

            redirectToNotificationCorner = false
            scanFeatureViews(false)
            finishOtherActivitiesBroadcast()
        }
    }

    override fun setServerUrl(url: String) {
        // Read later by onPageFinished, the redirects, the menu handlers and the back-key check.
        sharedData.tenantUrl = url
    }

    override fun setLoginAppUrl(url: String) {
        sharedData.loginAppUrl = url
    }

    override fun allowedNavigations(host: String) {
        // Looks up the registered plugin by the name "Whitelist" and adds the host to its allowed
        // navigations.
        val whitelistPlugin = appView.pluginManager.getPlugin("Whitelist") as WhitelistPlugin
        whitelistPlugin.addAllowedNavigations(host)
    }

    override fun setAllowAllNavigation(allowAll: Boolean) {
        // Sets the static flag that onPageFinished also flips, so the page's choice holds only
        // until the next tenant-URL transition.
        WhitelistPlugin.allowAll = allowAll
    }

    override fun revokeBiometricTokenOnClient() {
        biometricViewModel.saveBiometricToken("")
    }

    override fun startBarcodeScan() {
        this@MainActivity.runOnUiThread {
            // Runs on the UI thread because it touches views and bindings. Pending bindings are
            // flushed before the stored scans and images are loaded and synced.
            prepareForScanning()
            viewDataBinding.executePendingBindings()
            barcodeViewModel.getSavedScannedAssetsFromDB()
            galleryViewModel.getImagesFromDB()
            barcodeViewModel.syncIfNecessary()
            galleryViewModel.scanIfNecessary()
        }
    }

    override fun goBackToBarcodeScan(updateRecId: String) {
        this@MainActivity.runOnUiThread {
            // A blank record id skips the reload and just returns to the scanner tab.
            if (updateRecId.isNotBlank()) barcodeViewModel.reloadSpecificAssetDetails(updateRecId)
            scanFeatureViews(true)
            findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.item_scanner
        }
    }

    /**
     * Runs on the calling thread and returns the view model's approved items directly.
     */
    override fun getScannedItems(): JSONArray = barcodeViewModel.getApprovedItemsJSONArray()

    override fun removeAssetsFromClient(jsonArray: JSONArray) {
        this@MainActivity.runOnUiThread {
            barcodeViewModel.removeAssetsFromClient(jsonArray)
        }
    }

    override fun scannerViewsVisibility(state: Int) {
        this@MainActivity.runOnUiThread {
            // Only 1 shows the bars. Any other value, including 0 or 2, sets them to GONE.
            val visibility = if (state == 1) View.VISIBLE else View.GONE
            findViewById<FrameLayout>(R.id.topBar).visibility = visibility
            findViewById<BottomNavigationView>(R.id.bottomNavigation).visibility = visibility
        }
    }

    override fun lockUserInteraction() {
        this@MainActivity.runOnUiThread {
            // Disables the container and, through setAllEnabled, its children.
            // unlockUserInteraction reverses it.
            findViewById<LinearLayoutCompat>(R.id.container).setAllEnabled(false)
        }
    }

    override fun unlockUserInteraction() {
        this@MainActivity.runOnUiThread {
            findViewById<LinearLayoutCompat>(R.id.container).setAllEnabled(true)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleOnNewIntent(intent)
    }

    internal fun launchFromNotificationInit() {
        val manager = NotificationManagerCompat.from(this.applicationContext)
        // Cancels every notification this app has posted, not only the one that launched it.
        manager.cancelAll()
        redirectToNotificationCorner = true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.mainmenu, menu)
        mMenu = menu
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Logout and change tenant only set the action and start the chain; the redirect happens
        // later in resetToDefaults. Every item, known or not, returns true.
        var tenantURL = sharedData.tenantUrl
        when (item.itemId) {
            R.id.action_logout -> {
                currentOverflowMenuAction = OverflowAction.LOGOUT
                logoutReset(true)
            }
            R.id.action_refresh -> {
                val currentUrl: String? = appView.url
                // With no URL or the error page showing, a reload would only repeat the error, so
                // the tenant URL is loaded instead.
                if (currentUrl == null || currentUrl == IsmConstants.ERROR_PAGE_URL) {
                    appView.loadUrlIntoView(tenantURL, false)
                } else {
                    (appView.view as SystemWebView).reload()
                }
            }
            R.id.action_home -> {
                tenantURL = if (TextUtils.isEmpty(tenantURL))
                    // With no tenant stored, home falls back to the launch URL without wrapper
                    // params.
                    launchUrl
                else
                    formatURLWithMobileWrapperParams(tenantURL)
                appView.loadUrlIntoView(tenantURL, false)
            }
            R.id.action_change_tenant -> {
                currentOverflowMenuAction = OverflowAction.CHANGE_TENANT
                logoutReset(true)
            }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The menu is rebuilt each time it opens so visibility and enabled state follow the
        // current page.
        menu.clear()
        val inflater = menuInflater
        inflater.inflate(R.menu.mainmenu, menu)
        mMenu = menu
        menu.findItem(R.id.action_change_tenant).isVisible = mChangeUrlOptionVisible
        val loadedPageContainsAnalyst = arrayOf(IsmConstants.LOGGED_IN_URL, IsmConstants.LOGGED_IN_URL_ANALYST).any {
            // Home and logout are enabled only when the current URL contains "/" plus either
            // logged-in path, matched case-insensitively. A null URL leaves both disabled.
            appView.url?.contains("/$it", ignoreCase = true) == true
        }
        menu.findItem(R.id.action_home).isEnabled = loadedPageContainsAnalyst
        menu.findItem(R.id.action_logout).isEnabled = loadedPageContainsAnalyst

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Removes the scanner fragment if it is attached. With true, it starts the biometric, then
     * push unregister chain, and the redirect follows per currentOverflowMenuAction. With false,
     * it redirects to logout immediately and skips cache and cookie clearing.
     */
    val logoutReset: (Boolean) -> Unit = { isChangeUrlRedirection ->
        val scannerFragment = supportFragmentManager.findFragmentByTag(ScannerFragment.TAG)
        scannerFragment?.let {
            val ft = supportFragmentManager.beginTransaction()
            ft.remove(it)
            ft.commit()
        }
        if (isChangeUrlRedirection)
            biometricViewModel.unregisterBiometricAuthentication()
        else {
            currentOverflowMenuAction = OverflowAction.LOGOUT
            redirectFromOverflowMenu()
        }
    }

    override fun onStart() {
        super.onStart()
        mAppInBackground = false

        // Registered in onStart and removed in onStop, so token refresh broadcasts are handled
        // only while the activity is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            messageReceiver, IntentFilter(IsmConstants.ACTION_REFRESH_TOKEN))
    }

    override fun onStop() {
        mAppInBackground = true

        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)
        super.onStop()
    }

    override fun onBackPressed() {
        // When the scanner top bar shows its back icon, the system back runs that icon's click
        // handler instead of leaving the activity.
        if (findViewById<FrameLayout>(R.id.topBar).isVisible && findViewById<ImageView>(R.id.ivBack).isVisible) findViewById<ImageView>(R.id.ivBack).performClick()
        else super.onBackPressed()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        //Do not perform any action when pressing the back button if inside BC Scan Control
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && findViewById<FrameLayout>(R.id.webviewFrame).visibility == View.VISIBLE && appView.view.isVisible) {
            val base: String =
                sharedData.tenantUrl
            val url: String = appView.url ?: ""
            // The prefix is the tenant URL plus the asset details path up to its "%s" placeholder,
            // so any asset id matches. Both the key-down and key-up back events are consumed
            // there.
            val controlUrl = base + IsmConstants.PATH_ANALYST_ASSET_DETAILS.substringBefore("%s")
            if (url.startsWith(controlUrl, true)) return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun setChangeUrlOptionVisible(visible: Boolean) {
        mChangeUrlOptionVisible = visible
        runOnUiThread {
            // Kept for onPrepareOptionsMenu, which rebuilds the menu each time it opens.
            if (mMenu != null) mMenu!!.findItem(R.id.action_change_tenant).isVisible = visible
        }
    }

    override fun setActionBarVisible(visible: Boolean) {
        runOnUiThread {
            if (mMenu != null) {
                // Show or hide the toolbar.
                val actionBar = supportActionBar
                actionBar?.let {
                    if (visible)
                        actionBar.show()
                    else
                        actionBar.hide()
                }
                findViewById<View>(android.R.id.content).invalidate()
            }
        }
    }

    override fun setAddToolbarOnPageLoad(value: Boolean) {
        mAddToolbarOnPageLoad = value
    }

    override fun getRequestUrl(): String? {
        return this.mRequestUrl
    }

    private fun watchPageLoading() {

        // Replaces the web view client with a subclass that calls through to Cordova's client
        // first, keeping its handling.
        val webView = appView.view as SystemWebView
        val engine = appView.engine as SystemWebViewEngine
        webView.setWebViewClient(object : SystemWebViewClient(engine) {

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The page is made visible only after a load finishes.
                view.visibility = View.VISIBLE

                if (mAddToolbarOnPageLoad) {
                    setActionBarVisible(true)
                    mAddToolbarOnPageLoad = false
                }
                val baseURL = sharedData.tenantUrl
                // Two states: while allowAll is true, it waits for a logged-in tenant page and
                // then closes the whitelist; while it is false, reaching the bare tenant URL or
                // the login app reopens it.
                if (WhitelistPlugin.allowAll) {
                    //Once a tenant page is loaded inside the webview,
                    //navigations are no longer allowed automatically
                    val urlsCloseWhitelist =
                        arrayOf(baseURL + IsmConstants.LOGGED_IN_URL,
                            baseURL + IsmConstants.LOGGED_IN_UNO_URL,
                            baseURL + IsmConstants.LOGGED_IN_URL_ANALYST)
                    val tokenURLExceptionCase =
                        urlsCloseWhitelist.any {
                            baseURL.isNotEmpty() && stringContainsURLWithoutPrefix(url,
                                it)
                        }
                    if (tokenURLExceptionCase) WhitelistPlugin.allowAll = false
                    // This branch runs only on the load that flips allowAll to false; later loads
                    // take the else branch. So push config, biometric registration, the corner
                    // redirect and the cleanup of other users' scans and images run once per login
                    // transition.
                    if (!WhitelistPlugin.allowAll) {
                        checkTenantURL(url)
                        //Do not Continue with Client Initializations if not at Analyst Loading Urls
                        this@MainActivity.pushViewModel.getFCMConfiguration()
                        this@MainActivity.biometricViewModel.registerForBiometricAuthenticationIfNeeded()
                        this@MainActivity.redirectToNotificationCornerIfNeeded()
                        this@MainActivity.barcodeViewModel.removeScansFromOtherUsers()
                        this@MainActivity.galleryViewModel.removeImageFromOtherUsers()
                    }
                } else {
                    val loginAppURL = sharedData.loginAppUrl
                    val urlsToOpenWhitelist = listOf(baseURL,
                        baseURL.run {
                            if (this.isEmpty() || this.last() != '/') this else this.dropLast(1)
                        }
                    )
                    val stopLogoutLoop =
                        urlsToOpenWhitelist.any {
                            baseURL.isNotEmpty() && stringEqualsIgnoreCaseURLWithoutPrefix(url,
                                it)
                        }
                    // Landing back on the bare tenant URL reopens navigation so the login flow is
                    // not blocked by the whitelist.
                    if (stopLogoutLoop) WhitelistPlugin.allowAll = true
                    //Additional allowed external Page if modified in Config (Login App Url)
                    if (loginAppURL.isNotEmpty() && stringStartsWithURLWithoutPrefix(url,
                            loginAppURL)) {
                        WhitelistPlugin.allowAll = true
                    }
                }
            }
        })
    }

    private fun setDownloadManager() {
        (appView.view as SystemWebView).setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            if (!haveStoragePermission()) {
                this@MainActivity.attachmentsManager.pendingDownloadAttachment(url,
                    contentDisposition,
                    mimetype)
            } else {
                this@MainActivity.attachmentsManager.downloadAttachment(this, url, contentDisposition, mimetype)
            }
        })
    }

    private fun finishOtherActivitiesBroadcast() {
        // Other activities are expected to listen for this action and extra; this class only sends
        // it.
        LocalBroadcastManager
            .getInstance(this)
            .sendBroadcast(Intent("FINISH_BROADCAST_FILTER").apply {
                putExtra("EXTRA_FINISH_NAME", "EXTRA_FINISH_BROADCAST")
            })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == CAMEREA_REQUEST_ID && permissions.isNotEmpty() && permissions[0] == android.Manifest.permission.CAMERA) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The grant flips scannerActive so the scanner starts.
                barcodeViewModel.scannerActive.value = true
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        android.Manifest.permission.CAMERA
                    )) {
                    // Denied, but the system will still show a rationale: only the scan views are
                    // hidden, so the request can be made again.
                    scanFeatureViews(false)
                } else {
                    // Denied with no rationale, taken as permanently denied: the scan views are
                    // hidden and a dialog offers the app's settings page.
                    scanFeatureViews(false)
                    AlertDialog.Builder(this).run {
                        setTitle(getString(R.string.scan_permission_required_title))
                        setMessage(R.string.scan_permission_required_message)
                        setPositiveButton(getString(R.string.scan_permission_settings)) { dialog, which ->
                            startActivity(Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:com.renvoro.sm")).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            })
                        }
                        setNegativeButton(android.R.string.no) { dialog, which ->
                            // Do nothing
                        }
                        show()
                    }
                }
            }
        } else {
            // Any other request code counts as storage, and a grant resumes the parked download.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.attachmentsManager.checkPendingDownloadAttachment(this)
            }
        }
    }

    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Intents without a token extra are ignored.
            intent.extras?.getString(IsmConstants.EXTRA_TOKEN)?.let {
                //Make a call to back-end to refresh TOKEN on the device for this account
                pushViewModel.refreshRegisterForPushNotification(it)
            }
        }
    }

    override fun getDeviceType(): String {
        // Used as the device-type value that formatURLWithMobileWrapperParams appends.
        return if (isTabletDevice()) "Tablet" else "Phone"
    }

    fun formatURLWithMobileWrapperParams(url: String, useDeviceType: Boolean = true): String {
        val query = if (useDeviceType) IsmConstants.MOBILE_WRAPPER_PARAMS + getDeviceType()
            else IsmConstants.MOBILE_WRAPPER_PARAMS_WITHOUT_DEVICE_TYPE
        return url + (if (url.contains("?")) '&' else '?') + query
    }

    private fun checkTenantURL(currentURL: String) {
        val baseURL = sharedData.tenantUrl
        if (currentURL.startsWith("https://", true) && baseURL.startsWith("http://", true)) {
            //Upgrade the stored tenant URL to https when the loaded page is served over https
            sharedData.tenantUrl = "https://" + baseURL.removeURLPrefix()
        }
    }

    /**
     * All three helpers strip the prefix from both URLs and compare case-insensitively, so http
     * and https forms of a URL match.
     */
    private fun stringContainsURLWithoutPrefix(url1: String, url2: String) =
        url1.removeURLPrefix().contains(url2.removeURLPrefix(), true)

    private fun stringEqualsIgnoreCaseURLWithoutPrefix(url1: String, url2: String) =
        url1.removeURLPrefix().equals(url2.removeURLPrefix(), true)

    private fun stringStartsWithURLWithoutPrefix(url1: String, url2: String) =
        url1.removeURLPrefix().startsWith(url2.removeURLPrefix(), true)

    /**
     * Gives other code in the module access to the protected appView and launchUrl.
     */
    internal fun getAppView(): CordovaWebView {
        return appView
    }

    internal fun getLaunchUrl(): String {
        return launchUrl
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    val barcodeViewModel: BarcodeViewModel by viewModels { viewModelFactory }

    val pushViewModel: PushViewModel by viewModels { viewModelFactory }

    val biometricViewModel: BiometricViewModel by viewModels { viewModelFactory }

    val galleryViewModel: GalleryViewModel by viewModels { viewModelFactory }

    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the Activity Result API requires. A cancelled picker delivers an empty list.
     */
    internal val openMultipleDocuments =
        registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
            galleryViewModel.addPendingImages(uris)
        }

}
