/*
 * Runs the app's REST calls against the tenant server Host starts and checks how answers and
 * failures are handled. One test looks up a typed barcode, which is then stored or refused. A
 * missing session cookie leads to logout, and the tenant's FCM config starts Firebase. The push
 * token is registered and then removed at logout. The last test maps each kind of failure, from
 * HTTP status to timeout, to its ErrorType.
 */
package com.renvoro.sm

import android.content.Intent
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import com.google.firebase.FirebaseApp
import com.renvoro.sm.repository.utils.ErrorType
import com.renvoro.sm.repository.utils.ResponseHandler
import com.renvoro.sm.repository.utils.Status
import com.renvoro.sm.util.FirebaseUtils
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

/** The app's calls to the tenant server stand-in (Host.serverUrl) and how their answers are handled. */
@RunWith(RobolectricTestRunner::class)
class RestTest {
    /**
     * The server starts on first use and is shared by every test here.
     */
    private val url = Host.serverUrl

    /**
     * Sets the server URL first, then leaves the login cookies for that same URL.
     */
    private fun signedIn() = Host.launch().also {
        Host.exec(it, "setServerUrl", url)
        Host.login(url)
    }

    /**
     * Reads the text of the custom toast layout, not the toast's plain text.
     */
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvCustomToast)!!.text.toString()

    @Test
    fun typedBarcodeOfAnAssetBecomesASyncedScanAndAnUnknownOneIsDropped() {
        val activity = signedIn()
        Host.exec(activity, "startBarcodeScan")
        val model = activity.barcodeViewModel
        // The barcode is added only after the saved search conditions have loaded.
        Host.idleUntil { model.savedSearchedConditions.isNotEmpty() }

        model.addPendingScans(null, listOf("RVB-100002"))
        // A scan stays pending until its lookup answers, so this waits for the server's reply.
        Host.idleUntil { model.scannedAssets.value?.any { !it.pending } == true }
        val scan = model.scannedAssets.value!!.single()
        assertEquals(listOf("RVB-100002", "Monitor 27in", "SN-7730-0002", "AT-1002"), listOf(scan.metadata, scan.name, scan.serialNumber, scan.assetTag))

        model.addPendingScans(null, listOf("RVB-999999"))
        // The waiting ends once a toast has shown and the list still holds exactly one scan.
        Host.idleUntil { ShadowToast.shownToastCount() > 0 && model.scannedAssets.value?.size == 1 }
        assertEquals(activity.getString(R.string.scan_failure_asset), toast())
        // The unknown barcode is dropped, and the earlier asset stays alone in the list.
        assertEquals("RVB-100002", model.scannedAssets.value!!.single().metadata)
    }

    @Test
    fun scannerWithoutSessionCookieLogsOut() {
        val activity = Host.launch()
        Host.exec(activity, "setServerUrl", url)
        // Only UserSettings is set and no SID, so the session cookie is missing.
        CookieManager.getInstance().setCookie(url, "UserSettings=User=jdoe&Role=SelfService")
        Host.exec(activity, "startBarcodeScan")

        val webView = shadowOf(activity.appView.view as WebView)
        Host.idleUntil { webView.lastLoadedUrl.orEmpty().contains("Account/Logout") }
        // The WebView is sent to the logout page with keepRole=false.
        assertTrue(webView.lastLoadedUrl.startsWith(url + "Account/Logout?keepRole=false"))
        assertEquals(activity.getString(R.string.failure_not_authorized), toast())
    }

    @Test
    fun fcmConfigStartsFirebaseAndThePushTokenIsRegisteredThenUnregisteredAtLogout() {
        // A fixed ANDROID_ID lets the test fetch the device's registration record by that id.
        val deviceId = Host.androidId("rest-push-device")
        val activity = signedIn()
        FirebaseUtils.resetFirebase() // as in a new process: no Firebase app before the tenant's config
        // Loading a tenant page is what fetches the FCM config and starts Firebase with it.
        Host.pageFinished(activity, url + "Modules/SelfService/")
        Host.idleUntil { FirebaseApp.getApps(activity).isNotEmpty() }
        // Both options come from the tenant's config reply.
        assertEquals("AStandInKeyForTheLocalTenantServer00000", FirebaseApp.getInstance().options.apiKey)
        assertEquals("tenant-stand-in", FirebaseApp.getInstance().options.projectId)

        // FCM's servers can't be reached: its service hands a new token over as FCM's dispatch does.
        Robolectric.buildService(ISMMessagingService::class.java).create().get()
            .handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1"))
        // Polls the server's registration record until the token appears.
        Host.idleUntil { Host.registration(deviceId).contains("\"ivnt_FCMToken\":\"fcm-token-1\"") }
        assertTrue(Host.registration(deviceId).contains("\"ivnt_DeviceOS\":\"android\""))

        shadowOf(activity).clickMenuItem(R.id.action_logout)
        // Logout removes the token; the biometric unregistering succeeds, and the record keeps
        // only the device id.
        Host.idleUntil { !Host.registration(deviceId).contains("ivnt_FCMToken") }
        assertSame(Status.SUCCESS, activity.biometricViewModel.unregisterBiometricResult.value!!.status)
        assertEquals("{\"ivnt_DeviceId\":\"$deviceId\"}", Host.registration(deviceId))
    }

    @Test
    fun eachFailureOfACallMapsToItsErrorType() {
        // No login yet, so the first call goes out without a session cookie.
        val activity = Host.launch()
        val repository = activity.barcodeViewModel.barcodeRepository
        // Sets the given URL as the tenant through the plug-in, fetches the saved search
        // conditions, and keeps only the error type.
        fun conditionsFrom(tenantUrl: String): ErrorType? {
            Host.exec(activity, "setServerUrl", tenantUrl)
            return runBlocking { repository.getSavedSearchConditions() }.errorType
        }
        assertSame(ErrorType.Unauthorised, conditionsFrom(url))
        Host.login(url)
        // An unknown barcode in a signed-in session maps to NotFound.
        assertSame(ErrorType.NotFound, runBlocking { repository.executeSavedSearch(mapOf("ivnt_Barcode" to "RVB-999999")) }.errorType)
        // The GET lands on the POST-only lookup (405), then on the FCM config, a reply without conditions.
        assertSame(ErrorType.Http, conditionsFrom(url + "api/odata/businessobject/cis/Barcode_Scan_Lookup_Fields?to="))
        assertSame(ErrorType.General, conditionsFrom(url + "api/rest/config/GetFcmClientConfig?platform=android&to="))
        // A port that was just bound and released has nothing listening on it, so the connection
        // is refused.
        assertSame(ErrorType.Connection, conditionsFrom("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"))
        // The .invalid domain is reserved and never resolves.
        assertSame(ErrorType.UnknownHost, conditionsFrom("http://tenant.invalid/"))

        // AppModule's timeouts are 30 s: a server that accepts and never answers, with a short read timeout.
        ServerSocket(0).use { silent ->
            val client = OkHttpClient.Builder().readTimeout(300, TimeUnit.MILLISECONDS).build()
            val timeout = assertThrows(SocketTimeoutException::class.java) {
                client.newCall(Request.Builder().url("http://127.0.0.1:${silent.localPort}/").build()).execute()
            }
            // The caught exception goes straight to ResponseHandler, without a repository call.
            assertSame(ErrorType.SocketTimeOut, ResponseHandler().handleException<Unit>(timeout).errorType)
        }
    }
}
