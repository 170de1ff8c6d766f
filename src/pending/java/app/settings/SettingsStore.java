package app.settings;

import config.ConfigData;
import store.BaseStore;
import values.FloatValue;
import values.NumericValue;
import values.StringValue;
import values.Value;
import values.ValueList;
import values.ValueStore;
import values.WrappedString;

/**
 * Typed get and put helpers over getStore(). Every put reads the old item before writing and then
 * passes the old and new items to notifyChanged.
 */
public abstract class SettingsStore extends BaseStore {
    /**
     * Sentinel for getFloatOrArray. A default equal to -1.0 means "no default", and null is
     * returned in its place.
     */
    public static final float UNSET = -1.0F;

    public int getInt(String key, int defaultValue) {
        return getStore().getInt(key, defaultValue);
    }

    public String getString(String key) {
        return getStore().getString(key);
    }

    public String getStringWithDefault(String key, String defaultValue) {
        return getStore().getStringOrDefault(key, defaultValue);
    }

    /**
     * The whole key is replaced by one ValueList of StringValue elements, which is the shape
     * getStrings expects.
     */
    public void putStrings(String key, String[] values) {
        Value old = getStore().getItem(key);
        ValueList list = new ValueList();
        for (String v : values) list.add(StringValue.of(v));
        getStore().setItem(key, list);
        notifyChanged(old, getStore().getItem(key));
    }

    /**
     * The list is built first, but the old item is still read before setItem, so notifyChanged
     * gets the prior value.
     */
    public void putFloats(String key, float[] values) {
        ValueList list = new ValueList();
        for (float v : values) list.add(new FloatValue(v));
        Value old = getStore().getItem(key);
        getStore().setItem(key, list);
        notifyChanged(old, getStore().getItem(key));
    }

    /**
     * getStringOrArray leaves null at any position whose element is not a StringValue.
     */
    public void putStringList(String key, String[] values) {
        Value old = getStore().getItem(key);
        ValueList list = new ValueList();
        for (String v : values) list.add(new WrappedString(v));
        getStore().setItem(key, list);
        notifyChanged(old, getStore().getItem(key));
    }

    /**
     * Unlike most puts, the new value reported is config.toValue(), or null for a null config, not
     * the item read back from the store.
     */
    public void putConfig(String key, ConfigData config) {
        Value old = getStore().getItem(key);
        getStore().setObject(key, config);
        notifyChanged(old, config == null ? null : config.toValue());
    }

    /**
     * Reports appearance.toValue(), or null for a null appearance, as the new value.
     */
    public void putAppearance(String key, Appearance appearance) {
        Value old = getStore().getItem(key);
        getStore().setObject(key, appearance);
        notifyChanged(old, appearance == null ? null : appearance.toValue());
    }

    public void putInt(String key, int value) {
        Value old = getStore().getItem(key);
        getStore().setInt(key, value);
        notifyChanged(old, getStore().getItem(key));
    }

    public float getFloat(String key) {
        return getStore().getFloat(key);
    }

    public float getFloatWithDefault(String key, float defaultValue) {
        return getStore().getFloatOrDefault(key, defaultValue);
    }

    public String getText(String key) {
        return getStore().getText(key);
    }

    public void putString(String key, String value) {
        Value old = getStore().getItem(key);
        getStore().setString(key, value);
        notifyChanged(old, getStore().getItem(key));
    }

    public void putFloat(String key, float value) {
        Value old = getStore().getItem(key);
        getStore().setFloat(key, value);
        notifyChanged(old, getStore().getItem(key));
    }

    /**
     * True for any stored item, whatever its type.
     */
    public boolean has(String key) {
        return getStore().getItem(key) != null;
    }

    public void putIntValue(String key, int value) {
        Value old = getStore().getItem(key);
        getStore().setInt(key, value);
        notifyChanged(old, getStore().getItem(key));
    }

    public void putLabel(String key, String label) {
        Value old = getStore().getItem(key);
        getStore().setText(key, label);
        notifyChanged(old, getStore().getItem(key));
    }

    public SettingsStore() {}

    public SettingsStore(ValueStore store) {
        super(store);
    }

    /**
     * Returns null when the key is absent or its item is not a list. Any element that is not a
     * StringValue makes the cast throw ClassCastException.
     */
    public String[] getStrings(String key) {
        Value v = getStore().getItem(key);
        if (!(v instanceof ValueList)) return null;
        ValueList list = (ValueList) v;
        String[] result = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = ((StringValue) list.get(i)).asString();
        }
        return result;
    }

    /**
     * An absent key gives null. A stored item that is not a ValueList makes the cast throw.
     */
    public ConfigData getConfig(String key) {
        ValueList list = (ValueList) getStore().getItem(key);
        return list != null ? new ConfigData(list) : null;
    }

    /**
     * The type is chosen only by list length: 3 gives ConfigData, 4 gives Appearance, and any
     * other length gives null.
     */
    public Object getConfigOrAppearance(String key) {
        ValueList list = (ValueList) getStore().getItem(key);
        if (list == null) return null;
        if (list.size() == 3) return new ConfigData(list);
        if (list.size() == 4) return new Appearance(list);
        return null;
    }

    /**
     * Returns a String[] for a list, a String for a single string item, and otherwise
     * defaultValue.
     */
    public Object getStringOrArray(String key, String defaultValue) {
        Value v = getStore().getItem(key);
        if (v instanceof ValueList) {
            ValueList list = (ValueList) v;
            String[] result = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                Value item = list.get(i);
                if (item instanceof StringValue) {
                    result[i] = ((StringValue) item).asString();
                }
            }
            return result;
        }
        return v instanceof StringValue ? ((StringValue) v).asString() : defaultValue;
    }

    /**
     * Non-numeric list elements stay 0.0 in the array. A single number comes back boxed as a
     * Float.
     */
    public Object getFloatOrArray(String key, float defaultValue) {
        Value v = getStore().getItem(key);
        if (v instanceof ValueList) {
            ValueList list = (ValueList) v;
            float[] result = new float[list.size()];
            for (int i = 0; i < list.size(); i++) {
                Value item = list.get(i);
                if (item instanceof NumericValue) {
                    result[i] = ((NumericValue) item).floatValue();
                }
            }
            return result;
        }
        if (v instanceof NumericValue) {
            return ((NumericValue) v).floatValue();
        }
        // Exact float comparison. Only -1.0F yields null, and any other default is returned boxed.
        return defaultValue != UNSET ? defaultValue : null;
    }

    /**
     * Numbers are checked before strings, so the result is a Float, a String or defaultValue.
     */
    public Object getFloatOrString(String key, String defaultValue) {
        Value v = getStore().getItem(key);
        if (v instanceof NumericValue) {
            return ((NumericValue) v).floatValue();
        }
        return v instanceof StringValue ? ((StringValue) v).asString() : defaultValue;
    }
}
