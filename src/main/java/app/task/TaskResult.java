/*
 * Groups a task's output as a list of files, an optional form and a string metadata map, each
 * bound to its JSON key through Gson. equals, hashCode and toString are value-based over all three
 * fields. Getters exist for files and form, while metadata is only reached through equals,
 * hashCode and toString.
 */
package app.task;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TaskResult {

   @SerializedName("files")
   private final List<TaskFile> files;

   @SerializedName("form")
   private final TaskForm form;

   @SerializedName("metadata")
   private final Map<String, String> metadata;

   public TaskResult(List<TaskFile> files, TaskForm form, Map<String, String> metadata) {
      this.files = files;
      this.form = form;
      this.metadata = metadata;
   }

   public TaskResult() {
      // Mask 7 sets bits 1, 2 and 4, so files, form and metadata all start null.
      this(null, null, null, 7, null);
   }

   public final List<TaskFile> getFiles() {
      return this.files;
   }

   public final TaskForm getForm() {
      return this.form;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TaskResult)) {
         return false;
      } else {
         TaskResult that = (TaskResult)other;
         // areEqual delegates to List.equals, which compares element by element in order, and each
         // TaskFile compares by filename and url. Two results listing the same files in a
         // different order are therefore not equal.
         if (!Intrinsics.areEqual(this.files, that.files)) {
            return false;
         } else if (!Intrinsics.areEqual(this.form, that.form)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.metadata, that.metadata);
         }
      }
   }

   public int hashCode() {
      List filesValue = this.files;
      // Uses the same 31-multiplier scheme as the other classes. With files and form null and
      // metadata an empty map (hash 0), the hash is (0 * 31 + 0) * 31 + 0 = 0.
      int hash = (filesValue == null ? 0 : filesValue.hashCode()) * 31;
      TaskForm formValue = this.form;
      hash += formValue == null ? 0 : formValue.hashCode();
      hash = hash * 31;
      Map metadataValue = this.metadata;
      hash += metadataValue == null ? 0 : metadataValue.hashCode();
      return hash;
   }

   public String toString() {
      return "TaskResult(files=" + this.files + ", form=" + this.form + ", metadata=" + this.metadata + ")";
   }

   // Default-argument constructor: each set bit in mask replaces that parameter with its default.
   public TaskResult(List files, TaskForm form, Map metadata, int mask, DefaultConstructorMarker marker) {
      if ((mask & 1) != 0) {
         files = null;
      }

      if ((mask & 2) != 0) {
         form = null;
      }

      if ((mask & 4) != 0) {
         metadata = null;
      }
      this.files = files;
      this.form = form;
      this.metadata = metadata;
   }
}
