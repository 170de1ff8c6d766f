/*
 * Immutable set of values describing one notification: texts, target and broadcast classes,
 * payload, custom views, sound, icons, colour, flags, channel and style. The full constructor
 * stores its arguments as given and checks only channelId for null. The mask constructor
 * substitutes a default for each argument whose bit is set. The no-arg constructor sets every bit,
 * so all fields take their defaults. equals and hashCode both cover all 22 fields in declaration
 * order.
 */
package app.ui;

import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.Random;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationConfig {
    /**
     * Defaults to a fresh random int, so two default-built configs almost never share an id or
     * compare equal.
     */
    public final int id;
    public final String title;
    public final Class<?> targetClass;
    public final Class<?> broadcastClass;
    public final String broadcastAction;
    public final String content;
    /**
     * Compared and hashed through the Parcelable's own equals and hashCode.
     */
    public final Parcelable data;
    public final Uri dataUri;
    public final RemoteViews remoteViews;
    public final RemoteViews bigRemoteViews;
    /**
     * Defaults to the system default notification sound Uri, looked up when the config is built.
     */
    public final Uri sound;
    /**
     * Drawable resource id; the default is the platform stat_notify_chat icon.
     */
    public final int smallIcon;
    /**
     * Nullable; null is the default.
     */
    public final Integer color;
    public final Bitmap largeIcon;
    public final boolean onGoing;
    public final boolean silent;
    /**
     * Never null; the constructor rejects null and the default is "high_channel_id".
     */
    public final String channelId;
    /**
     * Defaults to true, unlike onGoing and silent, which default to false.
     */
    public final boolean enableVariable;
    /**
     * Defaults to 0 rather than null, while priority defaults to null.
     */
    public final Integer flag;
    public final Integer priority;
    public final NotificationCompat.Style style;
    public final Bundle extras;

    /**
     * Only channelId is checked, and a null one throws at construction; every other argument,
     * including nulls, is stored unchanged.
     */
    public NotificationConfig(int id, String title, Class<?> targetClass, Class<?> broadcastClass, String broadcastAction, String content, Parcelable data, Uri dataUri, RemoteViews remoteViews, RemoteViews bigRemoteViews, Uri sound, int smallIcon, Integer color, Bitmap largeIcon, boolean onGoing, boolean silent, String channelId, boolean enableVariable, Integer flag, Integer priority, NotificationCompat.Style style, Bundle extras) {
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        this.id = id;
        this.title = title;
        this.targetClass = targetClass;
        this.broadcastClass = broadcastClass;
        this.broadcastAction = broadcastAction;
        this.content = content;
        this.data = data;
        this.dataUri = dataUri;
        this.remoteViews = remoteViews;
        this.bigRemoteViews = bigRemoteViews;
        this.sound = sound;
        this.smallIcon = smallIcon;
        this.color = color;
        this.largeIcon = largeIcon;
        this.onGoing = onGoing;
        this.silent = silent;
        this.channelId = channelId;
        this.enableVariable = enableVariable;
        this.flag = flag;
        this.priority = priority;
        this.style = style;
        this.extras = extras;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public NotificationConfig(
            int id,
            String title,
            Class targetClass,
            Class broadcastClass,
            String broadcastAction,
            String content,
            Parcelable data,
            Uri dataUri,
            RemoteViews remoteViews,
            RemoteViews bigRemoteViews,
            Uri sound,
            int smallIcon,
            Integer color,
            Bitmap largeIcon,
            boolean onGoing,
            boolean silent,
            String channelId,
            boolean enableVariable,
            Integer flag,
            Integer priority,
            NotificationCompat.Style style,
            Bundle extras,
            int mask,
            DefaultConstructorMarker marker) {
        // Bit n (value 1 << n) belongs to the n-th argument, counting id as 0. For example mask
        // 1024 | 65536 = 66560 replaces sound with the default notification Uri and channelId with
        // "high_channel_id" and keeps all other arguments. Defaults are null for most object
        // fields, a new random int for id, stat_notify_chat for smallIcon, false for onGoing and
        // silent, true for enableVariable and 0 for flag. The marker parameter is not read.
        this((mask & 1) != 0 ? new Random().nextInt() : id, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : targetClass, (mask & 8) != 0 ? null : broadcastClass, (mask & 16) != 0 ? null : broadcastAction, (mask & 32) != 0 ? null : content, (mask & 64) != 0 ? null : data, (mask & 128) != 0 ? null : dataUri, (mask & 256) != 0 ? null : remoteViews, (mask & 512) != 0 ? null : bigRemoteViews, (mask & 1024) != 0 ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : sound, (mask & 2048) != 0 ? android.R.drawable.stat_notify_chat : smallIcon, (mask & 4096) != 0 ? null : color, (mask & 8192) != 0 ? null : largeIcon, (mask & 16384) != 0 ? false : onGoing, (mask & 32768) != 0 ? false : silent, (mask & 65536) != 0 ? "high_channel_id" : channelId, (mask & 131072) != 0 ? true : enableVariable, (mask & 262144) != 0 ? Integer.valueOf(0) : flag, (mask & 524288) != 0 ? null : priority, (mask & 1048576) != 0 ? null : style, (mask & 2097152) != 0 ? null : extras);
    }

    public NotificationConfig() {
        // 4194303 is 2^22 - 1, the 22 low bits, one per argument, so every placeholder passed here
        // is replaced by its default and each call gets a different random id.
        this(0, null, null, null, null, null, null, null, null, null, null, 0, null, null, false, false, null, false, null, null, null, null, 4194303, null);
    }

    public final String getBroadcastAction() {
        return this.broadcastAction;
    }

    public final RemoteViews getBigRemoteViews() {
        return this.bigRemoteViews;
    }

    public final Class<?> getBroadcastClass() {
        return this.broadcastClass;
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final Class<?> getTargetClass() {
        return this.targetClass;
    }

    @Override
    public boolean equals(Object other) {
        // Fields are compared in declaration order and the first difference returns false;
        // primitives use !=, objects use Intrinsics.areEqual, which treats two nulls as equal and
        // otherwise calls equals.
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotificationConfig)) {
            return false;
        }
        NotificationConfig notificationConfig = (NotificationConfig) other;
        if (this.id != notificationConfig.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, notificationConfig.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.targetClass, notificationConfig.targetClass)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.broadcastClass, notificationConfig.broadcastClass)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.broadcastAction, notificationConfig.broadcastAction)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.content, notificationConfig.content)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.data, notificationConfig.data)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dataUri, notificationConfig.dataUri)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.remoteViews, notificationConfig.remoteViews)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bigRemoteViews, notificationConfig.bigRemoteViews)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sound, notificationConfig.sound)) {
            return false;
        }
        if (this.smallIcon != notificationConfig.smallIcon) {
            return false;
        }
        if (!Intrinsics.areEqual(this.color, notificationConfig.color)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.largeIcon, notificationConfig.largeIcon)) {
            return false;
        }
        if (this.onGoing != notificationConfig.onGoing) {
            return false;
        }
        if (this.silent != notificationConfig.silent) {
            return false;
        }
        if (!Intrinsics.areEqual(this.channelId, notificationConfig.channelId)) {
            return false;
        }
        if (this.enableVariable != notificationConfig.enableVariable) {
            return false;
        }
        if (!Intrinsics.areEqual(this.flag, notificationConfig.flag)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.priority, notificationConfig.priority)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.style, notificationConfig.style)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.extras, notificationConfig.extras)) {
            return false;
        }
        return true;
    }

    public final Integer getColor() {
        return this.color;
    }

    public final String getContent() {
        return this.content;
    }

    public final Parcelable getData() {
        return this.data;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in the same order equals checks them, null giving 0
        // and booleans 1 or 0; int overflow wraps. For example id 1 with a null title gives (1 *
        // 31 + 0) * 31 = 961 before the next field is added.
        int result = this.id * 31;
        String title = this.title;
        int extrasHash = 0;
        int result2 = (result + (title == null ? 0 : title.hashCode())) * 31;
        Class<?> targetClass = this.targetClass;
        int result3 = (result2 + (targetClass == null ? 0 : targetClass.hashCode())) * 31;
        Class<?> broadcastClass = this.broadcastClass;
        int result4 = (result3 + (broadcastClass == null ? 0 : broadcastClass.hashCode())) * 31;
        String broadcastAction = this.broadcastAction;
        int result5 = (result4 + (broadcastAction == null ? 0 : broadcastAction.hashCode())) * 31;
        String content = this.content;
        int result6 = (result5 + (content == null ? 0 : content.hashCode())) * 31;
        Parcelable parcelable = this.data;
        int result7 = (result6 + (parcelable == null ? 0 : parcelable.hashCode())) * 31;
        Uri uri = this.dataUri;
        int result8 = (result7 + (uri == null ? 0 : uri.hashCode())) * 31;
        RemoteViews remoteViews = this.remoteViews;
        int result9 = (result8 + (remoteViews == null ? 0 : remoteViews.hashCode())) * 31;
        RemoteViews bigRemoteViews = this.bigRemoteViews;
        int result10 = (result9 + (bigRemoteViews == null ? 0 : bigRemoteViews.hashCode())) * 31;
        Uri sound = this.sound;
        int result11 = (((result10 + (sound == null ? 0 : sound.hashCode())) * 31) + this.smallIcon) * 31;
        Integer color = this.color;
        int result12 = (result11 + (color == null ? 0 : color.hashCode())) * 31;
        Bitmap bitmap = this.largeIcon;
        int result13 = (result12 + (bitmap == null ? 0 : bitmap.hashCode())) * 31;
        boolean onGoing = this.onGoing;
        int onGoingHash = onGoing ? 1 : 0;
        if (onGoingHash != 0) {
            onGoingHash = 1;
        }
        // channelId is hashed without a null check because the constructor never lets it be null.
        int result14 = (((((result13 + onGoingHash) * 31) + (this.silent ? 1 : 0)) * 31) + this.channelId.hashCode()) * 31;
        boolean enableVariable = this.enableVariable;
        int enableVariableHash = enableVariable ? 1 : 0;
        if (enableVariableHash != 0) {
            enableVariableHash = 1;
        }
        int result15 = (result14 + enableVariableHash) * 31;
        Integer flag = this.flag;
        int result16 = (result15 + (flag == null ? 0 : flag.hashCode())) * 31;
        Integer priority = this.priority;
        int result17 = (result16 + (priority == null ? 0 : priority.hashCode())) * 31;
        NotificationCompat.Style style = this.style;
        int result18 = (result17 + (style == null ? 0 : style.hashCode())) * 31;
        Bundle bundle = this.extras;
        if (bundle != null) {
            extrasHash = bundle.hashCode();
        }
        // A null extras adds nothing because extrasHash starts at 0.
        return result18 + extrasHash;
    }

    public final Uri getDataUri() {
        return this.dataUri;
    }

    public final Bundle getExtras() {
        return this.extras;
    }

    public final Integer getFlag() {
        return this.flag;
    }

    public final int getId() {
        return this.id;
    }

    public final Bitmap getLargeIcon() {
        return this.largeIcon;
    }

    public final boolean isOnGoing() {
        return this.onGoing;
    }

    public final Integer getPriority() {
        return this.priority;
    }

    public final RemoteViews getRemoteViews() {
        return this.remoteViews;
    }

    public final boolean isSilent() {
        return this.silent;
    }

    public final int getSmallIcon() {
        return this.smallIcon;
    }

    public final Uri getSound() {
        return this.sound;
    }

    public final NotificationCompat.Style getStyle() {
        return this.style;
    }

    @Override
    public String toString() {
        // The labels cls, broadCastClas and actionForBroadCast differ from the field names
        // targetClass, broadcastClass and broadcastAction, so anything reading this text must
        // match the labels.
        return "NotificationConfig(id=" + this.id + ", title=" + this.title + ", cls=" + this.targetClass + ", broadCastClas=" + this.broadcastClass + ", actionForBroadCast=" + this.broadcastAction + ", content=" + this.content + ", data=" + this.data + ", dataUri=" + this.dataUri + ", remoteViews=" + this.remoteViews + ", bigRemoteViews=" + this.bigRemoteViews + ", sound=" + this.sound + ", smallIcon=" + this.smallIcon + ", color=" + this.color + ", largeIcon=" + this.largeIcon + ", onGoing=" + this.onGoing + ", silent=" + this.silent + ", channelId=" + this.channelId + ", enableVariable=" + this.enableVariable + ", flag=" + this.flag + ", priority=" + this.priority + ", style=" + this.style + ", extras=" + this.extras + ')';
    }

    public final String getTitle() {
        return this.title;
    }
}
