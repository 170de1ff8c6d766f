/*
 * Turns asset files into text and JSON arrays into lists. readAsset copies the asset stream into
 * memory and decodes it as UTF-8. load parses that text as an object, takes the one array stored
 * under a key and maps each element with the caller's ObjectMapper. mapArray does the same for an
 * array of strings the caller already holds. Both mapper types may throw: load swallows those
 * failures, while mapArray passes them on to its caller.
 */
package json;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads JSON files from the app's assets.
 */
public final class JsonAssetLoader {

    public interface StringMapper<R> {
        R map(String value) throws Exception;
    }

    public interface ObjectMapper<R> {
        R map(JSONObject object) throws Exception;
    }

    private JsonAssetLoader() {
    }

    /**
     * The asset's text, or null when it cannot be read.
     */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 only at the end of the stream, and each chunk of up to 4096 bytes is
            // appended, so an asset of any size is read whole.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps each string of the array, in order.
     */
    public static <R> List<R> mapArray(JSONArray array, StringMapper<R> mapper) throws Exception {
        List<R> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            result.add(mapper.map(array.getString(i)));
        }
        return result;
    }

    /**
     * Maps each object of the array under arrayKey in the asset's root object. A missing or
     * unreadable asset gives an empty list.
     */
    public static <R> List<R> load(Context context, String asset, String arrayKey, ObjectMapper<R> mapper) {
        List<R> result = new ArrayList<>();
        String json = readAsset(context, asset);
        if (json == null) return result;
        try {
            // A failure partway keeps what was mapped before it. For example, if the third object
            // throws, the list holds the first two and the rest are dropped.
            JSONArray array = new JSONObject(json).getJSONArray(arrayKey);
            for (int i = 0; i < array.length(); i++) {
                result.add(mapper.map(array.getJSONObject(i)));
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
