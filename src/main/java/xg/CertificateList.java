/*
 * A ProtectionPolicy that keeps certificate entries in a mutable public list in insertion order;
 * getCount and entryIterator both read that same list.
 */
package xg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CertificateList extends com.tom_roush.pdfbox.pdmodel.encryption.ProtectionPolicy {
    public final List<CertificateEntry> entries = new ArrayList<>();

    public int getCount() {
        return entries.size();
    }

    public Iterator<CertificateEntry> entryIterator() {
        return entries.iterator();
    }
}
