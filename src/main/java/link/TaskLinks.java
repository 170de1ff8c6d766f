/*
 * Holds the single link of a task, which Gson fills from the JSON field "self". Equality and the
 * hash code follow that one value, and a null link hashes to 0.
 */
package link;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * The links object of a remote task: the URL of the task itself.
 */
public final class TaskLinks {

   @SerializedName("self")
   private final String self;

   public TaskLinks(String self) {
      this.self = self;
   }

   /**
    * Gives Gson a no-argument constructor. The link stays null until Gson sets it from the JSON.
    */
   public TaskLinks() {
      this(null);
   }

   public final String getSelf() {
      return this.self;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      return other instanceof TaskLinks && Intrinsics.areEqual(this.self, ((TaskLinks) other).self);
   }

   public int hashCode() {
      return this.self == null ? 0 : this.self.hashCode();
   }

   public String toString() {
      return "TaskLinks(self=" + this.self + ")";
   }
}
