/*
 * Holds integer layout resource ids looked up by name through ResourceLookup.getLayoutId, one
 * static final field per name, each field named exactly as the string it looks up. All lookups run
 * together during class initialization, set off by the first read of any field, so that first
 * access pays for every lookup. The last five fields copy ids from the list under other names, so
 * two fields can hold the same id.
 */
package app.editor;

import resources.ResourceLookup;

/**
 * Layout resource ids, resolved by resource name when the class is loaded.
 */
public final class LayoutIds
{
    /**
     * Each value comes from a method call, so none is a compile-time constant: they are not
     * inlined into other classes and cannot be switch case labels, so code choosing among them
     * must use if chains. Reading any field, for example LayoutIds.sodk_editor_tab, first runs all
     * 105 lookups from here down, in textual order.
     */
    public static final int abc_action_bar_title_item = ResourceLookup.getLayoutId("abc_action_bar_title_item");
    public static final int abc_action_bar_up_container = ResourceLookup.getLayoutId("abc_action_bar_up_container");
    public static final int abc_action_menu_item_layout = ResourceLookup.getLayoutId("abc_action_menu_item_layout");
    public static final int abc_action_menu_layout = ResourceLookup.getLayoutId("abc_action_menu_layout");
    public static final int abc_action_mode_bar = ResourceLookup.getLayoutId("abc_action_mode_bar");
    public static final int abc_action_mode_close_item_material = ResourceLookup.getLayoutId("abc_action_mode_close_item_material");
    public static final int abc_activity_chooser_view = ResourceLookup.getLayoutId("abc_activity_chooser_view");
    public static final int abc_activity_chooser_view_list_item = ResourceLookup.getLayoutId("abc_activity_chooser_view_list_item");
    public static final int abc_alert_dialog_button_bar_material = ResourceLookup.getLayoutId("abc_alert_dialog_button_bar_material");
    public static final int abc_alert_dialog_material = ResourceLookup.getLayoutId("abc_alert_dialog_material");
    public static final int abc_alert_dialog_title_material = ResourceLookup.getLayoutId("abc_alert_dialog_title_material");
    public static final int abc_cascading_menu_item_layout = ResourceLookup.getLayoutId("abc_cascading_menu_item_layout");
    public static final int abc_dialog_title_material = ResourceLookup.getLayoutId("abc_dialog_title_material");
    public static final int abc_expanded_menu_layout = ResourceLookup.getLayoutId("abc_expanded_menu_layout");
    /**
     * The compiler does not check these strings against the layout files, so renaming a layout
     * means changing the matching string here by hand.
     */
    public static final int abc_list_menu_item_checkbox = ResourceLookup.getLayoutId("abc_list_menu_item_checkbox");
    public static final int abc_list_menu_item_icon = ResourceLookup.getLayoutId("abc_list_menu_item_icon");
    public static final int abc_list_menu_item_layout = ResourceLookup.getLayoutId("abc_list_menu_item_layout");
    public static final int abc_list_menu_item_radio = ResourceLookup.getLayoutId("abc_list_menu_item_radio");
    public static final int abc_popup_menu_header_item_layout = ResourceLookup.getLayoutId("abc_popup_menu_header_item_layout");
    public static final int abc_popup_menu_item_layout = ResourceLookup.getLayoutId("abc_popup_menu_item_layout");
    public static final int abc_screen_content_include = ResourceLookup.getLayoutId("abc_screen_content_include");
    public static final int abc_screen_simple = ResourceLookup.getLayoutId("abc_screen_simple");
    public static final int abc_screen_simple_overlay_action_mode = ResourceLookup.getLayoutId("abc_screen_simple_overlay_action_mode");
    public static final int abc_screen_toolbar = ResourceLookup.getLayoutId("abc_screen_toolbar");
    public static final int abc_search_dropdown_item_icons_2line = ResourceLookup.getLayoutId("abc_search_dropdown_item_icons_2line");
    public static final int abc_search_view = ResourceLookup.getLayoutId("abc_search_view");
    public static final int abc_select_dialog_material = ResourceLookup.getLayoutId("abc_select_dialog_material");
    public static final int abc_tooltip = ResourceLookup.getLayoutId("abc_tooltip");
    /**
     * The whole list is sorted by name (abc_, then notification_, select_dialog_, sodk_editor_,
     * support_), so a new entry goes in at its sorted place.
     */
    public static final int notification_action = ResourceLookup.getLayoutId("notification_action");
    public static final int notification_action_tombstone = ResourceLookup.getLayoutId("notification_action_tombstone");
    public static final int notification_template_custom_big = ResourceLookup.getLayoutId("notification_template_custom_big");
    public static final int notification_template_icon_group = ResourceLookup.getLayoutId("notification_template_icon_group");
    public static final int notification_template_part_chronometer = ResourceLookup.getLayoutId("notification_template_part_chronometer");
    public static final int notification_template_part_time = ResourceLookup.getLayoutId("notification_template_part_time");
    public static final int select_dialog_item_material = ResourceLookup.getLayoutId("select_dialog_item_material");
    public static final int select_dialog_multichoice_material = ResourceLookup.getLayoutId("select_dialog_multichoice_material");
    public static final int select_dialog_singlechoice_material = ResourceLookup.getLayoutId("select_dialog_singlechoice_material");
    /**
     * Field name and lookup string are kept identical, so searching for a layout's name finds both
     * its lookup and its uses.
     */
    public static final int sodk_editor_alignment_dialog = ResourceLookup.getLayoutId("sodk_editor_alignment_dialog");
    public static final int sodk_editor_annotate_toolbar = ResourceLookup.getLayoutId("sodk_editor_annotate_toolbar");
    public static final int sodk_editor_author_dialog = ResourceLookup.getLayoutId("sodk_editor_author_dialog");
    public static final int sodk_editor_colors = ResourceLookup.getLayoutId("sodk_editor_colors");
    public static final int sodk_editor_custom_save_support = ResourceLookup.getLayoutId("sodk_editor_custom_save_support");
    public static final int sodk_editor_doc_pages_toolbar = ResourceLookup.getLayoutId("sodk_editor_doc_pages_toolbar");
    public static final int sodk_editor_doc_view_activity = ResourceLookup.getLayoutId("sodk_editor_doc_view_activity");
    public static final int sodk_editor_document = ResourceLookup.getLayoutId("sodk_editor_document");
    /**
     * A layout id like this can be passed as DragHandleView's layoutRes, which that view inflates
     * into itself; getAnchorOffset only returns a nonzero offset if the inflated layout contains a
     * view with EditorViewIds.dragHandleImage.
     */
    public static final int sodk_editor_drag_handle = ResourceLookup.getLayoutId("sodk_editor_drag_handle");
    public static final int sodk_editor_edit_font = ResourceLookup.getLayoutId("sodk_editor_edit_font");
    public static final int sodk_editor_edit_toolbar = ResourceLookup.getLayoutId("sodk_editor_edit_toolbar");
    public static final int sodk_editor_excel_document = ResourceLookup.getLayoutId("sodk_editor_excel_document");
    public static final int sodk_editor_excel_edit_toolbar = ResourceLookup.getLayoutId("sodk_editor_excel_edit_toolbar");
    public static final int sodk_editor_excel_insert_toolbar = ResourceLookup.getLayoutId("sodk_editor_excel_insert_toolbar");
    public static final int sodk_editor_file_toolbar = ResourceLookup.getLayoutId("sodk_editor_file_toolbar");
    public static final int sodk_editor_font_list_entry = ResourceLookup.getLayoutId("sodk_editor_font_list_entry");
    public static final int sodk_editor_form_edittext_popup = ResourceLookup.getLayoutId("sodk_editor_form_edittext_popup");
    public static final int sodk_editor_format_toolbar = ResourceLookup.getLayoutId("sodk_editor_format_toolbar");
    public static final int sodk_editor_formula_categories = ResourceLookup.getLayoutId("sodk_editor_formula_categories");
    public static final int sodk_editor_formula_category_view = ResourceLookup.getLayoutId("sodk_editor_formula_category_view");
    /**
     * Also reachable as layoutSodkEditorFormulaView below, so changing this lookup changes that
     * alias too.
     */
    public static final int sodk_editor_formula_view = ResourceLookup.getLayoutId("sodk_editor_formula_view");
    public static final int sodk_editor_formulas_toolbar = ResourceLookup.getLayoutId("sodk_editor_formulas_toolbar");
    public static final int sodk_editor_insert_toolbar = ResourceLookup.getLayoutId("sodk_editor_insert_toolbar");
    public static final int sodk_editor_line_type_item = ResourceLookup.getLayoutId("sodk_editor_line_type_item");
    public static final int sodk_editor_line_width_dialog = ResourceLookup.getLayoutId("sodk_editor_line_width_dialog");
    public static final int sodk_editor_line_width_item = ResourceLookup.getLayoutId("sodk_editor_line_width_item");
    public static final int sodk_editor_menu_popup_item = ResourceLookup.getLayoutId("sodk_editor_menu_popup_item");
    /**
     * The number format layouts are separate ids with no shared base value, so code picking one by
     * format has to map each case explicitly.
     */
    public static final int sodk_editor_number_format_accounting = ResourceLookup.getLayoutId("sodk_editor_number_format_accounting");
    public static final int sodk_editor_number_format_currency = ResourceLookup.getLayoutId("sodk_editor_number_format_currency");
    public static final int sodk_editor_number_format_custom = ResourceLookup.getLayoutId("sodk_editor_number_format_custom");
    public static final int sodk_editor_number_format_datetime = ResourceLookup.getLayoutId("sodk_editor_number_format_datetime");
    public static final int sodk_editor_number_format_fractions = ResourceLookup.getLayoutId("sodk_editor_number_format_fractions");
    public static final int sodk_editor_number_format_number = ResourceLookup.getLayoutId("sodk_editor_number_format_number");
    public static final int sodk_editor_number_format_percentage = ResourceLookup.getLayoutId("sodk_editor_number_format_percentage");
    public static final int sodk_editor_number_format_prompt = ResourceLookup.getLayoutId("sodk_editor_number_format_prompt");
    public static final int sodk_editor_number_formats = ResourceLookup.getLayoutId("sodk_editor_number_formats");
    public static final int sodk_editor_number_formats_view = ResourceLookup.getLayoutId("sodk_editor_number_formats_view");
    public static final int sodk_editor_other_document = ResourceLookup.getLayoutId("sodk_editor_other_document");
    public static final int sodk_editor_other_search_toolbar = ResourceLookup.getLayoutId("sodk_editor_other_search_toolbar");
    /**
     * Also reachable as layoutSodkEditorPageMenu below.
     */
    public static final int sodk_editor_page_menu = ResourceLookup.getLayoutId("sodk_editor_page_menu");
    public static final int sodk_editor_password_prompt = ResourceLookup.getLayoutId("sodk_editor_password_prompt");
    public static final int sodk_editor_pdf_document = ResourceLookup.getLayoutId("sodk_editor_pdf_document");
    public static final int sodk_editor_pdf_pages_toolbar = ResourceLookup.getLayoutId("sodk_editor_pdf_pages_toolbar");
    public static final int sodk_editor_powerpoint_document = ResourceLookup.getLayoutId("sodk_editor_powerpoint_document");
    public static final int sodk_editor_powerpoint_format_toolbar = ResourceLookup.getLayoutId("sodk_editor_powerpoint_format_toolbar");
    public static final int sodk_editor_powerpoint_insert_toolbar = ResourceLookup.getLayoutId("sodk_editor_powerpoint_insert_toolbar");
    public static final int sodk_editor_powerpoint_slides_toolbar = ResourceLookup.getLayoutId("sodk_editor_powerpoint_slides_toolbar");
    public static final int sodk_editor_redact_toolbar = ResourceLookup.getLayoutId("sodk_editor_redact_toolbar");
    /**
     * The resize and rotate handle layouts are plain ids like the rest; when given to
     * DragHandleView the same dragHandleImage rule decides its anchor offset.
     */
    public static final int sodk_editor_resize_handle = ResourceLookup.getLayoutId("sodk_editor_resize_handle");
    public static final int sodk_editor_review_toolbar = ResourceLookup.getLayoutId("sodk_editor_review_toolbar");
    public static final int sodk_editor_rotate_handle = ResourceLookup.getLayoutId("sodk_editor_rotate_handle");
    public static final int sodk_editor_search_toolbar = ResourceLookup.getLayoutId("sodk_editor_search_toolbar");
    public static final int sodk_editor_shape_dialog = ResourceLookup.getLayoutId("sodk_editor_shape_dialog");
    public static final int sodk_editor_sheet_tab = ResourceLookup.getLayoutId("sodk_editor_sheet_tab");
    public static final int sodk_editor_sheet_tab_plus = ResourceLookup.getLayoutId("sodk_editor_sheet_tab_plus");
    /**
     * Also reachable as layoutSodkEditorSlideShow below; sodk_editor_slide_show_layout is a
     * separate lookup and is not aliased.
     */
    public static final int sodk_editor_slide_show = ResourceLookup.getLayoutId("sodk_editor_slide_show");
    public static final int sodk_editor_slide_show_layout = ResourceLookup.getLayoutId("sodk_editor_slide_show_layout");
    /**
     * Of these five tab variants, sodk_editor_tab and sodk_editor_tab_right also have aliases
     * below; the left, one and single variants are looked up only here.
     */
    public static final int sodk_editor_tab = ResourceLookup.getLayoutId("sodk_editor_tab");
    public static final int sodk_editor_tab_left = ResourceLookup.getLayoutId("sodk_editor_tab_left");
    public static final int sodk_editor_tab_one = ResourceLookup.getLayoutId("sodk_editor_tab_one");
    public static final int sodk_editor_tab_right = ResourceLookup.getLayoutId("sodk_editor_tab_right");
    public static final int sodk_editor_tab_single = ResourceLookup.getLayoutId("sodk_editor_tab_single");
    public static final int sodk_editor_table_of_contents = ResourceLookup.getLayoutId("sodk_editor_table_of_contents");
    public static final int sodk_editor_toc_list_item = ResourceLookup.getLayoutId("sodk_editor_toc_list_item");
    public static final int sodk_editor_vis_explorer_entry = ResourceLookup.getLayoutId("sodk_editor_vis_explorer_entry");
    public static final int sodk_editor_wait_spinner = ResourceLookup.getLayoutId("sodk_editor_wait_spinner");
    public static final int sodk_editor_wheel_chooser_dialog = ResourceLookup.getLayoutId("sodk_editor_wheel_chooser_dialog");
    /**
     * The last of the 105 lookups; any alias must come after the field it copies.
     */
    public static final int support_simple_spinner_dropdown_item = ResourceLookup.getLayoutId("support_simple_spinner_dropdown_item");

    // The editor layouts under the names the editor views use.
    public static final int layoutSodkEditorTab = sodk_editor_tab;
    /**
     * An alias may only name a field declared above it: a simple-name read of a later static field
     * in an initializer is an illegal forward reference and does not compile.
     */
    public static final int layoutSodkEditorTabRight = sodk_editor_tab_right;
    /**
     * After initialization both names hold the same number: if the lookup returns 42,
     * layoutSodkEditorSlideShow and sodk_editor_slide_show both read 42.
     */
    public static final int layoutSodkEditorSlideShow = sodk_editor_slide_show;
    /**
     * The copy is taken once at initialization and both fields are final, so the alias and the
     * original cannot differ afterwards.
     */
    public static final int layoutSodkEditorFormulaView = sodk_editor_formula_view;
    /**
     * An alias is only a read of the field above, not another ResourceLookup call, so 105 lookups
     * back all 110 fields.
     */
    public static final int layoutSodkEditorPageMenu = sodk_editor_page_menu;
}
