/*
 * Runs the biometric plug-in actions through Host.exec against a launched MainActivity and
 * compares the encoded answers returned or queued for the web page. Capability answers depend on
 * whether the shadow reports hardware and whether a token is stored. Prompt answers depend on the
 * result played into the shadow prompt. The sign-in test follows a token from registration,
 * through encrypted storage, to revocation.
 */
package com.renvoro.sm

import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import org.apache.cordova.NativeToJsMessageQueue
import org.apache.cordova.engine.SystemWebViewEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/** Biometric sign-in: the device's answers are played by Robolectric's biometric shadows. */
@RunWith(RobolectricTestRunner::class)
class BiometricTest {
    private val url = Host.serverUrl

    /**
     * Each launch sets, on the shadow BiometricManager, whether authentication is possible, before
     * any plug-in call.
     */
    private fun launch(hardware: Boolean = true) = Host.launch().also {
        Shadow.extract<ShadowBiometricManager>(it.getSystemService(BiometricManager::class.java)).setCanAuthenticate(hardware)
    }

    /** What the plug-in answers to the prompt once the device reports [result] (an answer comes later than the call). */
    private fun authenticate(activity: MainActivity, result: () -> Unit): String {
        // The call itself returns no answer. The result is played after the prompt is shown, and
        // idling lets the plug-in post its answer.
        Host.exec(activity, "authenticateWithBiometrics")
        result()
        Host.idle()
        // The answer sits in the web view engine's private message queue, which is reached by
        // reflection and popped in encoded form.
        val queue = SystemWebViewEngine::class.java.getDeclaredField("nativeToJsMessageQueue")
            .apply { isAccessible = true }.get(activity.appView.engine) as NativeToJsMessageQueue
        return queue.popAndEncode(false)
    }

    @Test
    fun capabilityIsNoneWithoutHardwareAndOneWithoutStoredToken() {
        // Without hardware the answer ends in 0; with hardware but no stored token it ends in 1.
        assertEquals("15 S01 QualeVo1 n0", Host.exec(launch(hardware = false), "isDeviceCapableForBiometrics"))
        assertEquals("15 S01 QualeVo1 n1", Host.exec(launch(), "isDeviceCapableForBiometrics"))
    }

    @Test
    fun promptAnswersTokenAndDeviceOnSuccessTrueWhenCancelledElseFalse() {
        val deviceId = Host.androidId()
        val activity = launch()
        // No token is stored yet, so the success answer carries an empty biometricToken with the
        // device id. substringAfter drops the first space-separated field.
        assertEquals("S01 QualeVo1 s{\"biometricToken\":\"\", \"deviceId\":\"$deviceId\"}",
            authenticate(activity) { ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully() }.substringAfter(" "))
        // A user cancel answers true, and a lockout answers false.
        assertEquals("F09 QualeVo1 strue", authenticate(activity) {
            ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
        }.substringAfter(" "))
        assertEquals("F09 QualeVo1 sfalse", authenticate(activity) {
            ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Locked out")
        }.substringAfter(" "))
    }

    @Test
    fun signInWithoutTokenRegistersOnTheNextTenantPageAndStoresTheServerTokenEncrypted() {
        val deviceId = Host.androidId("biometric-device")
        val activity = launch()
        Host.exec(activity, "setServerUrl", url)
        Host.login(url)
        // Success with no stored token leads to registration once a tenant page finishes loading.
        authenticate(activity) { ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully() }
        Host.pageFinished(activity, url + "Modules/SelfService/")

        // Registration completes asynchronously, so the test idles until the activity holds a
        // token.
        Host.idleUntil { activity.sharedData.biometricToken.isNotEmpty() }
        val token = activity.sharedData.biometricToken
        assertTrue(Host.registration(deviceId).contains("\"ivnt_BioMetricToken\":\"$token\""))
        assertEquals("15 S01 QualeVo1 n2", Host.exec(activity, "isDeviceCapableForBiometrics"))
        // The stored preference must be non-empty but must not contain the token in plain text.
        val stored = activity.getSharedPreferences("IsmPreference", 0).getString("PREFERENCE_KEY_BIOMETRIC_TOKEN", "")!!
        assertTrue(stored.isNotEmpty())
        assertFalse(stored.contains(token))

        // Revoking clears the stored token, so the capability answer drops back to 1.
        Host.exec(activity, "revokeBiometricTokenOnClient")
        assertEquals("15 S01 QualeVo1 n1", Host.exec(activity, "isDeviceCapableForBiometrics"))
    }
}
