/*
 * Carries one task record read from JSON, with twenty-two fields that Gson maps through
 * @SerializedName keys: timing, credits, engine, links, operation, progress, result, retry links
 * and status. The main constructor stores each argument unchanged but refuses a null id. The
 * no-argument constructor goes through the masked constructor to build an all-default instance for
 * Gson to fill. equals, hashCode and toString all walk the fields in declaration order, and only
 * id, name, message, result and status have getters.
 */
package app.task;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import app.pdf.watermark.JobStatus;
import app.pdf.watermark.TaskOperation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import link.TaskLinks;

public final class TaskResponse {

   @SerializedName("code")
   private final String code;

   /**
    * Timestamps such as created_at, started_at and ended_at are kept as raw strings, and nothing
    * in this class parses them.
    */
   @SerializedName("created_at")
   private final String createdAt;

   @SerializedName("credits")
   private final Integer credits;

   /**
    * Ids of the tasks this one depends on. The field stays null when the key is absent, since no
    * default list is supplied.
    */
   @SerializedName("depends_on_task_ids")
   private final List<String> dependsOnTaskIds;

   @SerializedName("ended_at")
   private final String endedAt;

   @SerializedName("engine")
   private final String engine;

   @SerializedName("engine_version")
   private final String engineVersion;

   @SerializedName("id")
   private final String id;

   @SerializedName("job_id")
   private final String jobId;

   @SerializedName("links")
   private final TaskLinks links;

   @SerializedName("message")
   private final String message;

   @SerializedName("name")
   private final String name;

   @SerializedName("operation")
   private final TaskOperation operation;

   @SerializedName("percent")
   private final Integer percent;

   @SerializedName("priority")
   private final Integer priority;

   /**
    * Nested object holding files, a form and metadata, which Gson builds from the result key using
    * that class's own field mappings.
    */
   @SerializedName("result")
   private final TaskResult result;

   /**
    * retries is a list of strings and retry_of_task_id is a single string, both stored as given.
    */
   @SerializedName("retries")
   private final List<String> retries;

   @SerializedName("retry_of_task_id")
   private final String retryOfTaskId;

   @SerializedName("started_at")
   private final String startedAt;

   @SerializedName("storage")
   private final String storage;

   /**
    * Unlike the snake_case keys around it, this field binds to the JSON key userId exactly as
    * written.
    */
   @SerializedName("userId")
   private final String userId;

   /**
    * Stored as a JobStatus, which equals compares by identity rather than through areEqual.
    */
   @SerializedName("status")
   private final JobStatus status;

   public TaskResponse(String code,
                       String createdAt,
                       Integer credits,
                       List<String> dependsOnTaskIds,
                       String endedAt,
                       String engine,
                       String engineVersion,
                       String id,
                       String jobId,
                       TaskLinks links,
                       String message,
                       String name,
                       TaskOperation operation,
                       Integer percent,
                       Integer priority,
                       TaskResult result,
                       List<String> retries,
                       String retryOfTaskId,
                       String startedAt,
                       String storage,
                       String userId,
                       JobStatus status) {
      // The null check throws at once if id is null, so every instance built through this
      // constructor has a non-null id. hashCode relies on this when it calls id.hashCode() without
      // a null test.
      Intrinsics.checkNotNullParameter(id, "id");
      this.code = code;
      this.createdAt = createdAt;
      this.credits = credits;
      this.dependsOnTaskIds = dependsOnTaskIds;
      this.endedAt = endedAt;
      this.engine = engine;
      this.engineVersion = engineVersion;
      this.id = id;
      this.jobId = jobId;
      this.links = links;
      this.message = message;
      this.name = name;
      this.operation = operation;
      this.percent = percent;
      this.priority = priority;
      this.result = result;
      this.retries = retries;
      this.retryOfTaskId = retryOfTaskId;
      this.startedAt = startedAt;
      this.storage = storage;
      this.userId = userId;
      this.status = status;
   }

   public TaskResponse() {
      // 4194303 is 2^22 - 1, which sets all twenty-two mask bits, so every field takes its
      // default. All fields become null except id, which becomes the empty string and so passes
      // the id check in the main constructor.
      this(null, null, null, null, null, null, null,
            null, null, null, null,
            null, null, null, null,
            null, null, null, null,
            null, null, null, 4194303, null);
   }

   public final String getId() {
      return this.id;
   }

   public final String getName() {
      return this.name;
   }

   public final String getMessage() {
      return this.message;
   }

   /**
    * Returns the nested result as stored, or null when the response carried none.
    */
   public final TaskResult getResult() {
      return this.result;
   }

   public final JobStatus getStatus() {
      return this.status;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TaskResponse)) {
         return false;
      } else {
         TaskResponse that = (TaskResponse)other;
         // Fields are checked one at a time in declaration order, and the first mismatch returns
         // false. areEqual handles nulls, so two null fields count as equal.
         if (!Intrinsics.areEqual(this.code, that.code)) {

            return false;
         } else if (!Intrinsics.areEqual(this.createdAt, that.createdAt)) {
            return false;
         } else if (!Intrinsics.areEqual(this.credits, that.credits)) {
            return false;
         } else if (!Intrinsics.areEqual(this.dependsOnTaskIds, that.dependsOnTaskIds)) {
            return false;
         } else if (!Intrinsics.areEqual(this.endedAt, that.endedAt)) {
            return false;
         } else if (!Intrinsics.areEqual(this.engine, that.engine)) {
            return false;
         } else if (!Intrinsics.areEqual(this.engineVersion, that.engineVersion)) {
            return false;
         } else if (!Intrinsics.areEqual(this.id, that.id)) {
            return false;
         } else if (!Intrinsics.areEqual(this.jobId, that.jobId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.links, that.links)) {
            return false;
         } else if (!Intrinsics.areEqual(this.message, that.message)) {
            return false;
         } else if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
         } else if (this.operation != that.operation) {
            return false;
         } else if (!Intrinsics.areEqual(this.percent, that.percent)) {
            return false;
         } else if (!Intrinsics.areEqual(this.priority, that.priority)) {
            return false;
         } else if (!Intrinsics.areEqual(this.result, that.result)) {
            return false;
         } else if (!Intrinsics.areEqual(this.retries, that.retries)) {
            return false;
         } else if (!Intrinsics.areEqual(this.retryOfTaskId, that.retryOfTaskId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.startedAt, that.startedAt)) {
            return false;
         } else if (!Intrinsics.areEqual(this.storage, that.storage)) {
            return false;
         } else if (!Intrinsics.areEqual(this.userId, that.userId)) {
            return false;
         } else {
            // status is the last field, so matching status after every earlier check means the
            // objects are equal. Like operation, it is compared by identity.
            return this.status == that.status;
         }
      }
   }

   public int hashCode() {
      String text = this.code;
      // The hash is built as h = (h + fieldHash) * 31 over the fields in declaration order, with 0
      // for a null field. For example, with code "a" (hash 97), the first step gives 97 * 31 =
      // 3007 before createdAt is added.
      int hash = (text == null ? 0 : text.hashCode()) * 31;
      text = this.createdAt;
      hash = (hash + (text == null ? 0 : text.hashCode())) * 31;
      Integer number = this.credits;
      hash = (hash + (number == null ? 0 : number.hashCode())) * 31;
      List list = this.dependsOnTaskIds;
      hash = (hash + (list == null ? 0 : list.hashCode())) * 31;
      text = this.endedAt;
      hash = (hash + (text == null ? 0 : text.hashCode())) * 31;
      text = this.engine;
      hash = (hash + (text == null ? 0 : text.hashCode())) * 31;
      text = this.engineVersion;
      // Two steps are folded into one line. engineVersion is added and the sum is multiplied by
      // 31, then id is added with no null test, because the constructor refuses a null id, and the
      // result is multiplied again.
      hash = ((hash + (text == null ? 0 : text.hashCode())) * 31 + this.id.hashCode()) * 31;
      text = this.jobId;
      hash = (hash + (text == null ? 0 : text.hashCode())) * 31;
      TaskLinks linksValue = this.links;
      hash = (hash + (linksValue == null ? 0 : linksValue.hashCode())) * 31;
      text = this.message;
      hash = (hash + (text == null ? 0 : text.hashCode())) * 31;
      text = this.name;
      hash = (hash + (text == null ? 0 : text.hashCode())) * 31;
      TaskOperation operationValue = this.operation;
      hash = (hash + (operationValue == null ? 0 : operationValue.hashCode())) * 31;
      number = this.percent;
      hash = (hash + (number == null ? 0 : number.hashCode())) * 31;
      number = this.priority;
      hash = (hash + (number == null ? 0 : number.hashCode())) * 31;
      TaskResult resultValue = this.result;
      hash = (hash + (resultValue == null ? 0 : resultValue.hashCode())) * 31;
      list = this.retries;
      hash = (hash + (list == null ? 0 : list.hashCode())) * 31;
      text = this.retryOfTaskId;
      hash = (hash + (text == null ? 0 : text.hashCode())) * 31;
      text = this.startedAt;
      hash = (hash + (text == null ? 0 : text.hashCode())) * 31;
      text = this.storage;
      hash = (hash + (text == null ? 0 : text.hashCode())) * 31;
      text = this.userId;
      hash = (hash + (text == null ? 0 : text.hashCode())) * 31;
      JobStatus statusValue = this.status;
      // The last field is added without a further * 31, so the result is the usual 31-based
      // polynomial over all twenty-two field hashes, wrapping on int overflow.
      hash += statusValue == null ? 0 : statusValue.hashCode();
      return hash;
   }

   public String toString() {
      // Prints every field in declaration order as name=value, with the status value appearing
      // under the label statusCloud.
      return "TaskResponse(code=" + this.code + ", createdAt=" + this.createdAt + ", credits=" + this.credits +
              ", dependsOnTaskIds=" + this.dependsOnTaskIds + ", endedAt=" + this.endedAt + ", engine=" + this.engine +
              ", engineVersion=" + this.engineVersion + ", id=" + this.id + ", jobId=" + this.jobId + ", links=" + this.links +
              ", message=" + this.message + ", name=" + this.name + ", operation=" + this.operation + ", percent=" + this.percent +
              ", priority=" + this.priority + ", result=" + this.result + ", retries=" + this.retries + ", retryOfTaskId=" + this.retryOfTaskId + ", startedAt=" + this.startedAt + ", storage=" + this.storage + ", userId=" + this.userId + ", statusCloud=" + this.status + ")";
   }

   // Default-argument constructor: each set bit in mask replaces that parameter with its default.
   public TaskResponse(
           String code, // 0
           String createdAt, // 1
           Integer credits, // 2
           List dependsOnTaskIds, // 3
           String endedAt, // 4
           String engine, // 5
           String engineVersion, //6
           String id, // 7
           String jobId, // 8
           TaskLinks links, // 9
           String message, // 10
           String name, // 11
           TaskOperation operation, // 12
           Integer percent, // 13
           Integer priority, // 14
           TaskResult result, // 15
           List retries, // 16
           String retryOfTaskId, // 17
           String startedAt, // 18
           String storage, // 19
           String userId, // 20
           JobStatus status, // 21
           int mask,
           DefaultConstructorMarker marker
   ) {
      // Each bit k of mask (value 2^k, with k from 0 to 21 as numbered on the parameters) replaces
      // parameter k with its default. For example, mask 128 replaces only id with the empty
      // string, and mask 3 sets code and createdAt to null. The chosen values go to the main
      // constructor, so an id left null with bit 128 clear still fails its null check.
      this((mask & 1) != 0 ? null : code,
            (mask & 2) != 0 ? null : createdAt,
            (mask & 4) != 0 ? null : credits,
            (mask & 8) != 0 ? null : dependsOnTaskIds,
            (mask & 16) != 0 ? null : endedAt,
            (mask & 32) != 0 ? null : engine,
            (mask & 64) != 0 ? null : engineVersion,
            (mask & 128) != 0 ? "" : id,
            (mask & 256) != 0 ? null : jobId,
            (mask & 512) != 0 ? null : links,
            (mask & 1024) != 0 ? null : message,
            (mask & 2048) != 0 ? null : name,
            (mask & 4096) != 0 ? null : operation,
            (mask & 8192) != 0 ? null : percent,
            (mask & 16384) != 0 ? null : priority,
            (mask & 32768) != 0 ? null : result,
            (mask & 65536) != 0 ? null : retries,
            (mask & 131072) != 0 ? null : retryOfTaskId,
            (mask & 262144) != 0 ? null : startedAt,
            (mask & 524288) != 0 ? null : storage,
            (mask & 1048576) != 0 ? null : userId,
            (mask & 2097152) != 0 ? null : status);

   }
}
