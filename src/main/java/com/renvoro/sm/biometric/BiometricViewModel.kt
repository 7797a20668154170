/*
 * Biometric registration state, driven by a repository. Unregistering is requested by setting a
 * LiveEvent, which switchMap turns into a liveData coroutine that calls the repository, stores the
 * returned token and emits the result once to observers. Registration is two-step:
 * authenticateWithBiometricsResponse records whether the stored token is empty, and
 * registerForBiometricAuthenticationIfNeeded then registers only if it was, so it must be called
 * afterwards.
 */
package com.renvoro.sm.biometric

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.renvoro.sm.repository.BiometricRepository
import com.renvoro.sm.repository.utils.Resource
import com.renvoro.sm.repository.utils.Status
import com.renvoro.sm.util.LiveEvent
import com.renvoro.sm.util.toSingleEvent

import javax.inject.Inject

import kotlinx.coroutines.launch

class BiometricViewModel @Inject constructor(
    context: Context,
    private var biometricRepository: BiometricRepository
) : AndroidViewModel(context.applicationContext as Application) {
    /**
     * Set only by pendingBiometricRegistration and cleared once registration is launched.
     */
    private var pendingGenerateBiometricToken = false
    private val executeUnregisterBiometricAuthentication = LiveEvent<Unit>()
    val unregisterBiometricResult: LiveEvent<Resource<String>>

    init {
        val data = executeUnregisterBiometricAuthentication.switchMap {
            liveData<Resource<String>> {
                val resource = biometricRepository.unregisterBiometricAuthentication()
                // The token is stored whatever the status; a null data becomes an empty string
                // through saveBiometricToken.
                saveBiometricToken(resource.data)
                emit(resource)
            }
        }

        // Wrapped as a single event so each result reaches an observer once.
        unregisterBiometricResult = data.toSingleEvent()
    }

    fun isDeviceCapableForBiometrics(): Int {
        return biometricRepository.isDeviceCapableForBiometrics()
    }

    private fun registerForBiometricAuthentication() {
        viewModelScope.launch {
            val resource = biometricRepository.registerBiometricAuthentication()
            // Unlike unregistering, a failed registration stores nothing.
            if (resource.status == Status.SUCCESS) {
                saveBiometricToken(resource.data)
            }
        }
    }

    fun saveBiometricToken(biometricToken: String?) {
        biometricRepository.saveBiometricToken(biometricToken ?: "")
    }

    private fun pendingBiometricRegistration() {
        pendingGenerateBiometricToken = biometricRepository.emptyBiometricToken()
    }

    fun authenticateWithBiometricsResponse(): String {
        pendingBiometricRegistration()
        return biometricRepository.authenticateWithBiometricsResponse()
    }

    fun registerForBiometricAuthenticationIfNeeded() {
        if (pendingGenerateBiometricToken) {
            registerForBiometricAuthentication()
            // Cleared as soon as the coroutine is launched, not on success, so a failure is not
            // retried until authenticateWithBiometricsResponse sets the flag again.
            pendingGenerateBiometricToken = false
        }
    }

    fun unregisterBiometricAuthentication() {
        // Each assignment re-triggers switchMap, running a new unregister call.
        executeUnregisterBiometricAuthentication.value = Unit
    }
}
