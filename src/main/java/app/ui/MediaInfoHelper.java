/*
 * Reads metadata for a content uri. queryMediaInfo picks a media type from the resolver's MIME
 * type, queries the columns for that type, and packs the first row into an immutable MediaInfo
 * value. Its equals and hashCode cover all seven fields in the same order. getMimeType supplies
 * the type and getMediaExtension the extension.
 */
package app.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Objects;

import kotlin.io.CloseableKt;

import kotlin.text.StringsKt;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class MediaInfoHelper {

    public static final MediaInfoHelper INSTANCE = new MediaInfoHelper();

    public static final class MediaInfo {
        /**
         * Column 0 of the query: bucket_display_name for images and video, album for audio, and
         * parent for other files.
         */
        public final String album;
        public final String name;
        public final Long size;
        /**
         * Milliseconds, because the queried date_modified is multiplied by 1000.
         */
        public final Long lastModified;
        /**
         * 0 for IMAGE and FILE, whose projections have no duration column.
         */
        public final Long duration;
        public final MediaType type;
        /**
         * Derived from the MIME type through MimeTypeMap, not from the display name.
         */
        public final String ext;

        public MediaInfo(String album, String name, Long size, Long lastModified, Long duration, MediaType type, String ext) {
            this.album = album;
            this.name = name;
            this.size = size;
            this.lastModified = lastModified;
            this.duration = duration;
            this.type = type;
            this.ext = ext;
        }

        public final String getExt() {
            return this.ext;
        }

        public final String getName() {
            return this.name;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof MediaInfo)) {
                return false;
            } else {
                MediaInfo that = (MediaInfo)other;
                if (!Objects.equals(this.album, that.album)) {
                    return false;
                } else if (!Objects.equals(this.name, that.name)) {
                    return false;
                } else if (!Objects.equals(this.size, that.size)) {
                    return false;
                } else if (!Objects.equals(this.lastModified, that.lastModified)) {
                    return false;
                } else if (!Objects.equals(this.duration, that.duration)) {
                    return false;
                } else if (this.type != that.type) {
                    return false;
                } else {
                    return Objects.equals(this.ext, that.ext);
                }
            }
        }

        @Override
        public int hashCode() {
            String album = this.album;
            int result = ((album != null ? album.hashCode() : 0) * 31 + (this.name != null ? this.name.hashCode() : 0)) * 31 + (this.size != null ? this.size.hashCode() : 0);
            Long lastModified = this.lastModified;
            result = (result * 31 + (lastModified != null ? lastModified.hashCode() : 0)) * 31 + (this.duration != null ? this.duration.hashCode() : 0);
            // type is hashed without a null check, so it must be non-null; queryMediaInfo always
            // supplies one.
            result = (result * 31 + this.type.hashCode()) * 31 + (this.ext != null ? this.ext.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "MediaInfo(album=" + this.album + ", name=" + this.name + ", size=" + this.size + ", lastModify=" + this.lastModified + ", duration=" + this.duration + ", type=" + this.type + ", ext=" + this.ext + ")";
        }


        public enum MediaType {
            IMAGE,
            VIDEO,
            AUDIO,
            FILE
        }
    }

    public final String getMimeType(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        // ContentResolver.getType returns null when the provider reports no type.
        return resolver.getType(uri);
    }
    public final String getMediaExtension(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String mimeType = resolver.getType(uri);
        return mime.getExtensionFromMimeType(mimeType);
    }

    public final MediaInfo queryMediaInfo(Context context, Uri uri) {
        // A null uri gives null before the resolver is called.
        if (uri == null) {
            return null;
        }
        String mimeType = getMimeType(context, uri);
        if (mimeType == null) {
            // A missing MIME type becomes empty, which matches none of the checks below and falls
            // to FILE.
            mimeType = "";
        }

        String mediaType = mimeType;
        Pair<MediaInfo.MediaType, String[]> pair;
        // The match is case-sensitive, because ignoreCase is false. For "video/mp4", the video
        // branch is taken with five columns.
        if (StringsKt.contains(mediaType, "image", false)) {
            pair = TuplesKt.to(MediaInfo.MediaType.IMAGE, new String[]{"bucket_display_name", "_display_name", "_size", "date_modified"});
        } else if (StringsKt.contains(mediaType, "video", false)) {
            pair = TuplesKt.to(MediaInfo.MediaType.VIDEO, new String[]{"bucket_display_name", "_display_name", "_size", "date_modified", "duration"});
        } else if (StringsKt.contains(mediaType, "audio", false)) {
            pair = TuplesKt.to(MediaInfo.MediaType.AUDIO, new String[]{"album", "_display_name", "_size", "date_modified", "duration"});
        } else {
            pair = TuplesKt.to(MediaInfo.MediaType.FILE, new String[]{"parent", "_display_name", "_size", "date_modified"});
        }

        MediaInfo.MediaType type = (MediaInfo.MediaType)pair.component1();
        String[] projection = (String[])pair.component2();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);
        MediaInfo info = null;

        try {
            if (cursor != null && cursor.moveToFirst()) {
                try {
                    // Only VIDEO and AUDIO have a fifth column, which is duration. Any read
                    // failure is printed and leaves info null, so the caller gets null instead of
                    // an exception.
                    info = new MediaInfo(cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3) * 1000L, projection.length - 1 >= 4 ? cursor.getLong(4) : 0L, type, INSTANCE.getMediaExtension(context, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            // Closes the cursor, attaching any close failure to e, before the original error is
            // rethrown.
            CloseableKt.closeFinally(cursor, e);
            throw e;
        }

        // The cursor is closed on the normal path too. A null cursor or an empty result returns
        // null.
        CloseableKt.closeFinally(cursor, null);
        return info;
    }
}
