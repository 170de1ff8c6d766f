/*
 * Carries one document's path, names, ids, page and modification time between activities by
 * turning them into a JSON string in an intent extra and back. fromIntent reads that extra through
 * deserialize, and consumeIntent removes it afterwards. The single-letter methods record the open,
 * change, save and close events by updating the path, the change flag, the released flag and the
 * time.
 */
package app.editor;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The record of one document the editor opens: the path of the file, its title (for a copy kept
 * by the app, the local copy's id), the remote id of a document that came from a storage, a local
 * id, the page it was last shown at and when it was last changed. A source travels between
 * screens serialized in the "STATE" extra of the intent (serialize / fromIntent).
 */
public class DocumentSource {

    /**
     * Key of the intent extra; fromIntent reads and consumeIntent removes the same key, so both
     * must change together.
     */
    private static final String EXTRA_STATE = "STATE";

    private String path;
    private String title;
    private String remoteId;
    private String localId;
    private int pageNumber;
    private long modifiedTime;
    private boolean hasChanges;
    /**
     * Set by release() and cleared by f(); while it is set, isOpenable() is false whatever the
     * file.
     */
    private boolean released;

    public DocumentSource(String path, String title, String remoteId, int pageNumber) {
        this.path = path;
        this.title = title;
        this.remoteId = remoteId;
        this.pageNumber = pageNumber;
        File file = path != null ? new File(path) : null;
        // Uses the file's own time when the file exists, else now; deserialize overwrites this
        // with the stored value when one is present.
        this.modifiedTime = (file != null && file.exists()) ? file.lastModified() : System.currentTimeMillis();
    }

    // serialization

    public static String serialize(DocumentSource source) {
        // A null source gives null rather than an empty object.
        if (source == null)
            return null;
        try {
            JSONObject json = new JSONObject();
            // org.json drops a key whose value is null, so unset fields are simply missing from
            // the text and come back as null.
            json.put("path", source.path);
            json.put("title", source.title);
            json.put("remoteId", source.remoteId);
            json.put("localId", source.localId);
            json.put("page", source.pageNumber);
            json.put("modified", source.modifiedTime);
            return json.toString();
        } catch (JSONException e) {
            // Any JSON failure gives null, the same as a missing source.
            return null;
        }
    }

    public static DocumentSource deserialize(String text) {
        if (text == null || text.isEmpty())
            return null;
        try {
            JSONObject json = new JSONObject(text);
            // The null and 0 defaults cover keys that were never written; the constructor also
            // fills modifiedTime from the file, which is kept when "modified" is absent.
            DocumentSource source = new DocumentSource(json.optString("path", null), json.optString("title", null),
                    json.optString("remoteId", null), json.optInt("page", 0));
            source.localId = json.optString("localId", null);
            source.modifiedTime = json.optLong("modified", source.modifiedTime);
            return source;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The source the activity was started with (the "STATE" extra), or null. */
    public static DocumentSource fromIntent(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null)
            return null;
        // getStringExtra gives null when the extra is absent, and deserialize turns that into a
        // null source.
        return deserialize(intent.getStringExtra(EXTRA_STATE));
    }

    /** Takes the source off the activity's intent, so it is not opened a second time. */
    public static void consumeIntent(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null)
            intent.removeExtra(EXTRA_STATE);
    }

    // fields

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    /** The name shown for the document: its title, else its file name. */
    public String getName() {
        // The title may hold a path, so only its last part is shown; e.g. the title "docs/a.pdf"
        // shows "a.pdf".
        if (title != null && !title.isEmpty())
            return new File(title).getName();
        return getFileName();
    }

    /** The name of the document's file. */
    public String getFileName() {
        // Empty string, not null, when no path is set.
        return path != null ? new File(path).getName() : "";
    }

    /** Whether the document's file can be opened (it is there and readable). */
    public boolean isOpenable() {
        if (released || path == null)
            return false;
        File file = new File(path);
        return file.isFile() && file.canRead();
    }

    /** The record is no longer used. */
    public void release() {
        released = true;
    }

    // document life

    /** The path the document is opened from. */
    public String m() {
        return path;
    }

    /** Records whether the open document has changes not yet saved. */
    public void q(boolean changed) {
        hasChanges = changed;
    }

    /** The document was opened. */
    public void f() {
        released = false;
    }

    /** The document was closed; changes not saved by now are dropped. */
    public void e() {
        hasChanges = false;
    }

    /** The document was saved as the file at newPath. */
    public void w(String newPath) {
        // Moving to the saved file and stamping now keeps later isOpenable() checks and the stored
        // time in step with the new copy.
        path = newPath;
        hasChanges = false;
        modifiedTime = System.currentTimeMillis();
    }

    /** The document was saved in place. */
    public void r() {
        hasChanges = false;
        modifiedTime = System.currentTimeMillis();
    }
}
