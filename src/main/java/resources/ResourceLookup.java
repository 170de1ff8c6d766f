/*
 * Resolves resource ids by reflection on the nested classes of R, such as R$string, and remembers
 * each answer in a map keyed by "type/name". Every shorthand method passes a fixed type to lookup,
 * so all of them share one path and one cache. The aliases differ only in their names.
 */
package resources;

import com.pelvivik.pdfreader.documenteditor.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the id of an app resource from its type and name, as the generated R class holds it
 * (the app's own resources and those of its libraries). An unknown name gives 0, the id that
 * Resources.getIdentifier gives for a name it cannot find. Ids are looked up once and then kept.
 */
public final class ResourceLookup {

    /**
     * Holds misses as well as hits, so a name that is not found costs reflection only once. It is
     * a plain HashMap, guarded by lookup being synchronized.
     */
    private static final Map<String, Integer> cache = new HashMap<>();

    private ResourceLookup() {
    }

    /** The id of the resource of this type ("id", "string", "layout"...) and name, or 0. */
    public static synchronized int lookup(String type, String name) {
        // For lookup("string", "app_title") the key is "string/app_title". The slash keeps an id
        // and a layout that share a name, such as "main", apart.
        String key = type + "/" + name;
        Integer cached = cache.get(key);
        if (cached != null)
            return cached;
        int id = 0;
        try {
            // Nested classes compile to names joined by "$", so type "layout" loads R$layout. A
            // type with no such class throws ClassNotFoundException and ends in 0.
            Class<?> table = Class.forName(R.class.getName() + "$" + type);
            // getField finds only public fields, which is how generated R fields are declared; a
            // missing name throws NoSuchFieldException.
            Field field = table.getField(name);
            // The null receiver works because R fields are static.
            id = field.getInt(null);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            id = 0;
        }
        // A 0 from a miss is cached too, so a later call with the same name returns 0 without
        // trying again.
        cache.put(key, id);
        return id;
    }

    // view ids

    public static int id(String name) {
        return lookup("id", name);
    }

    public static int getId(String name) {
        return lookup("id", name);
    }

    public static int getViewId(String name) {
        return lookup("id", name);
    }

    public static int lookupId(String name) {
        return lookup("id", name);
    }

    // strings

    public static int string(String name) {
        return lookup("string", name);
    }

    public static int getStringId(String name) {
        return lookup("string", name);
    }

    public static int lookupString(String name) {
        return lookup("string", name);
    }

    // layouts

    public static int layout(String name) {
        return lookup("layout", name);
    }

    public static int getLayoutId(String name) {
        return lookup("layout", name);
    }

    public static int lookupLayout(String name) {
        return lookup("layout", name);
    }

    // dimensions

    public static int dimen(String name) {
        return lookup("dimen", name);
    }

    public static int getDimenId(String name) {
        return lookup("dimen", name);
    }

    public static int dimenId(String name) {
        return lookup("dimen", name);
    }

    // colours, drawables, integers, booleans, styles

    public static int color(String name) {
        return lookup("color", name);
    }

    public static int getColorId(String name) {
        return lookup("color", name);
    }

    public static int drawable(String name) {
        return lookup("drawable", name);
    }

    public static int getDrawableId(String name) {
        return lookup("drawable", name);
    }

    public static int integer(String name) {
        return lookup("integer", name);
    }

    public static int getIntegerId(String name) {
        return lookup("integer", name);
    }

    public static int getInteger(String name) {
        return lookup("integer", name);
    }

    public static int boolId(String name) {
        return lookup("bool", name);
    }

    public static int style(String name) {
        return lookup("style", name);
    }

    // attributes

    public static int attrId(String name) {
        return lookup("attr", name);
    }

    public static int resolveAttr(String name) {
        return lookup("attr", name);
    }
}
