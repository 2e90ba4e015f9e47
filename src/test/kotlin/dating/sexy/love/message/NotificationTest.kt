/*
 * Drives the push message service directly with a messaging intent whose extras carry a title and
 * text. It then checks the single posted notification and where a tap on it leads.
 */
package dating.sexy.love.message

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import dating.sexy.love.message.ActivtyUI.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 14: a push message becomes a notification that opens the main screen. */
class NotificationTest : AppTestCase() {

    @Test
    fun aPushMessageBecomesANotificationThatOpensTheMainScreen() {
        val message = Intent("com.google.firebase.MESSAGING_EVENT")
            .putExtra("verseTitle", "Thinking of you")
            .putExtra("message", "Every minute of the day")
        // startCommand runs the service's onStartCommand before returning, so the notification is
        // already posted when the manager is read.
        Robolectric.buildService(QuotesNotifacationService::class.java, message).create().startCommand(0, 1)
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails on zero notifications and on a duplicate.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Thinking of you", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Every minute of the day", notification.extras.getString(Notification.EXTRA_TEXT))
        // The shadow exposes the Intent behind the PendingIntent.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }
}
