/*
 * Turns each incoming Firebase message into a notification whose title and text come from the data
 * payload keys verseTitle and message, and whose tap opens MainActivity. On Android O and later
 * the channel is set up before every notification, because the builder posts into
 * Quotes_CHANNEL_ID. notificationManager is fetched in onMessageReceived before setupChannels
 * reads it.
 */
package dating.sexy.love.message

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dating.sexy.love.message.ActivtyUI.MainActivity

class QuotesNotifacationService : FirebaseMessagingService() {
    private var notificationManager: NotificationManager? = null

    /**
     * Only the superclass runs; the token is not kept or sent anywhere in this class.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {


        val resultIntent = Intent(this, MainActivity::class.java)
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // With request code 0 and FLAG_ONE_SHOT, the pending intent can be sent only once.
        val resultPendingIntent = PendingIntent.getActivity(
            this,
            0,
            resultIntent,
            PendingIntent.FLAG_ONE_SHOT
        )
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels()
        }
        val notifiaction = NotificationCompat.Builder(this, Quotes_CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(remoteMessage!!.data["verseTitle"])
            .setStyle(NotificationCompat.BigPictureStyle().setSummaryText(remoteMessage.data["message"]))
            .setContentText(remoteMessage.data["message"])
            .setAutoCancel(true)
            .setSound(soundUri)
            .setContentIntent(resultPendingIntent)

        // The ID is constant, so each new message replaces the previous notification rather than
        // adding another.
        notificationManager!!.notify(
            NOTIFACTION_ID, notifiaction.build()
        )
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun setupChannels() {
        val adminChannelName: CharSequence = getString(R.string.notifications_channel_name)
        val adminChannelDescription = getString(R.string.notifications_channel_description)
        // Creating a channel that already exists is allowed, so calling this for each message does
        // not duplicate it.
        val adminChannel = NotificationChannel(
            Quotes_CHANNEL_ID,
            adminChannelName,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        adminChannel.description = adminChannelDescription
        adminChannel.enableLights(true)
        adminChannel.lightColor = Color.RED
        adminChannel.enableVibration(true)
        if (notificationManager != null) {
            notificationManager!!.createNotificationChannel(adminChannel)
        }
    }

    companion object {

        private var NOTIFACTION_ID = 3213
        private var Quotes_CHANNEL_ID = "quotes channel id"

    }
}
