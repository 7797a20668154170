/*
 * Rebuilds the default Firebase app from the caller's application ID, project ID and API key, then
 * asynchronously hands the push token to a callback. initFirebase first deletes any existing
 * default app so new options can take effect. It then initializes the app and registers a token
 * listener. resetFirebase only performs the deletion step.
 */
package com.renvoro.sm.util

import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import org.apache.cordova.LOG

object FirebaseUtils {
    private val TAG = FirebaseUtils::class.java.simpleName

    fun initFirebase(applicationContext: Context, applicationId: String,
                     apiKey: String, projectId: String,
                     callback: (String) -> Unit) {
        // getInstance throws IllegalStateException when no default app exists yet; that is ignored
        // and the finally block still builds the new app.
        try {
            FirebaseApp.getInstance().delete()
        } catch (e: IllegalStateException) {
        } finally {
            // Create Firebase app instance
            val builder = FirebaseOptions.Builder()
                .setApplicationId(applicationId)
                .setProjectId(projectId)
                .setApiKey(apiKey)
            val options = builder.build()
            FirebaseApp.initializeApp(applicationContext, options)
            // Get push token
            listenForFCMToken(callback)
        }
    }

    private fun listenForFCMToken(callback: (String) -> Unit) {
        val instanceId: FirebaseInstanceId = FirebaseInstanceId.getInstance()

        // Listen for the token generation
        val onCompleteListener = object : OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>) {
                // On a failed token request the callback is simply not called.
                if (!task.isSuccessful) {
                    return
                }

                // A missing result or token is passed on as an empty string rather than null.
                val pushToken: String = task.result?.token ?: ""
                LOG.d(TAG, "Push Token received")
                callback.invoke(pushToken)
            }
        }
        instanceId.instanceId.addOnCompleteListener(onCompleteListener)
    }

    fun resetFirebase() {
        try {
            FirebaseApp.getInstance().delete()
        } catch (e: IllegalStateException) {}
    }

}
