/*
 * Turns incoming FCM messages into system notifications and hands refreshed registration tokens to
 * in-process listeners. onMessageReceived sends a data payload and a notification payload to
 * separate sendNotification overloads. Each overload builds the notification through
 * createNotification, ensures the channel exists, then posts it. Tapping a notification reopens
 * MainActivity, carrying a record id when it came from a data payload. Token delivery uses the
 * LocalBroadcastManager obtained in onCreate.
 */
package com.renvoro.sm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import com.renvoro.sm.util.IsmConstants

import org.apache.cordova.LOG

/**
 * Extension of FCM that shows received data and notification messages
 * as system notifications and broadcasts refreshed push tokens locally.
 */
class ISMMessagingService : FirebaseMessagingService() {
  /**
   * Set only in onCreate; while it is null, token broadcasts are dropped without error.
   */
  private var broadcaster: LocalBroadcastManager? = null

  override fun onCreate() {
    broadcaster = LocalBroadcastManager.getInstance(this)
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    // A message carrying both a data and a notification payload posts two separate notifications,
    // one per branch.
    if (remoteMessage.data.isNotEmpty()) {
      sendNotification(remoteMessage.data)
    }
    remoteMessage.notification?.let {
      sendNotification(it)
    }
  }

  /**
   * Called if the FCM registration token is updated.
   */
  override fun onNewToken(token: String) {
    LOG.d(TAG, "Refreshed Push Token: $token")
    sendRegistrationToServer(token)
  }

  /**
   * Sends the token only as an in-process local broadcast under ACTION_REFRESH_TOKEN; any
   * forwarding is left to its receivers.
   */
  private fun sendRegistrationToServer(token: String) {
    val intent = Intent(IsmConstants.ACTION_REFRESH_TOKEN).apply {
      putExtra(IsmConstants.EXTRA_TOKEN, token)
    }
    broadcaster?.sendBroadcast(intent)
  }

  private fun createNotification(
    title: String? = "",
    contentText: String? = "",
    largeIcon: Bitmap? = null,
    businessObjectId: String? = null
  ): Notification {
    val intent = Intent(this, MainActivity::class.java).apply {
      addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      // Data payloads pass an empty string, not null, for a missing record id, so they always add
      // this extra; notification payloads pass null and add none.
      businessObjectId?.let { businessObjectId ->
        putExtra(IsmConstants.EXTRA_BUSINESS_OBJECT_REC_ID, businessObjectId)
      }
    }
    // FLAG_ONE_SHOT lets this intent open MainActivity only once. The request code follows the
    // record id, so a pending intent of another record's notification is not reused.
    val pendingIntent =
      PendingIntent.getActivity(this, businessObjectId.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT)
    // Must match the id used in createNotificationChannel, since on Android O and later a
    // notification is shown only on an existing channel.
    val channelId = getString(R.string.default_notification_channel_id)

    val notificationBuilder = NotificationCompat.Builder(this, channelId)
      .setSmallIcon(R.drawable.logo_notification)
      .setColor(ContextCompat.getColor(this, R.color.redLogo))
      .setContentTitle(title)
      .setContentText(contentText)
      .setStyle(
        NotificationCompat.BigTextStyle()
          .setBigContentTitle(title)
          .bigText(contentText)
      )
      .setDefaults(Notification.DEFAULT_ALL)
      .setAutoCancel(true)
      .setContentIntent(pendingIntent)
    largeIcon?.let { notificationBuilder.setLargeIcon(it) }
    return notificationBuilder.build()
  }

  private fun createNotificationChannel(notificationManager: NotificationManager) {
    val channelId = getString(R.string.default_notification_channel_id)
    // Create Notification Channel for Android O and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Creating a channel that already exists with the same settings has no effect, so calling
      // this before every post leaves a single channel.
      val name = getString(R.string.default_notification_channel_name)
      NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT).apply {
        enableLights(true)
        enableVibration(true)
        notificationManager.createNotificationChannel(this)
      }
    }
  }

  /**
   *
   * @param messageBody Map data of the notification received
   */
  private fun sendNotification(messageBody: MutableMap<String, String>) {
    val notificationManager =
      getSystemService(NOTIFICATION_SERVICE) as NotificationManager

    // Missing keys become empty strings, so title and text are never null here, and an absent
    // BusinessObject falls through to the info icon.
    val notification = createNotification(
      mapGetOrDefault(messageBody, NOTIFICATION_DATA_TITLE),
      mapGetOrDefault(messageBody, NOTIFICATION_DATA_MESSAGE),
      getLargeIcon(this, mapGetOrDefault(messageBody, NOTIFICATION_DATA_BUSINESS_OBJECT)),
      mapGetOrDefault(messageBody, NOTIFICATION_DATA_BUSINESS_OBJECT_REC_ID)
    )
    createNotificationChannel(notificationManager)
    // The id is the low 32 bits of the time in milliseconds, so posts usually stack; two in the
    // same millisecond share an id and the later replaces the earlier.
    notificationManager.notify(System.currentTimeMillis().toInt(), notification)
  }

  private fun sendNotification(remoteNotification: RemoteMessage.Notification?) {
    val notificationManager =
      getSystemService(NOTIFICATION_SERVICE) as NotificationManager

    // Only title and body are used; with no record id the request code is the hash of null, which
    // is 0, shared by every notification from this path.
    val notification = createNotification(
      remoteNotification?.title,
      remoteNotification?.body
    )
    createNotificationChannel(notificationManager)
    notificationManager.notify(System.currentTimeMillis().toInt(), notification)
  }

  private fun getLargeIcon(context: Context, businessObject: String): Bitmap {
    // Matching is a case-insensitive substring search and the first matching branch wins, so
    // "ServiceReqTask" gets the service request icon, not the task icon, and an empty string gets
    // info.
    val icon = when {
      businessObject.contains("announcement", true) -> R.drawable.announcement
      businessObject.contains("approval", true) -> R.drawable.approval
      businessObject.contains("change", true) -> R.drawable.change
      businessObject.contains("incident", true) -> R.drawable.incidents
      businessObject.contains("knowledge", true) -> R.drawable.knowledge
      businessObject.contains("problem", true) -> R.drawable.problem
      businessObject.contains("servicereq", true) -> R.drawable.service_request
      businessObject.contains("task", true) -> R.drawable.tasks
      else -> R.drawable.info
    }
    return BitmapFactory.decodeResource(context.resources, icon)
  }

  private fun mapGetOrDefault(
    map: MutableMap<String, String>,
    key: String,
    defaultValue: String = ""
  ): String {
    return map[key] ?: defaultValue
  }

  companion object {
    private val TAG = ISMMessagingService::class.java.simpleName
    /**
     * Keys read from the data payload; lookups are exact and case-sensitive, so "businessobject"
     * would not match.
     */
    private const val NOTIFICATION_DATA_MESSAGE = "message"
    private const val NOTIFICATION_DATA_TITLE = "title"
    private const val NOTIFICATION_DATA_BUSINESS_OBJECT = "BusinessObject"
    private const val NOTIFICATION_DATA_BUSINESS_OBJECT_REC_ID = "BusinessObjectRecId"
    private const val NOTIFICATION_DATA_ID = "NotificationId"
    private const val NOTIFICATION_ID = 9587
  }
}
