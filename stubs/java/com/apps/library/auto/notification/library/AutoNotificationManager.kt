// Stand-in for the reminder library: keeps the latest entry per key and posts the one of highest
// priority as a notification that opens its link, or the app when the link is empty.
package com.apps.library.auto.notification.library

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat

object AutoNotificationManager {
    private const val CHANNEL_ID = "auto_notification"
    private const val NOTIFICATION_ID = 1

    private class Entry(val title: String, val content: String, val link: String, val priority: Int)

    private val entries = LinkedHashMap<String, Entry>()

    /** Keeps this entry in place of any earlier one with the same key. The image is not used. */
    @Suppress("UNUSED_PARAMETER")
    fun updateData(key: String, title: String, content: String, image: String, link: String, priority: Int) {
        entries[key] = Entry(title, content, link, priority)
    }

    /** Posts the kept entry of highest priority; on a tie, the one first added. */
    fun start(context: Context) {
        val entry = entries.values.maxByOrNull { it.priority } ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val intent = if (entry.link.isEmpty()) {
            context.packageManager.getLaunchIntentForPackage(context.packageName)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(entry.link)).setPackage(context.packageName)
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(entry.title)
            .setContentText(entry.content)
            .setAutoCancel(true)
        if (intent != null) {
            val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, flags))
        }
        manager.notify(NOTIFICATION_ID, builder.build())
    }
}
