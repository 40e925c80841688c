/*
 * Posts and removes one notification that opens CompanionAppActivity when tapped. The constructor
 * gets the system NotificationManager and, on Android O and above, registers the channel the
 * notification is posted to. generateNotification builds and posts the notification, and
 * dismissNotification cancels it. Both use the fixed NOTIFICATION_ID, so posting again replaces
 * the shown notification instead of adding a second one.
 */
package com.obvizo.redux.companionapp.core.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.main.activity.CompanionAppActivity

class CompanionNotificationManager(private val mContext: Context) {

    private val COMPANION_NOTIFICATION_CHANNEL = "companion_channel"
    private val COMPANION_NOTIFICATION_CHANNEL_NAME = "companion_channel_name"

    private val COMPANION_NOTIFICATION_TITLE = "GBeedux Enabled"
    private val COMPANION_NOTIFICATION_CONTENT = "Click to open the companion app"

    private val NOTIFICATION_ID = 200

    private var mNotificationManager: NotificationManager
    /**
     * Holds the builder from the last generateNotification call; reading it before that call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mNotificationBuilder: NotificationCompat.Builder

    init {
        mNotificationManager =
            mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // On O and above, a notification posted to a channel that was never created is not shown,
        // so the channel is registered before any notify call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }

    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val name = COMPANION_NOTIFICATION_CHANNEL
            val descriptionText = COMPANION_NOTIFICATION_CHANNEL_NAME

            // Re-creating a channel that already exists does not change its importance, so editing
            // this value has no effect on devices where the channel was already created.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(COMPANION_NOTIFICATION_CHANNEL, name, importance).apply {
                description = descriptionText
            }

            mNotificationManager.createNotificationChannel(channel)

        }
    }


    fun generateNotification() {
        val intent = Intent(mContext, CompanionAppActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0)

        val builder = NotificationCompat.Builder(mContext, COMPANION_NOTIFICATION_CHANNEL).apply {
            setSmallIcon(R.drawable.ic_adb_24px)
            setWhen(System.currentTimeMillis())
            setContentTitle(COMPANION_NOTIFICATION_TITLE)
            setContentText(COMPANION_NOTIFICATION_CONTENT)
            setContentIntent(pendingIntent)
        }
        mNotificationBuilder = builder
        // Posting with an id that is already showing updates that notification in place.
        mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build())
    }

    fun dismissNotification() {
        // Cancelling an id that is not showing has no effect.
        mNotificationManager.cancel(NOTIFICATION_ID)
    }
}
