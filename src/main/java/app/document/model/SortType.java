/*
 * Declares NAME, TIME and SIZE, whose ordinals are 0, 1 and 2.
 */
package app.document.model;

/**
 * Field a file list is sorted by: file name, modification (or open) time, or size.
 */
public enum SortType {
    NAME,
    TIME,
    SIZE
}
