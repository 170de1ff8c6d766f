/*
 * An item tagged with the PANEL type that holds the PanelConfig it was built with, a reference
 * fixed after construction.
 */
package panel;

import config.PanelConfig;

import items.BaseItem;

import model.ItemParent;
import model.ItemType;

public class PanelItem extends BaseItem {
    public final PanelConfig config;

    public PanelItem(ItemParent parent, PanelConfig config) {
        super(parent, ItemType.PANEL);
        this.config = config;
    }
}
