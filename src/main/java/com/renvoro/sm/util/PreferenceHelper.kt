/*
 * Wraps a private SharedPreferences file in Kotlin extension properties. Each getter reads a
 * string key and falls back to an empty string, and each setter writes through editMe, so writes
 * are applied asynchronously. Callers get the file with ismPreferences() and then use the
 * properties on it; editMeNow is the blocking alternative.
 */
package com.renvoro.sm.util

import android.content.Context
import android.content.SharedPreferences

object PreferenceHelper {

    private const val ISM_PREFERENCE = "IsmPreference"
    private const val PREFERENCE_KEY_TENANT_URL = "ServerUrl"
    private const val PREFERENCE_KEY_LOGIN_APP_URL = "LoginAppUrl"
    private const val PREFERENCE_KEY_BIOMETRIC_TOKEN = "PREFERENCE_KEY_BIOMETRIC_TOKEN"


    /**
     * MODE_PRIVATE keeps the file readable only by this app's user ID.
     */
    fun Context.customPreference(name: String): SharedPreferences =
        getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * applies the edits made by operation to shared preference
     */
    inline fun SharedPreferences.editMe(operation: (SharedPreferences.Editor) -> Unit) {
        val editor = edit()
        operation(editor)
        // apply() updates the in-memory copy at once and writes to disk in the background, so the
        // caller is not blocked.
        editor.apply()
    }


    /**
     * commits the edits made by operation to shared preference immediately
     */
    inline fun SharedPreferences.editMeNow(operation: (SharedPreferences.Editor) -> Unit) {
        val editor = edit()
        operation(editor)
        // commit() blocks until the write finishes, and its boolean result is discarded here.
        editor.commit()
    }

    /**
     * A missing key reads as an empty string, never null.
     */
    var SharedPreferences.tenantUrl
        get() = getString(PREFERENCE_KEY_TENANT_URL, "") ?: ""
        set(value) {
            this.editMe {
                it.putString(PREFERENCE_KEY_TENANT_URL, value)
            }
        }
    var SharedPreferences.loginAppUrl
        get() = getString(PREFERENCE_KEY_LOGIN_APP_URL, "") ?: ""
        set(value) {
            this.editMe {
                it.putString(PREFERENCE_KEY_LOGIN_APP_URL, value)
            }
        }
    var SharedPreferences.biometricToken
        get() = getString(PREFERENCE_KEY_BIOMETRIC_TOKEN, "") ?: ""
        set(value) {
            this.editMe {
                it.putString(PREFERENCE_KEY_BIOMETRIC_TOKEN, value)
            }
        }

    var SharedPreferences.clearValues: () -> Unit
        get() = {

        }
        set(value) {
            this.editMe {
                it.clear()
            }
        }

    fun Context.ismPreferences(): SharedPreferences = customPreference(
        ISM_PREFERENCE
    )

}
