/*
 * Holds three boolean resource ids, each fetched once by snake_case name through
 * ResourceLookup.boolId when the class first initializes.
 */
package app.resources2;

import resources.ResourceLookup;

public final class BoolResIds {
  public static final int abcActionBarEmbedTabs = ResourceLookup.boolId("abc_action_bar_embed_tabs");

  public static final int abcAllowStackedButtonBar = ResourceLookup.boolId("abc_allow_stacked_button_bar");

  public static final int abcConfigActionMenuItemAllCaps = ResourceLookup.boolId("abc_config_actionMenuItemAllCaps");
}
