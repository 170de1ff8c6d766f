/*
 * Sorts lists in place by name, modification time or size, ascending or descending, for plain File
 * lists and for FileItem lists. Name order compares names lower-cased in the default locale, so
 * letter case does not affect the order. Time and size compare long values. Descending order comes
 * from swapping the two arguments inside each comparator, not from reversing the list afterwards.
 * The File sorter tolerates null entries. The FileItem sorter needs every item and its file to be
 * non-null, and for the RECENT category it orders by the item's recent time instead of the file's
 * modification time.
 */
package app.prefs;

import java.io.File;
import java.util.List;
import java.util.Locale;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import app.document.model.FileItem;
import app.document.model.SortCategory;
import app.document.model.SortType;
import kotlin.collections.CollectionsKt;

public final class FileSorter {
    public static final FileSorter INSTANCE = new FileSorter();

    /**
     * Sorts the list in place, so it must be mutable. The size guards leave lists of zero or one
     * element untouched. Null entries sort as an empty name, or as time and size 0, so in
     * ascending order they come first. For these lists sortWith hands off to Collections.sort,
     * which is stable, so entries with equal keys keep their incoming order.
     */
    public static final void sortFiles(List<File> items, SortType sortType, boolean isAsc) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(sortType, "sortType");
        if (isAsc) {
            switch (sortType) {
                // default is written first but still runs only for constants other than TIME and
                // SIZE, and that is where name sorting happens. Example: ["b.pdf", "A.doc",
                // "c.txt"] sorts to A.doc, b.pdf, c.txt, because "a.doc" < "b.pdf" < "c.txt".
                default:
                    if (items.size() > 1) {
                        CollectionsKt.sortWith(items, (o1, o2) -> {
                            File o1File = o1;
                            String lowerCase = "";
                            // A null file takes the empty name, which stays "" after lower-casing,
                            // so it sorts before any named file.
                            String name = o1File != null ? o1File.getName() : lowerCase;
                            if (name != null) {
                                Locale locale = Locale.getDefault();
                                Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                                lowerCase = name.toLowerCase(locale);
                                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                            }
                            // lấy tên thì get được nếu null thì xét rỗng
                            String lowerCase2 = (String) lowerCase;
                            String lowerCase3 = "";
                            File o2_file = o2;
                            String name1 = o2_file != null ? o2_file.getName() : lowerCase3;
                            if (name1 != null) {
                                Locale locale2 = Locale.getDefault();
                                Intrinsics.checkNotNullExpressionValue(locale2, "getDefault()");
                                lowerCase3 = name1.toLowerCase(locale2);
                                Intrinsics.checkNotNullExpressionValue(lowerCase3, "this as java.lang.String).toLowerCase(locale)");
                            }
                            String lowerCase4 = (String) lowerCase3;
                            return ComparisonsKt.compareValues(lowerCase2, lowerCase4);
                        });
                    }
                    break;
                // Oldest first. lastModified is 0 both for a file that does not exist and for a
                // null entry, so both land at the start.
                case TIME:
                    if (items.size() > 1) {
                        CollectionsKt.sortWith(items, (o1, o2) -> {
                            Long l1 = o1 != null ? o1.lastModified() : 0L;
                            Long l2 = o2 != null ? o2.lastModified() : 0L;
                            return ComparisonsKt.compareValues(l1, l2);
                        });
                    }
                    break;
                // Smallest first. length() is 0 for a missing file, and null entries also count as
                // 0, so such entries come before any non-empty file.
                case SIZE:
                    if (items.size() > 1) {
                        CollectionsKt.sortWith(items, (o1, o2) -> {
                            Long l1 = o1 != null ? o1.length() : 0L;
                            Long l2 = o2 != null ? o2.length() : 0L;
                            return ComparisonsKt.compareValues(l1, l2);
                        });
                    }
                    break;
            }
        } else {
            // Mirrors the ascending branch with o1 and o2 exchanged, so where that comparator
            // would say a < b this one says b < a. Sizes [10, 30, 20] therefore come out as 30,
            // 20, 10.
            switch (sortType) {
                default:
                    if (items.size() > 1) {
                        CollectionsKt.sortWith(items, (o1, o2) -> {
                            // o1File holds the second argument here, and that exchange is what
                            // reverses name order: "z.pdf" now sorts before "a.pdf", and a null
                            // entry, with its empty name, moves to the end.
                            File o1File = o2;
                            String lowerCase = "";
                            String name = o1File != null ? o1File.getName() : lowerCase;
                            if (name != null) {
                                Locale locale = Locale.getDefault();
                                Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                                lowerCase = name.toLowerCase(locale);
                                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                            }
                            // lấy tên thì get được nếu null thì xét rỗng
                            String lowerCase2 = (String) lowerCase;
                            String lowerCase3 = "";
                            File o2_file = o1;
                            String name1 = o2_file != null ? o2_file.getName() : lowerCase3;
                            if (name1 != null) {
                                Locale locale2 = Locale.getDefault();
                                Intrinsics.checkNotNullExpressionValue(locale2, "getDefault()");
                                lowerCase3 = name1.toLowerCase(locale2);
                                Intrinsics.checkNotNullExpressionValue(lowerCase3, "this as java.lang.String).toLowerCase(locale)");
                            }
                            String lowerCase4 = (String) lowerCase3;
                            return ComparisonsKt.compareValues(lowerCase2, lowerCase4);
                        });
                    }
                    break;
                case TIME:
                    if (items.size() > 1) {
                        CollectionsKt.sortWith(items, (o1, o2) -> {
                            // Newest first. Null entries and missing files, with time 0, move to
                            // the end.
                            Long l1 = o2 != null ? o2.lastModified() : 0L;
                            Long l2 = o1 != null ? o1.lastModified() : 0L;
                            return ComparisonsKt.compareValues(l1, l2);
                        });
                    }
                    break;
                case SIZE:
                    if (items.size() > 1) {
                        CollectionsKt.sortWith(items, (o1, o2) -> {
                            // Largest first. Null entries and empty or missing files, with length
                            // 0, end up last.
                            Long l1 = o2 != null ? o2.length() : 0L;
                            Long l2 = o1 != null ? o1.length() : 0L;
                            return ComparisonsKt.compareValues(l1, l2);
                        });
                    }
                    break;
            }
        }
    }
    /**
     * Gives the same orderings for FileItem lists, again in place and only when there are at least
     * two items. Nothing is null-checked here: every item and its getFile() must be non-null, or
     * the comparator throws NullPointerException. sortCategory matters only for TIME and is
     * compared by identity, so a null category selects the file's modification time.
     */
    public static final void sortFileItems(SortCategory sortCategory, List<FileItem> items, SortType sortType, boolean isAsc) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(sortType, "sortType");
        if (isAsc) {
            switch (sortType) {
                default:
                    if (items.size() > 1) {
                        CollectionsKt.sortWith(items, (o1, o2) -> {
                            FileItem it = o1;
                            // Name order here is case-insensitive too: "Report.pdf" and
                            // "report.pdf" compare equal and keep their incoming order.
                            String lowerCase = it.getFile().getName();
                            Intrinsics.checkNotNullExpressionValue(lowerCase, "it.getFile().name");
                            Locale locale = Locale.getDefault();
                            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                            String lowerCase2 = lowerCase.toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(locale)");

                            String lowerCase3 = o2.getFile().getName();
                            Intrinsics.checkNotNullExpressionValue(lowerCase3, "it.getFile().name");
                            Locale locale2 = Locale.getDefault();
                            Intrinsics.checkNotNullExpressionValue(locale2, "getDefault()");
                            String lowerCase4 = lowerCase3.toLowerCase(locale2);
                            Intrinsics.checkNotNullExpressionValue(lowerCase4, "this as java.lang.String).toLowerCase(locale)");

                            return ComparisonsKt.compareValues(lowerCase2, lowerCase4);
                        });
                    }
                    break;
                case TIME:
                    // For the RECENT category, items are ordered by getRecentTime(), a value held
                    // on the item itself, not by the modification time the file system reports for
                    // the file.
                    if (sortCategory == SortCategory.RECENT) {
                        if (items.size() > 1) {
                            CollectionsKt.sortWith(items, (o1, o2) -> {
                                FileItem it = o1;
                                Long l1 = it.getRecentTime();

                                FileItem it2 = o2;
                                Long l2 = it2.getRecentTime();
                                return ComparisonsKt.compareValues(l1, l2);
                            });
                        }
                    } else {
                        if (items.size() > 1) {
                            CollectionsKt.sortWith(items, (o1, o2) -> {
                                FileItem it = o1;
                                // Oldest modification first. A missing file reports 0 and sorts at
                                // the start.
                                Long l1 = it.getFile().lastModified();
                                FileItem it2 = o2;
                                Long l2 = it2.getFile().lastModified();
                                return ComparisonsKt.compareValues(l1, l2);
                            });
                        }
                    }
                    break;
                case SIZE:
                    if (items.size() > 1) {
                        CollectionsKt.sortWith(items, (o1, o2) -> {
                            FileItem it = o1;
                            // Smallest first, by the file's length in bytes.
                            Long l1 = it.getFile().length();
                            FileItem it2 = o2;
                            Long l2 = it2.getFile().length();
                            return ComparisonsKt.compareValues(l1, l2);
                        });
                    }
                    break;
            }
        } else {
            // Descending order again swaps the roles of o1 and o2 in each comparator below. The
            // category test for TIME matches the ascending branch.
            switch (sortType) {
                default:
                    if (items.size() > 1) {
                        CollectionsKt.sortWith(items, (o1, o2) -> {
                            FileItem it = o2;
                            String lowerCase = it.getFile().getName();
                            Intrinsics.checkNotNullExpressionValue(lowerCase, "it.getFile().name");
                            Locale locale = Locale.getDefault();
                            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                            String lowerCase2 = lowerCase.toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(locale)");

                            String lowerCase3 = o1.getFile().getName();
                            Intrinsics.checkNotNullExpressionValue(lowerCase3, "it.getFile().name");
                            Locale locale2 = Locale.getDefault();
                            Intrinsics.checkNotNullExpressionValue(locale2, "getDefault()");
                            String lowerCase4 = lowerCase3.toLowerCase(locale2);
                            Intrinsics.checkNotNullExpressionValue(lowerCase4, "this as java.lang.String).toLowerCase(locale)");

                            return ComparisonsKt.compareValues(lowerCase2, lowerCase4);
                        });
                    }
                    break;
                case TIME:
                    if (sortCategory == SortCategory.RECENT) {
                        if (items.size() > 1) {
                            CollectionsKt.sortWith(items, (o1, o2) -> {
                                // Reading o2 first makes the larger recent time sort earlier:
                                // times 5, 9, 7 come out as 9, 7, 5.
                                FileItem it = o2;
                                Long l1 = it.getRecentTime();

                                FileItem it2 = o1;
                                Long l2 = it2.getRecentTime();
                                return ComparisonsKt.compareValues(l1, l2);
                            });
                        }
                    } else {
                        if (items.size() > 1) {
                            CollectionsKt.sortWith(items, (o1, o2) -> {
                                FileItem it = o2;
                                Long l1 = it.getFile().lastModified();
                                FileItem it2 = o1;
                                Long l2 = it2.getFile().lastModified();
                                return ComparisonsKt.compareValues(l1, l2);
                            });
                        }
                    }
                    break;
                case SIZE:
                    if (items.size() > 1) {
                        CollectionsKt.sortWith(items, (o1, o2) -> {
                            // Largest file first, mirroring the ascending SIZE case.
                            FileItem it = o2;
                            Long l1 = it.getFile().length();
                            FileItem it2 = o1;
                            Long l2 = it2.getFile().length();
                            return ComparisonsKt.compareValues(l1, l2);
                        });
                    }
                    break;
            }
        }
    }
}
