/*
 * Sets up push notifications by fetching the FCM configuration from the repository, initialising
 * Firebase with it, and registering the token that Firebase returns through its callback. The last
 * token is kept in pushToken, so a refreshed token triggers registration only when it differs.
 * Unregistering goes through a LiveEvent trigger that switchMap turns into a liveData block
 * calling the repository, exposed as a single-event result.
 */
package com.renvoro.sm.push

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.renvoro.sm.model.FirebaseSetup
import com.renvoro.sm.repository.PushRepository
import com.renvoro.sm.repository.utils.Resource
import com.renvoro.sm.repository.utils.Status
import com.renvoro.sm.util.FirebaseUtils
import com.renvoro.sm.util.LiveEvent
import com.renvoro.sm.util.toSingleEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

class PushViewModel @Inject constructor(
    context: Context,
    private var pushRepository: PushRepository,

    ) : AndroidViewModel(context.applicationContext as Application) {

    private val executeUnregisterFromPushNotification = LiveEvent<Unit>()
    val unregisterPushResult: LiveEvent<Resource<Unit>>
    private var pushToken = String()

    init {
        // Each value set on the trigger starts a new liveData block, so every request calls the
        // repository again; the block runs only while the result is observed.
        val data = executeUnregisterFromPushNotification.switchMap {
            liveData {
                emit(pushRepository.unRegisterFromPushNotification())
            }
        }
        unregisterPushResult = data.toSingleEvent()
    }

    fun getFCMConfiguration(){
        viewModelScope.launch {
            val firebaseSetup: Resource<FirebaseSetup> = pushRepository.getFCMConfig()
            // If the status is not SUCCESS, or the data is null, Firebase setup is skipped and
            // nothing is registered.
            if (firebaseSetup.status == Status.SUCCESS) {
                firebaseSetup.data?.let {
                    FirebaseUtils.initFirebase(
                        getApplication(), it.mobilesdkAppId, it.currentKey, it.projectId
                    ) { pushToken ->
                        this@PushViewModel.pushToken = pushToken
                        registerForPushNotification(this@PushViewModel.pushToken)
                    }
                }
            }
        }
    }

    fun refreshRegisterForPushNotification(newToken: String) {
        // An unchanged token is ignored, which avoids sending the same registration twice.
        if (newToken != pushToken) {
            pushToken = newToken
            registerForPushNotification(pushToken)
        }
    }

    /**
     * Register for push notification.
     * @param pushToken Push token to be sent for push notification.
     */
    private fun registerForPushNotification(pushToken: String) {
        viewModelScope.launch {
            pushRepository.registerForPushNotification(pushToken)
        }
    }

    /**
     * Custom function to trigger unregister from push notification
     */
    fun unRegisterFromPushNotification() {
        executeUnregisterFromPushNotification.value = Unit
    }
}
