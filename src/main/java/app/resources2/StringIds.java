/*
 * Resolves text resource names to int values through ResourceLookup.lookupString, one call per
 * field, and the calls run in declaration order when the class is first initialized. Because every
 * initializer is a method call, none of the forty-one fields is a constant expression. Callers
 * read them at run time, the compiler does not copy the values into other classes, and they cannot
 * serve as case labels.
 */
package app.resources2;

import resources.ResourceLookup;

/**
 * Holds only static state. Reading any single field triggers every lookup in the class, not just
 * that field's.
 */
public final class StringIds {
    /**
     * Each field stores whatever lookupString returns for its key. The key string decides the
     * result, so renaming a field is harmless, but changing a key points the field at another
     * string.
     */
    public static final int actionBarHomeDescription = ResourceLookup.lookupString("abc_action_bar_home_description");
    public static final int actionBarUpDescription = ResourceLookup.lookupString("abc_action_bar_up_description");
    public static final int actionMenuOverflowDescription = ResourceLookup.lookupString("abc_action_menu_overflow_description");
    public static final int actionModeDone = ResourceLookup.lookupString("abc_action_mode_done");
    public static final int activityChooserViewSeeAll = ResourceLookup.lookupString("abc_activity_chooser_view_see_all");
    /**
     * This key spells "activitychooserview" as one word, unlike the "activity_chooser_view" key on
     * the line above, so here the field name does not follow the key literally.
     */
    public static final int activityChooserViewChooseApplication = ResourceLookup.lookupString("abc_activitychooserview_choose_application");
    public static final int capitalOff = ResourceLookup.lookupString("abc_capital_off");
    public static final int capitalOn = ResourceLookup.lookupString("abc_capital_on");
    /**
     * The font-family keys fold their numbered parts into the field names. For example, "body_1"
     * becomes "Body1", and "display_4" becomes "Display4".
     */
    public static final int fontFamilyBody1Material = ResourceLookup.lookupString("abc_font_family_body_1_material");
    public static final int fontFamilyBody2Material = ResourceLookup.lookupString("abc_font_family_body_2_material");
    public static final int fontFamilyButtonMaterial = ResourceLookup.lookupString("abc_font_family_button_material");
    public static final int fontFamilyCaptionMaterial = ResourceLookup.lookupString("abc_font_family_caption_material");
    public static final int fontFamilyDisplay1Material = ResourceLookup.lookupString("abc_font_family_display_1_material");
    public static final int fontFamilyDisplay2Material = ResourceLookup.lookupString("abc_font_family_display_2_material");
    public static final int fontFamilyDisplay3Material = ResourceLookup.lookupString("abc_font_family_display_3_material");
    public static final int fontFamilyDisplay4Material = ResourceLookup.lookupString("abc_font_family_display_4_material");
    public static final int fontFamilyHeadlineMaterial = ResourceLookup.lookupString("abc_font_family_headline_material");
    public static final int fontFamilyMenuMaterial = ResourceLookup.lookupString("abc_font_family_menu_material");
    public static final int fontFamilySubheadMaterial = ResourceLookup.lookupString("abc_font_family_subhead_material");
    public static final int fontFamilyTitleMaterial = ResourceLookup.lookupString("abc_font_family_title_material");
    /**
     * The shortcut-label keys share the "abc_menu_..._shortcut_label" pattern.
     * prependShortcutLabel below breaks it, because its key has no "menu" part.
     */
    public static final int menuAltShortcutLabel = ResourceLookup.lookupString("abc_menu_alt_shortcut_label");
    public static final int menuCtrlShortcutLabel = ResourceLookup.lookupString("abc_menu_ctrl_shortcut_label");
    public static final int menuDeleteShortcutLabel = ResourceLookup.lookupString("abc_menu_delete_shortcut_label");
    public static final int menuEnterShortcutLabel = ResourceLookup.lookupString("abc_menu_enter_shortcut_label");
    public static final int menuFunctionShortcutLabel = ResourceLookup.lookupString("abc_menu_function_shortcut_label");
    public static final int menuMetaShortcutLabel = ResourceLookup.lookupString("abc_menu_meta_shortcut_label");
    public static final int menuShiftShortcutLabel = ResourceLookup.lookupString("abc_menu_shift_shortcut_label");
    public static final int menuSpaceShortcutLabel = ResourceLookup.lookupString("abc_menu_space_shortcut_label");
    public static final int menuSymShortcutLabel = ResourceLookup.lookupString("abc_menu_sym_shortcut_label");
    public static final int prependShortcutLabel = ResourceLookup.lookupString("abc_prepend_shortcut_label");
    public static final int searchHint = ResourceLookup.lookupString("abc_search_hint");
    /**
     * The search view keys write "searchview" as one word, while the field names split it as
     * "SearchView".
     */
    public static final int searchViewDescriptionClear = ResourceLookup.lookupString("abc_searchview_description_clear");
    public static final int searchViewDescriptionQuery = ResourceLookup.lookupString("abc_searchview_description_query");
    public static final int searchViewDescriptionSearch = ResourceLookup.lookupString("abc_searchview_description_search");
    public static final int searchViewDescriptionSubmit = ResourceLookup.lookupString("abc_searchview_description_submit");
    public static final int searchViewDescriptionVoice = ResourceLookup.lookupString("abc_searchview_description_voice");
    /**
     * Same one-word spelling, "shareactionprovider", in the key, against camel case in the field.
     */
    public static final int shareActionProviderShareWith = ResourceLookup.lookupString("abc_shareactionprovider_share_with");
    public static final int shareActionProviderShareWithApplication = ResourceLookup.lookupString("abc_shareactionprovider_share_with_application");
    public static final int toolbarCollapseDescription = ResourceLookup.lookupString("abc_toolbar_collapse_description");
    /**
     * The last two keys carry no "abc_" prefix, so the prefix cannot be added or stripped
     * mechanically across the class.
     */
    public static final int searchMenuTitle = ResourceLookup.lookupString("search_menu_title");
    public static final int statusBarNotificationInfoOverflow = ResourceLookup.lookupString("status_bar_notification_info_overflow");
}
