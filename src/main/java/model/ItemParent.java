package model;

/**
 * What an item of a panel layout belongs to (a panel, or the layout itself).
 */
public interface ItemParent {
}
