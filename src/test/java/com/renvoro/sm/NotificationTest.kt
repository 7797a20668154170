/*
 * Feeds FCM messages to ISMMessagingService and checks the notifications it posts. A data message
 * carries its title, text and BusinessObject in the data keys, and the business object picks the
 * large icon; a notification message with gcm.n keys gets plain text and no large icon. The tests
 * then send a notification's PendingIntent and check where the WebView ends up. The intent that
 * send starts goes to Host.start when no activity runs, or to Host.newIntent for the running one.
 */
package com.renvoro.sm

import android.app.Notification
import android.app.NotificationManager
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Push messages become notifications; a tap leads to the notification corner (onNewToken: RestTest). */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val tenant = Host.serverUrl
    /**
     * The shadowed NotificationManager records every posted notification, so the tests read them
     * back from it.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Each test gets its own service, built and created through Robolectric.
     */
    private val service = Robolectric.buildService(ISMMessagingService::class.java).create().get()

    /** A data message as FCM hands it over. */
    private fun dataMessage(businessObject: String, recId: String = "REC7") = RemoteMessage(bundleOf("from" to "100000000001", "google.message_id" to "0:1",
        "title" to "Change CHG-7 approved", "message" to "Your change was approved", "BusinessObject" to businessObject, "BusinessObjectRecId" to recId))

    @Test
    fun messagesPostNotificationsAndATapOpensTheNotificationCornerOnTheFirstTenantPage() {
        service.onMessageReceived(dataMessage("ChangeTask"))
        // The main looper is advanced a minute, so work the first message posted with a delay runs
        // before the second message arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        // gcm.n.e set to 1 marks a notification message; its title and body come from the gcm.n
        // keys.
        service.onMessageReceived(RemoteMessage(bundleOf("from" to "100000000001", "google.message_id" to "0:2",
            "gcm.n.e" to "1", "gcm.n.title" to "Maintenance", "gcm.n.body" to "Tonight at 22:00")))
        // Sorted by title, the change message comes first and Maintenance second.
        val (data, plain) = notifications.allNotifications.sortedBy { it.extras.getString(Notification.EXTRA_TITLE) }
        assertEquals("Your change was approved", data.extras.getString(Notification.EXTRA_TEXT))
        val icon = (data.getLargeIcon().loadDrawable(app) as BitmapDrawable).bitmap
        // ChangeTask leads to R.drawable.change; the two bitmaps are compared pixel by pixel.
        assertTrue(icon.sameAs(BitmapFactory.decodeResource(app.resources, R.drawable.change)))
        assertEquals("Tonight at 22:00", plain.extras.getString(Notification.EXTRA_TEXT))
        assertNull(plain.getLargeIcon())

        // Sending the tap records the started intent; Host.start then builds whatever activity the
        // manifest resolves it to.
        data.contentIntent.send()
        val activity = Host.start(shadowOf(app).nextStartedActivity)
        // Opening the app from the tap clears the posted notifications.
        assertTrue(notifications.allNotifications.isEmpty())
        Host.exec(activity, "setServerUrl", tenant)
        Host.login(tenant)
        // The notification corner waits for the first tenant page: the navigation to Self Service
        // is rewritten with the wrapper parameters and #notifications.
        Host.navigate(activity, tenant + "Modules/SelfService/")
        assertEquals(tenant + "Modules/SelfService/?isMobileWrapper=true&platform=android#notifications", activity.appView.url)
    }

    @Test
    fun whileRunningATapRedirectsAtOnce() {
        val activity = Host.launch()
        Host.exec(activity, "setServerUrl", tenant)
        Host.login(tenant)
        Host.navigate(activity, tenant + "Modules/Reports/")
        service.onMessageReceived(dataMessage("Incident"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        // The same business object with record REC8 gives a second notification, alongside REC7.
        service.onMessageReceived(dataMessage("Incident", "REC8"))
        // Keys each tap by the record id in the intent it would start, which is read through the
        // PendingIntent's shadow.
        val taps = notifications.allNotifications.associate { shadowOf(it.contentIntent).savedIntent.getStringExtra("EXTRA_BUSINESS_OBJECT_REC_ID") to it.contentIntent }
        assertEquals(setOf("REC7", "REC8"), taps.keys)
        // Elsewhere than on the Self Service or analyst pages the page stays.
        taps["REC8"]!!.send()
        Host.newIntent(activity, shadowOf(app).nextStartedActivity)
        assertEquals(tenant + "Modules/Reports/", activity.appView.url)

        Host.navigate(activity, tenant + "analyst/")
        taps["REC7"]!!.send()
        Host.newIntent(activity, shadowOf(app).nextStartedActivity)
        // On an analyst page, the tap moves to the workspace's notifications page instead.
        assertEquals(tenant + "analyst/workspace/notifications/?isMobileWrapper=true&platform=android", activity.appView.url)
    }
}
