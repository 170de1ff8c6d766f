package model

import org.json.JSONObject
import java.io.File

/**
 * The last document the user read, kept in preferences as the string from [toString] and read
 * back with [parse]. [lastPushNotlyTime] starts at the time the record is made (when the document
 * is opened) and moves to the time of the last "unfinished document" reminder.
 */
data class RecentDocument(
    val path: String,
    val unfinished: Boolean,
    val isPushNoti: Boolean = false,
    val lastPushNotlyTime: Long = System.currentTimeMillis(),
    val isNotified: Boolean = false,
) {
    fun path(): String = path

    fun lastOpenTime(): Long = lastPushNotlyTime

    fun isEmpty(): Boolean = !isValid()

    /** The document still exists where it was read. */
    fun isPresent(): Boolean = path.isNotBlank() && File(path).exists()

    /** An unfinished document that exists and has not had its reminder yet. */
    fun isValid(): Boolean = isPresent() && unfinished && !isPushNoti

    override fun toString(): String {
        return JSONObject()
            .put(KEY_PATH, path)
            .put(KEY_UNFINISHED, unfinished)
            .put(KEY_PUSH_NOTI, isPushNoti)
            .put(KEY_LAST_PUSH_TIME, lastPushNotlyTime)
            .put(KEY_NOTIFIED, isNotified)
            .toString()
    }

    companion object {
        private const val KEY_PATH = "path"
        private const val KEY_UNFINISHED = "unfinished"
        private const val KEY_PUSH_NOTI = "isPushNoti"
        private const val KEY_LAST_PUSH_TIME = "lastPushNotlyTime"
        private const val KEY_NOTIFIED = "isNotified"

        /**
         * [copy] with defaults in the form Java callers write it: each set bit of [mask] keeps the
         * current value of that argument (bit 1 path ... bit 8 lastPushNotlyTime, bit 16
         * isNotified). The time is a Number here, so that Java callers may pass an int or a long
         * millisecond time, and so that this name does not clash with the synthetic
         * copy\$default the compiler makes, which Java cannot call.
         */
        @JvmStatic
        @JvmName("copy\$default")
        fun copyWithMask(
            document: RecentDocument, path: String?, unfinished: Boolean, isPushNoti: Boolean,
            lastPushNotlyTime: Number, isNotified: Boolean, mask: Int, marker: Any?,
        ): RecentDocument {
            return document.copy(
                if (mask and 1 != 0 || path == null) document.path else path,
                if (mask and 2 != 0) document.unfinished else unfinished,
                if (mask and 4 != 0) document.isPushNoti else isPushNoti,
                if (mask and 8 != 0) document.lastPushNotlyTime else lastPushNotlyTime.toLong(),
                if (mask and 16 != 0) document.isNotified else isNotified,
            )
        }

        /** Reads a stored record; an empty or unreadable string gives an empty record. */
        @JvmStatic
        fun parse(value: String?): RecentDocument {
            if (value.isNullOrBlank()) return RecentDocument("", false, lastPushNotlyTime = 0)
            return try {
                val json = JSONObject(value)
                RecentDocument(
                    json.optString(KEY_PATH, ""),
                    json.optBoolean(KEY_UNFINISHED, false),
                    json.optBoolean(KEY_PUSH_NOTI, false),
                    json.optLong(KEY_LAST_PUSH_TIME, 0),
                    json.optBoolean(KEY_NOTIFIED, false),
                )
            } catch (e: Exception) {
                RecentDocument("", false, lastPushNotlyTime = 0)
            }
        }
    }
}
