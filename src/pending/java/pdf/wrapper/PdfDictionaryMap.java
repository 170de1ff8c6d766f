package pdf.wrapper;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mg.c_2;
import mg.d_2;
import mg.f_2;
import mg.h_2;
import mg.i_2;
import mg.p_2;

/**
 * Writes (put, remove, clear) go to both the dictionary and the map. Reads come from the map, but
 * size, equals and hashCode come from the dictionary, so both must hold the same keys.
 */
public class PdfDictionaryMap<K, V> implements Map<K, V> {

    public final Map<K, V> map;
    public final d_2 dictionary;

    /**
     * Creates a new wrapper for PDF dictionary.
     *
     * @param map The map which actually contains all data.
     *            The map is assumed to correctly represent the specified dictionary.
     * @param dictionary The underlying PDF dictionary.
     */
    public PdfDictionaryMap(Map<K, V> map, d_2 dictionary)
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
    public static PdfDictionaryMap<String, Object> fromDictionary(d_2 dict) throws IOException
    {
        // A null dictionary gives null. A value of any type not listed below aborts the whole
        // conversion with IOException, so no partial map is returned.
        if (dict != null) {
            final Map<String, Object> map = new HashMap<>();

            for (i_2 key : dict.z1()) {
                Object value = dict.c1(key);

                if (value instanceof p_2) {
                    value = ((p_2) value).q();
                } else if (value instanceof h_2) {
                    value = ((h_2) value).q();
                } else if (value instanceof i_2) {
                    value = ((i_2) value).p();
                } else if (value instanceof f_2) {
                    value = ((f_2) value).o();
                } else if (value instanceof c_2) {
                    // Booleans become the shared Boolean.TRUE or Boolean.FALSE instances.
                    value = ((c_2) value).p() ? Boolean.TRUE : Boolean.FALSE;
                } else {
                    throw new IOException("Error:unknown type of object to convert:" + value);
                }

                map.put(key.p(), value);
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
        // Keys must be Strings and values PdfObjectHolders, or a ClassCastException is thrown.
        // Both casts happen before anything is written, so neither side changes on failure.
        dictionary.J1(i_2.q((String) key), ((PdfObjectHolder) value).getCosObject());
        return map.put(key, value);
    }

    @Override
    public V remove(Object key) {
        dictionary.A1(i_2.q((String) key));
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
        // The entry set is read-only, so entries cannot be changed without updating the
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
        // Emptiness follows the dictionary, not the map.
        return size() == 0;
    }

    @Override
    public Set<K> keySet()
    {
        return map.keySet();
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int size() {
        // Counts the dictionary's entries, not the map's.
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
