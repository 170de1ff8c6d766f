/*
 * Holds the fixed values for one section header of the create-file list; nothing changes after
 * construction.
 */
package files;

/**
 * Header row of the create-file list: a title, an optional divider line above it and an optional
 * "more" link.
 */
public class FileSection {
    public final String title;
    public final boolean showLine;
    public final boolean showMore;

    public FileSection(String title, boolean showLine, boolean showMore) {
        this.title = title;
        this.showLine = showLine;
        this.showMore = showMore;
    }
}
