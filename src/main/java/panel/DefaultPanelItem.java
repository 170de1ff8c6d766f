/*
 * Concrete PanelItem that adds nothing, handing its parent and config to the superclass.
 */
package panel;

import config.PanelConfig;

import model.ItemParent;

public class DefaultPanelItem extends PanelItem {
    public DefaultPanelItem(ItemParent parent, PanelConfig config) {
        super(parent, config);
    }
}
