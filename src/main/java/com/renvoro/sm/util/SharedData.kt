/*
 * Gives injected callers per-device session and user state, backed by the preferences file and the
 * WebView cookie jar. URL and token properties pass straight through to the preference extensions.
 * The biometric token is encrypted by KeyStoreHelper before it is stored and decrypted when read.
 * Session id, user id and role are not stored: each read fetches the cookie string for the saved
 * tenant URL and parses it again, so they stay empty until tenantUrl is set and cookies exist for
 * it.
 */
package com.renvoro.sm.util

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.text.TextUtils
import android.webkit.CookieManager
import com.renvoro.sm.util.PreferenceHelper.biometricToken
import com.renvoro.sm.util.PreferenceHelper.ismPreferences
import com.renvoro.sm.util.PreferenceHelper.loginAppUrl
import com.renvoro.sm.util.PreferenceHelper.tenantUrl
import java.net.HttpCookie
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SharedData @Inject constructor(
    private val context: Context,
    private val ismPreferences: SharedPreferences
) {

    val deviceID: String
        get() {
            // ANDROID_ID is looked up on every read rather than cached.
            return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }
    /**
     * Preferences hold only the encrypted form under KEYSTORE_ALIAS, so every read runs a
     * decryption.
     */
    var biometricToken: String
        get() = KeyStoreHelper.decrypt(
            context,
            IsmConstants.KEYSTORE_ALIAS,
            ismPreferences.biometricToken
        )
        set(value) {
            ismPreferences.biometricToken =
                KeyStoreHelper.encrypt(context, IsmConstants.KEYSTORE_ALIAS, value)
        }

    val sid: String
        get() {
            val cookie = CookieManager.getInstance().getCookie(ismPreferences.tenantUrl)
            if (!cookie.isNullOrBlank()) {
                // Spaces are stripped before splitting, so "a=1; SID=xyz" becomes ["a=1",
                // "SID=xyz"] and yields "xyz". The first cookie named COOKIE_SID wins, and "" is
                // returned if none matches.
                val cookieArr = cookie.replace(" ".toRegex(), "").split(";").toTypedArray()
                for (ck in cookieArr) {
                    for (cookieO in HttpCookie.parse(ck)) {
                        if (cookieO.name == IsmConstants.COOKIE_SID) {
                            return cookieO.value
                        }
                    }
                }
            }
            return ""
        }

    // Parses the UserSettings cookie of the tenant into key/value pairs
    private fun getUserDetails(context: Context): Map<String, String> {
        val cookieManager = CookieManager.getInstance()
        // A null cookie string from CookieManager gives an empty map.
        val cookie = cookieManager.getCookie(context.ismPreferences().tenantUrl) ?: return mapOf()
        return if (cookie.isNotBlank()) {
            val cookieArr = cookie.replace(" ".toRegex(), "").split(";")
            for (ck in cookieArr) {
                for (cookieO in HttpCookie.parse(ck)) {
                    if (cookieO.name == IsmConstants.USER_SETTINGS) {
                        // Splits at the first '=' only, so values may contain '='. For example,
                        // "User=a&Role=b=c" gives {User=a, Role=b=c}. With duplicate keys, the
                        // last one wins. A piece without '=' gets an empty value.
                        return cookieO.value.split("&").map {
                            Pair(
                                it.split("=", limit = 2)[0],
                                it.split("=", limit = 2).getOrElse(1) { "" }
                            )
                        }.toMap()
                    }
                }
            }
            mapOf()
        } else {
            mapOf()
        }
    }

    val userId: String
        get() {
            // Each read parses the cookie again, and a missing User key gives an empty string.
            return getUserDetails(context.applicationContext)[IsmConstants.USER] ?: ""
        }

    val userRole: String
        get() {
            return getUserDetails(context.applicationContext)[IsmConstants.ROLE] ?: ""
        }


    var tenantUrl: String
        get() = ismPreferences.tenantUrl
        set(value) {
            // The write goes through the preference setter, which uses apply().
            ismPreferences.tenantUrl = value
        }

    var loginAppUrl: String
        get() = ismPreferences.loginAppUrl
        set(value) {
            ismPreferences.loginAppUrl = value
        }

    // 0: biometrics unavailable, 1: no stored token, 2: ready
    fun isDeviceCapableForBiometrics(): Int {
        return when {
            // Availability is checked first, so the token is not decrypted when biometrics are
            // unavailable.
            !context.isBiometricAvailable -> 0

            TextUtils.isEmpty(
                biometricToken
            ) -> 1

            else -> 2
        }
    }


}
