/*
 * Lists the item kinds; PANEL is the only kind defined.
 */
package model;

/**
 * The kinds of item a panel layout is built from.
 */
public enum ItemType {
    PANEL
}
