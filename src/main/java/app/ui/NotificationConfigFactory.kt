package app.ui

import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import java.util.Random

/**
 * Named-argument form of [NotificationConfig] for Kotlin callers: contentText is the content,
 * icon the small icon, contentIntent the Uri the tap opens, nextActivity the activity it opens,
 * collapsedContentViews the custom view, withStyle the style, and autoCancel whether a tap
 * dismisses it. Defaults are those of the Java class.
 */
fun NotificationConfig(
    id: Int = Random().nextInt(),
    title: String? = null,
    contentText: String? = null,
    icon: Int = android.R.drawable.stat_notify_chat,
    largeIcon: Bitmap? = null,
    contentIntent: Uri? = null,
    nextActivity: Class<*>? = null,
    collapsedContentViews: RemoteViews? = null,
    withStyle: NotificationCompat.Style? = null,
    priority: Int? = null,
    extras: Bundle? = null,
    autoCancel: Boolean = true,
    silent: Boolean = false,
    channelId: String = "high_channel_id",
): NotificationConfig = NotificationConfig(
    id, title, nextActivity, null, null, contentText, null, contentIntent, collapsedContentViews, null,
    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), icon, null, largeIcon, false, silent, channelId,
    autoCancel, 0, priority, withStyle, extras,
)
