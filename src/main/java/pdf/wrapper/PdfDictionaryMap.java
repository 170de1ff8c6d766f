/*
 * Presents a COSDictionary as a java.util.Map by keeping a plain map beside it and mirroring
 * writes. put, remove and clear change both the dictionary and the map. Lookups, keys, values and
 * toString read only the map, while size, equals and hashCode read only the dictionary.
 * fromDictionary builds such a pair from an existing dictionary, converting each value to a Java
 * type.
 */
package pdf.wrapper;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.tom_roush.pdfbox.cos.COSBoolean;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSFloat;
import com.tom_roush.pdfbox.cos.COSInteger;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSString;

public class PdfDictionaryMap<K, V> implements Map<K, V> {

    public final Map<K, V> map;
    public final COSDictionary dictionary;

    /**
     * Creates a new wrapper for PDF dictionary.
     *
     * @param map The map which actually contains all data.
     *            The map is assumed to correctly represent the specified dictionary.
     * @param dictionary The underlying PDF dictionary.
     */
    public PdfDictionaryMap(Map<K, V> map, COSDictionary dictionary)
    {
        this.map = map;
        this.dictionary = dictionary;
    }

    /**
     * This will return a java.util.Map interface for a dictionary.
     *
     * @param dict The dictionary to get the map for.
     * @return Map containing the dictionary mappings, or null if dict is null.
     * @throws IOException if a value of the dictionary has a type that cannot be converted.
     */
    @SuppressWarnings("unchecked")
    public static PdfDictionaryMap<String, Object> fromDictionary(COSDictionary dict) throws IOException
    {
        if (dict != null) {
            final Map<String, Object> map = new HashMap<>();

            // getDictionaryObject resolves each key's value before its type is tested.
            for (COSName key : dict.keySet()) {
                Object value = dict.getDictionaryObject(key);

                // Only strings, integers, names, floats and booleans convert; any other value,
                // such as an array or a nested dictionary, aborts the whole call with IOException.
                if (value instanceof COSString) {
                    value = ((COSString) value).getString();
                } else if (value instanceof COSInteger) {
                    value = ((COSInteger) value).intValue();
                } else if (value instanceof COSName) {
                    value = ((COSName) value).getName();
                } else if (value instanceof COSFloat) {
                    value = ((COSFloat) value).floatValue();
                } else if (value instanceof COSBoolean) {
                    value = ((COSBoolean) value).getValue() ? Boolean.TRUE : Boolean.FALSE;
                } else {
                    throw new IOException("Error:unknown type of object to convert:" + value);
                }

                // Keys lose their COSName wrapper, so the map is keyed by the plain name string.
                map.put(key.getName(), value);
            }

            return new PdfDictionaryMap<>(map, dict);
        }

        return null;
    }

    @Override
    public void clear() {

        dictionary.clear();
        map.clear();
    }


    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof PdfDictionaryMap) {
            return ((PdfDictionaryMap) obj).dictionary.equals(this.dictionary);
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V put(K key, V value) {
        // Keys must be Strings and values PdfObjectHolder instances, or the casts throw
        // ClassCastException; the dictionary is written before the map, and the map's previous
        // value is returned.
        dictionary.setItem(COSName.getPDFName((String) key), ((PdfObjectHolder) value).getCosObject());
        return map.put(key, value);
    }

    @Override
    public V remove(Object key) {
        // Removes the key from the dictionary first; the returned value comes from the map.
        dictionary.removeItem(COSName.getPDFName((String) key));
        return map.remove(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Set<java.util.Map.Entry<K, V>> entrySet() {
        // The entry set is read-only, so entries cannot be changed without also changing the
        // dictionary.
        return Collections.unmodifiableSet(map.entrySet());
    }
    @Override
    public V get(Object key) {
        return map.get(key);
    }

    @Override
    public int hashCode()
    {
        return dictionary.hashCode();
    }

    @Override
    public boolean isEmpty()
    {
        return size() == 0;
    }

    @Override
    public Set<K> keySet()
    {
        // keySet and values return the map's own views; changes made through them reach the map
        // but not the dictionary.
        return map.keySet();
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int size() {
        // Counts dictionary entries, so size and isEmpty follow the dictionary, not the map.
        return dictionary.size();
    }

    @Override
    public String toString() {
        return map.toString();
    }

    @Override
    public Collection<V> values() {
        return map.values();
    }
}
