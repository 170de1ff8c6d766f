/*
 * Maps layout names to int values by calling ResourceLookup.lookupLayout once per field, and all
 * the calls run in declaration order when the class is first initialized. Each field is a static
 * final int set from a method call, so none is a compile-time constant. The values are not inlined
 * into callers and cannot be used as switch case labels. The first read of any one field performs
 * all thirty-eight lookups.
 */
package app.resources2;

import resources.ResourceLookup;

/**
 * The class declares no constructor, so Java supplies the default one, and all of its state is in
 * the static fields below.
 */
public final class LayoutIds {
    /**
     * The string argument decides the lookup, not the field name. Renaming a field leaves its
     * value unchanged, while editing the string makes the field refer to a different layout.
     */
    public static final int actionBarTitleItem = ResourceLookup.lookupLayout("abc_action_bar_title_item");
    public static final int actionBarUpContainer = ResourceLookup.lookupLayout("abc_action_bar_up_container");
    public static final int actionMenuItemLayout = ResourceLookup.lookupLayout("abc_action_menu_item_layout");
    public static final int actionMenuLayout = ResourceLookup.lookupLayout("abc_action_menu_layout");
    /**
     * ViewIds also has a field named actionModeBar, but it passes "action_mode_bar" to lookupId.
     * The two are separate lookups through different methods and are not interchangeable.
     */
    public static final int actionModeBar = ResourceLookup.lookupLayout("abc_action_mode_bar");
    public static final int actionModeCloseItemMaterial = ResourceLookup.lookupLayout("abc_action_mode_close_item_material");
    public static final int activityChooserView = ResourceLookup.lookupLayout("abc_activity_chooser_view");
    public static final int activityChooserViewListItem = ResourceLookup.lookupLayout("abc_activity_chooser_view_list_item");
    public static final int alertDialogButtonBarMaterial = ResourceLookup.lookupLayout("abc_alert_dialog_button_bar_material");
    public static final int alertDialogMaterial = ResourceLookup.lookupLayout("abc_alert_dialog_material");
    public static final int alertDialogTitleMaterial = ResourceLookup.lookupLayout("abc_alert_dialog_title_material");
    public static final int cascadingMenuItemLayout = ResourceLookup.lookupLayout("abc_cascading_menu_item_layout");
    public static final int dialogTitleMaterial = ResourceLookup.lookupLayout("abc_dialog_title_material");
    /**
     * If any lookup in this class throws, initialization fails with ExceptionInInitializerError
     * and later uses of LayoutIds get NoClassDefFoundError, so one failing name makes every field
     * unreadable.
     */
    public static final int expandedMenuLayout = ResourceLookup.lookupLayout("abc_expanded_menu_layout");
    public static final int listMenuItemCheckbox = ResourceLookup.lookupLayout("abc_list_menu_item_checkbox");
    public static final int listMenuItemIcon = ResourceLookup.lookupLayout("abc_list_menu_item_icon");
    public static final int listMenuItemLayout = ResourceLookup.lookupLayout("abc_list_menu_item_layout");
    public static final int listMenuItemRadio = ResourceLookup.lookupLayout("abc_list_menu_item_radio");
    public static final int popupMenuHeaderItemLayout = ResourceLookup.lookupLayout("abc_popup_menu_header_item_layout");
    public static final int popupMenuItemLayout = ResourceLookup.lookupLayout("abc_popup_menu_item_layout");
    public static final int screenContentInclude = ResourceLookup.lookupLayout("abc_screen_content_include");
    public static final int screenSimple = ResourceLookup.lookupLayout("abc_screen_simple");
    public static final int screenSimpleOverlayActionMode = ResourceLookup.lookupLayout("abc_screen_simple_overlay_action_mode");
    public static final int screenToolbar = ResourceLookup.lookupLayout("abc_screen_toolbar");
    /**
     * The key keeps its underscores around "2line", while the field writes "Icons2line". The key
     * must be copied exactly as it stands.
     */
    public static final int searchDropdownItemIcons2line = ResourceLookup.lookupLayout("abc_search_dropdown_item_icons_2line");
    public static final int searchView = ResourceLookup.lookupLayout("abc_search_view");
    public static final int selectDialogMaterial = ResourceLookup.lookupLayout("abc_select_dialog_material");
    public static final int tooltip = ResourceLookup.lookupLayout("abc_tooltip");
    /**
     * From here on the keys drop the "abc_" prefix that the entries above carry, so field names
     * and keys do not follow one fixed rule.
     */
    public static final int notificationAction = ResourceLookup.lookupLayout("notification_action");
    public static final int notificationActionTombstone = ResourceLookup.lookupLayout("notification_action_tombstone");
    public static final int notificationTemplateCustomBig = ResourceLookup.lookupLayout("notification_template_custom_big");
    public static final int notificationTemplateIconGroup = ResourceLookup.lookupLayout("notification_template_icon_group");
    public static final int notificationTemplatePartChronometer = ResourceLookup.lookupLayout("notification_template_part_chronometer");
    public static final int notificationTemplatePartTime = ResourceLookup.lookupLayout("notification_template_part_time");
    /**
     * Differs from selectDialogMaterial above both in prefix and in the "_item" part. The two keys
     * are separate lookups.
     */
    public static final int selectDialogItemMaterial = ResourceLookup.lookupLayout("select_dialog_item_material");
    public static final int selectDialogMultichoiceMaterial = ResourceLookup.lookupLayout("select_dialog_multichoice_material");
    public static final int selectDialogSinglechoiceMaterial = ResourceLookup.lookupLayout("select_dialog_singlechoice_material");
    public static final int supportSimpleSpinnerDropdownItem = ResourceLookup.lookupLayout("support_simple_spinner_dropdown_item");
}
