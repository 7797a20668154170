/*
 * Manages this device's biometric token. It checks whether a token is stored, saves one, and
 * formats it with the device id into a response string. It also registers or unregisters the
 * device with the tenant's biometric endpoint. Both network calls send the device id, the platform
 * and the Android API level. They return the token from the reply wrapped in a Resource, and any
 * exception is logged and converted by ResponseHandler.
 */
package com.renvoro.sm.repository

import android.os.Build
import android.text.TextUtils
import com.renvoro.sm.model.BiometricsRegisterRequest
import com.renvoro.sm.network.APIInterface
import com.renvoro.sm.network.ENDPOINT_ENABLE_BIOMETRIC
import com.renvoro.sm.repository.utils.Resource
import com.renvoro.sm.repository.utils.ResponseHandler
import com.renvoro.sm.util.IsmConstants
import com.renvoro.sm.util.SharedData
import javax.inject.Inject
import javax.inject.Singleton
import org.apache.cordova.LOG

@Singleton
class BiometricRepository @Inject constructor(
    private val sharedData: SharedData,
    private val apiInterface: APIInterface,
    private val responseHandler: ResponseHandler
) {
    fun isDeviceCapableForBiometrics() = sharedData.isDeviceCapableForBiometrics()

    fun emptyBiometricToken(): Boolean {
        // TextUtils.isEmpty is true for both null and an empty string, so a cleared token also
        // counts as missing.
        return TextUtils.isEmpty(sharedData.biometricToken)
    }

    fun saveBiometricToken(biometricToken: String) {
        sharedData.biometricToken = biometricToken
    }

    fun authenticateWithBiometricsResponse(): String {
        // The constant's placeholders are filled with the stored token first and the device id
        // second.
        return String.format(
            IsmConstants.AUTHENTICATE_WITH_BIOMETRICS_RESPONSE,
            sharedData.biometricToken,
            sharedData.deviceID
        )
    }

    suspend fun registerBiometricAuthentication(): Resource<String> {
        return try {
            // SDK_INT is the device's Android API level as an integer; for example, 33 is sent as
            // the string "33".
            val sdk = Build.VERSION.SDK_INT.toString()

            val biometricsRegisterRequest = BiometricsRegisterRequest(sharedData.deviceID, IsmConstants.PLATFORM, sdk)

            val response = apiInterface.enableBioMetricAuthentication(
                url = String.format(
                    ENDPOINT_ENABLE_BIOMETRIC,
                    sharedData.tenantUrl
                ),
                authorization = sharedData.sid,
                payload = biometricsRegisterRequest
            )

            // A reply without a token is thrown as NullPointerException and returned as an error
            // Resource. This method does not store the token; saveBiometricToken is the separate
            // step that does.
            responseHandler.handleSuccess(response.bioMetricToken ?: throw NullPointerException())
        } catch (e: Exception) {
            LOG.e(TAG, "registerBiometricAuthentication failure: $e")
            responseHandler.handleException(e)
        }
    }

    suspend fun unregisterBiometricAuthentication(): Resource<String> {
        return try {
            val sdk = Build.VERSION.SDK_INT.toString()

            // The empty fourth argument clears the registration on the same endpoint
            val biometricsRegisterRequest = BiometricsRegisterRequest(sharedData.deviceID, IsmConstants.PLATFORM, sdk, "")

            // Uses the same endpoint and API call as registration; only the payload differs.
            val response = apiInterface.enableBioMetricAuthentication(
                url = String.format(
                    ENDPOINT_ENABLE_BIOMETRIC,
                    sharedData.tenantUrl
                ),
                authorization = sharedData.sid,
                payload = biometricsRegisterRequest
            )

            // Success still requires a non-null token in the reply; otherwise the thrown exception
            // ends up as an error Resource.
            responseHandler.handleSuccess(response.bioMetricToken ?: throw NullPointerException())
        } catch (e: Exception) {
            LOG.e(TAG, "unregisterBiometricAuthentication failure: $e")
            responseHandler.handleException(e)
        }
    }

    companion object {
        private val TAG: String = BiometricRepository::class.java.simpleName
    }
}
