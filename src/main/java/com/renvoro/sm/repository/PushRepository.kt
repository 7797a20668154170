/*
 * Calls the tenant's push endpoints to fetch this app's Firebase client settings, register a push
 * token and unregister the device. Each call fills an endpoint template with sharedData.tenantUrl,
 * sends sharedData.sid, and wraps the outcome in a Resource through ResponseHandler. Any exception
 * is logged and returned as a failure Resource, so callers check the Resource instead of catching
 * errors.
 */
package com.renvoro.sm.repository

import android.os.Build
import com.renvoro.sm.BuildConfig
import com.renvoro.sm.model.FirebaseSetup
import com.renvoro.sm.model.PushRegisterRequest
import com.renvoro.sm.network.APIInterface
import com.renvoro.sm.network.ENDPOINT_FCM_CONFIG
import com.renvoro.sm.network.ENDPOINT_PUSH_REGISTER
import com.renvoro.sm.network.ENDPOINT_PUSH_UNREGISTER
import com.renvoro.sm.repository.utils.Resource
import com.renvoro.sm.repository.utils.ResponseHandler
import com.renvoro.sm.util.IsmConstants
import com.renvoro.sm.util.SharedData
import javax.inject.Inject
import javax.inject.Singleton
import org.apache.cordova.LOG

@Singleton
class PushRepository @Inject constructor(
    private val sharedData: SharedData,
    private val apiInterface: APIInterface,
    private val responseHandler: ResponseHandler
)  {

    companion object {
        private val TAG: String = PushRepository::class.java.simpleName
    }

    suspend fun getFCMConfig() : Resource<FirebaseSetup> {
        try {
            val fcmClientConfigURL = String.format(
                ENDPOINT_FCM_CONFIG,
                sharedData.tenantUrl
            )
            val fcmClientConfigResult = apiInterface.getFcmClientConfig(
                fcmClientConfigURL,
                sharedData.sid, IsmConstants.PLATFORM
            )

            // Uses the first client whose Android package name equals BuildConfig.APPLICATION_ID,
            // and treats a null client list as empty. A missing app id, key or project id becomes
            // an empty string rather than a failure.
            for (client in fcmClientConfigResult.client ?: emptyList()) {
                // Filter only client with our appPackage
                if (client?.clientInfo?.androidClientInfo?.packageName == BuildConfig.APPLICATION_ID) {
                    // Only the first apiKey entry is read, and an empty apiKey list throws on
                    // get(0), which the catch turns into a failure.
                    val firebaseInfo = FirebaseSetup(
                        client.clientInfo?.mobilesdkAppId ?: "",
                        client.apiKey?.get(0)?.currentKey ?: "",
                        fcmClientConfigResult.projectInfo?.projectId ?: ""
                    )
                    return responseHandler.handleSuccess(firebaseInfo)
                }
            }
            // Reached when no client matches, so that case takes the same logging and failure path
            // as a network error.
            throw NullPointerException()
        } catch (exception: Exception) {
            LOG.e(TAG, "getFCMConfig failure: $exception")
            return responseHandler.handleException(exception)
        }
    }

    suspend fun registerForPushNotification(pushToken: String): Resource<Unit> {
        try {
            val apiLevel = Build.VERSION.SDK_INT.toString()
            val registrationRequest = PushRegisterRequest(
                pushToken,
                sharedData.deviceID, IsmConstants.PLATFORM, apiLevel
            )
            val url = String.format(
                ENDPOINT_PUSH_REGISTER,
                sharedData.tenantUrl
            )

            apiInterface.pushRegister(
                url,
                sharedData.sid,
                registrationRequest
            )
            return responseHandler.handleSuccess(Unit)
        } catch (exception: Exception) {
            LOG.e(TAG, "registerForPushNotification failure: $exception")
            return responseHandler.handleException(exception)
        }
    }

    suspend fun unRegisterFromPushNotification() : Resource<Unit> {
        try {
            // The device id goes into the URL as a second format argument after the tenant URL.
            val url = String.format(
                ENDPOINT_PUSH_UNREGISTER,
                sharedData.tenantUrl,
                sharedData.deviceID
            )
            apiInterface.pushUnregister(url, sharedData.sid)
            return responseHandler.handleSuccess(Unit)
        } catch (exception: Exception) {
            LOG.e(TAG, "unRegisterFromPushNotification failure: $exception")
            return responseHandler.handleException(exception)
        }
    }
}
