/*
 * Orders File objects newest first, comparing the second argument's lastModified against the
 * first's; SignFiles uses it.
 */
package com.pelvivik.pdfreader.documentedit.repository;

import kotlin.comparisons.ComparisonsKt;

import java.io.File;
import java.util.Comparator;

public final class ModifiedComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((File) obj2).lastModified(), ((File) obj).lastModified());
    }
}
