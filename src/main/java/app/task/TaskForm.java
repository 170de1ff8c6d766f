/*
 * Describes a form as a map of string parameters plus a url, read from JSON by Gson and compared
 * by value over both fields. Either field may be null, and the getters return the stored
 * references directly.
 */
package app.task;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TaskForm {

   @SerializedName("parameters")
   private final Map<String, String> parameters;

   @SerializedName("url")
   private final String url;

   public TaskForm(Map<String, String> parameters, String url) {
      this.parameters = parameters;
      this.url = url;
   }
   public TaskForm() {
      // Mask 3 marks both parameters as defaulted, so a form built this way has a null map and a
      // null url until Gson fills them.
      this(null, null, 3, null);
   }
   public final Map<String, String> getParameters() {
      return parameters;
   }

   public final String getUrl() {
      return this.url;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TaskForm)) {
         return false;
      } else {
         TaskForm that = (TaskForm)other;
         // areEqual treats two nulls as equal and otherwise uses Map.equals. Two forms whose maps
         // hold the same entries in a different order are therefore equal.
         if (!Intrinsics.areEqual(this.parameters, that.parameters)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.url, that.url);
         }
      }
   }

   public int hashCode() {

      int hash = (parameters == null ? 0 : parameters.hashCode()) * 31;
      String urlValue = this.url;
      hash += urlValue == null ? 0 : urlValue.hashCode();
      return hash;
   }

   public String toString() {
      return "TaskFrom(parameters=" + this.parameters + ", url=" + this.url + ")";
   }

   // Default-argument constructor: each set bit in mask replaces that parameter with its default.
   public TaskForm(Map parameters, String url, int mask, DefaultConstructorMarker marker) {
      if ((mask & 1) != 0) {
         parameters = null;
      }

      if ((mask & 2) != 0) {
         url = null;
      }
      this.parameters = parameters;
      this.url = url;
   }
}
