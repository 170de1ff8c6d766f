/*
 * Base for panel-layout items: it stores the parent and kind fixed at construction and can itself
 * act as a parent.
 */
package items;

import model.ItemParent;
import model.ItemType;

/**
 * An item of a panel layout: the parent it belongs to and its kind.
 */
public abstract class BaseItem implements ItemParent {
    public final ItemParent parent;
    public final ItemType type;

    public BaseItem(ItemParent parent, ItemType type) {
        this.parent = parent;
        this.type = type;
    }
}
