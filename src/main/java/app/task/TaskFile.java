/*
 * Holds one file entry as a filename and url pair, filled from JSON by Gson through the
 * @SerializedName keys. It has value equality, hashing and a readable toString over both fields.
 * Either field may be null, and only url has a getter.
 */
package app.task;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TaskFile {

   @SerializedName("filename")
   private final String filename;

   @SerializedName("url")
   private final String url;

   public TaskFile(String filename, String url) {
      this.filename = filename;
      this.url = url;
   }

   public TaskFile() {
      // Mask 3 sets bits 1 and 2, so the masked constructor below replaces both arguments with
      // null. The object starts with filename and url null, and Gson can overwrite them
      // afterwards.
      this(null, null, 3, null);
   }

   public final String getUrl() {
      return this.url;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TaskFile)) {
         return false;
      } else {
         TaskFile that = (TaskFile)other;
         if (!Intrinsics.areEqual(this.filename, that.filename)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.url, that.url);
         }
      }
   }

   public int hashCode() {
      String filenameValue = this.filename;
      // A null field counts as 0, so a TaskFile with both fields null hashes to 0 * 31 + 0 = 0.
      int hash = (filenameValue == null ? 0 : filenameValue.hashCode()) * 31;
      String urlValue = this.url;
      hash += urlValue == null ? 0 : urlValue.hashCode();
      return hash;
   }

   public String toString() {
      return "TaskFile(filename=" + this.filename + ", url=" + this.url + ")";
   }

   // Default-argument constructor: each set bit in mask replaces that parameter with its default.
   public TaskFile(String filename, String url, int mask, DefaultConstructorMarker marker) {
      if ((mask & 1) != 0) {
         filename = null;
      }

      if ((mask & 2) != 0) {
         url = null;
      }
      this.filename = filename;
      this.url = url;
   }
}
