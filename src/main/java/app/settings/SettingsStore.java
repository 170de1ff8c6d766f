package app.settings;

import com.tom_roush.pdfbox.pdmodel.graphics.color.PDGamma;
import com.tom_roush.pdfbox.pdmodel.documentinterchange.logicalstructure.PDAttributeObject;
import com.tom_roush.pdfbox.cos.COSFloat;
import com.tom_roush.pdfbox.cos.COSNumber;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSString;

/**
 * Typed get and put helpers over getCOSObject(). Every put reads the old item before writing and then
 * passes the old and new items to notifyChanged.
 */
public abstract class SettingsStore extends PDAttributeObject {
    /**
     * Sentinel for getFloatOrArray. A default equal to -1.0 means "no default", and null is
     * returned in its place.
     */
    public static final float UNSET = -1.0F;

    public int getInt(String key, int defaultValue) {
        return getCOSObject().getInt(key, defaultValue);
    }

    public String getString(String key) {
        return getCOSObject().getString(key);
    }

    public String getStringWithDefault(String key, String defaultValue) {
        return getCOSObject().getNameAsString(key, defaultValue);
    }

    /**
     * The whole key is replaced by one COSArray of COSName elements, which is the shape
     * getStrings expects.
     */
    public void putStrings(String key, String[] values) {
        COSBase old = getCOSObject().getItem(key);
        COSArray list = new COSArray();
        for (String v : values) list.add(COSName.getPDFName(v));
        getCOSObject().setItem(key, list);
        potentiallyNotifyChanged(old, getCOSObject().getItem(key));
    }

    /**
     * The list is built first, but the old item is still read before setItem, so notifyChanged
     * gets the prior value.
     */
    public void putFloats(String key, float[] values) {
        COSArray list = new COSArray();
        for (float v : values) list.add(new COSFloat(v));
        COSBase old = getCOSObject().getItem(key);
        getCOSObject().setItem(key, list);
        potentiallyNotifyChanged(old, getCOSObject().getItem(key));
    }

    /**
     * getStringOrArray leaves null at any position whose element is not a COSName.
     */
    public void putStringList(String key, String[] values) {
        COSBase old = getCOSObject().getItem(key);
        COSArray list = new COSArray();
        for (String v : values) list.add(new COSString(v));
        getCOSObject().setItem(key, list);
        potentiallyNotifyChanged(old, getCOSObject().getItem(key));
    }

    /**
     * Unlike most puts, the new value reported is config.getCOSObject(), or null for a null config, not
     * the item read back from the store.
     */
    public void putConfig(String key, PDGamma config) {
        COSBase old = getCOSObject().getItem(key);
        getCOSObject().setItem(key, config);
        potentiallyNotifyChanged(old, config == null ? null : config.getCOSObject());
    }

    /**
     * Reports appearance.getCOSObject(), or null for a null appearance, as the new value.
     */
    public void putAppearance(String key, com.tom_roush.pdfbox.pdmodel.documentinterchange.taggedpdf.PDFourColours appearance) {
        COSBase old = getCOSObject().getItem(key);
        getCOSObject().setItem(key, appearance);
        potentiallyNotifyChanged(old, appearance == null ? null : appearance.getCOSObject());
    }

    public void putInt(String key, int value) {
        COSBase old = getCOSObject().getItem(key);
        getCOSObject().setInt(key, value);
        potentiallyNotifyChanged(old, getCOSObject().getItem(key));
    }

    public float getFloat(String key) {
        return getCOSObject().getFloat(key);
    }

    public float getFloatWithDefault(String key, float defaultValue) {
        return getCOSObject().getFloat(key, defaultValue);
    }

    public String getText(String key) {
        return getCOSObject().getNameAsString(key);
    }

    public void putString(String key, String value) {
        COSBase old = getCOSObject().getItem(key);
        getCOSObject().setString(key, value);
        potentiallyNotifyChanged(old, getCOSObject().getItem(key));
    }

    public void putFloat(String key, float value) {
        COSBase old = getCOSObject().getItem(key);
        getCOSObject().setFloat(key, value);
        potentiallyNotifyChanged(old, getCOSObject().getItem(key));
    }

    /**
     * True for any stored item, whatever its type.
     */
    public boolean has(String key) {
        return getCOSObject().getItem(key) != null;
    }

    public void putIntValue(String key, int value) {
        COSBase old = getCOSObject().getItem(key);
        getCOSObject().setInt(key, value);
        potentiallyNotifyChanged(old, getCOSObject().getItem(key));
    }

    public void putLabel(String key, String label) {
        COSBase old = getCOSObject().getItem(key);
        getCOSObject().setName(key, label);
        potentiallyNotifyChanged(old, getCOSObject().getItem(key));
    }

    public SettingsStore() {}

    public SettingsStore(COSDictionary store) {
        super(store);
    }

    /**
     * Returns null when the key is absent or its item is not a list. Any element that is not a
     * COSName makes the cast throw ClassCastException.
     */
    public String[] getStrings(String key) {
        COSBase v = getCOSObject().getItem(key);
        if (!(v instanceof COSArray)) return null;
        COSArray list = (COSArray) v;
        String[] result = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = ((COSName) list.get(i)).getName();
        }
        return result;
    }

    /**
     * An absent key gives null. A stored item that is not a COSArray makes the cast throw.
     */
    public PDGamma getConfig(String key) {
        COSArray list = (COSArray) getCOSObject().getItem(key);
        return list != null ? new PDGamma(list) : null;
    }

    /**
     * The type is chosen only by list length: 3 gives PDGamma, 4 gives Appearance, and any
     * other length gives null.
     */
    public Object getConfigOrAppearance(String key) {
        COSArray list = (COSArray) getCOSObject().getItem(key);
        if (list == null) return null;
        if (list.size() == 3) return new PDGamma(list);
        if (list.size() == 4) return new com.tom_roush.pdfbox.pdmodel.documentinterchange.taggedpdf.PDFourColours(list);
        return null;
    }

    /**
     * Returns a String[] for a list, a String for a single string item, and otherwise
     * defaultValue.
     */
    public Object getStringOrArray(String key, String defaultValue) {
        COSBase v = getCOSObject().getItem(key);
        if (v instanceof COSArray) {
            COSArray list = (COSArray) v;
            String[] result = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                COSBase item = list.get(i);
                if (item instanceof COSName) {
                    result[i] = ((COSName) item).getName();
                }
            }
            return result;
        }
        return v instanceof COSName ? ((COSName) v).getName() : defaultValue;
    }

    /**
     * Non-numeric list elements stay 0.0 in the array. A single number comes back boxed as a
     * Float.
     */
    public Object getFloatOrArray(String key, float defaultValue) {
        COSBase v = getCOSObject().getItem(key);
        if (v instanceof COSArray) {
            COSArray list = (COSArray) v;
            float[] result = new float[list.size()];
            for (int i = 0; i < list.size(); i++) {
                COSBase item = list.get(i);
                if (item instanceof COSNumber) {
                    result[i] = ((COSNumber) item).floatValue();
                }
            }
            return result;
        }
        if (v instanceof COSNumber) {
            return ((COSNumber) v).floatValue();
        }
        // Exact float comparison. Only -1.0F yields null, and any other default is returned boxed.
        return defaultValue != UNSET ? defaultValue : null;
    }

    /**
     * Numbers are checked before strings, so the result is a Float, a String or defaultValue.
     */
    public Object getFloatOrString(String key, String defaultValue) {
        COSBase v = getCOSObject().getItem(key);
        if (v instanceof COSNumber) {
            return ((COSNumber) v).floatValue();
        }
        return v instanceof COSName ? ((COSName) v).getName() : defaultValue;
    }
}
