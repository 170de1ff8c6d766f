/*
 * Resolves view identifier names to int values through ResourceLookup.lookupId, with one call per
 * field, executed top to bottom during class initialization. The 105 fields are static final but
 * set from method calls, so they are not compile-time constants. The compiler does not inline
 * them, each read goes through this class, and switch statements cannot use them as case labels,
 * only ordinary comparisons. The first access to any field performs every lookup at once.
 */
package app.resources2;

import resources.ResourceLookup;

/**
 * The class is final and declares no constructor, and all of its state is in the static fields.
 * Their lookups run once, when the class is initialized.
 */
public final class ViewIds {
    /**
     * The argument string is what lookupId receives, and the field name plays no part at run time.
     * Most snake_case keys become camelCase fields; for example, "action_bar_activity_content"
     * gives actionBarActivityContent.
     */
    public static final int actionBar = ResourceLookup.lookupId("action_bar");
    public static final int actionBarActivityContent = ResourceLookup.lookupId("action_bar_activity_content");
    public static final int actionBarContainer = ResourceLookup.lookupId("action_bar_container");
    public static final int actionBarRoot = ResourceLookup.lookupId("action_bar_root");
    public static final int actionBarSpinner = ResourceLookup.lookupId("action_bar_spinner");
    public static final int actionBarSubtitle = ResourceLookup.lookupId("action_bar_subtitle");
    public static final int actionBarTitle = ResourceLookup.lookupId("action_bar_title");
    public static final int actionContainer = ResourceLookup.lookupId("action_container");
    public static final int actionContextBar = ResourceLookup.lookupId("action_context_bar");
    public static final int actionDivider = ResourceLookup.lookupId("action_divider");
    public static final int actionImage = ResourceLookup.lookupId("action_image");
    public static final int actionMenuDivider = ResourceLookup.lookupId("action_menu_divider");
    public static final int actionMenuPresenter = ResourceLookup.lookupId("action_menu_presenter");
    /**
     * This is distinct from LayoutIds.actionModeBar, which passes "abc_action_mode_bar" to
     * lookupLayout. The two go through different methods with different keys.
     */
    public static final int actionModeBar = ResourceLookup.lookupId("action_mode_bar");
    public static final int actionModeBarStub = ResourceLookup.lookupId("action_mode_bar_stub");
    public static final int actionModeCloseButton = ResourceLookup.lookupId("action_mode_close_button");
    public static final int actionText = ResourceLookup.lookupId("action_text");
    public static final int actions = ResourceLookup.lookupId("actions");
    public static final int activityChooserViewContent = ResourceLookup.lookupId("activity_chooser_view_content");
    public static final int add = ResourceLookup.lookupId("add");
    /**
     * Some keys are already camel case, like "alertTitle" here, and are passed unchanged.
     * Converting such a key to snake_case would look up a different name.
     */
    public static final int alertTitle = ResourceLookup.lookupId("alertTitle");
    /**
     * Word-like keys such as "async", "blocking" and "forever" go through lookupId in exactly the
     * same way as the panel and button keys. The class draws no distinction between them.
     */
    public static final int async = ResourceLookup.lookupId("async");
    public static final int blocking = ResourceLookup.lookupId("blocking");
    public static final int bottom = ResourceLookup.lookupId("bottom");
    public static final int buttonPanel = ResourceLookup.lookupId("buttonPanel");
    public static final int checkbox = ResourceLookup.lookupId("checkbox");
    public static final int chronometer = ResourceLookup.lookupId("chronometer");
    public static final int content = ResourceLookup.lookupId("content");
    public static final int contentPanel = ResourceLookup.lookupId("contentPanel");
    public static final int custom = ResourceLookup.lookupId("custom");
    public static final int customPanel = ResourceLookup.lookupId("customPanel");
    public static final int decorContentParent = ResourceLookup.lookupId("decor_content_parent");
    public static final int defaultActivityButton = ResourceLookup.lookupId("default_activity_button");
    public static final int editQuery = ResourceLookup.lookupId("edit_query");
    public static final int end = ResourceLookup.lookupId("end");
    public static final int expandActivitiesButton = ResourceLookup.lookupId("expand_activities_button");
    public static final int expandedMenu = ResourceLookup.lookupId("expanded_menu");
    public static final int forever = ResourceLookup.lookupId("forever");
    public static final int groupDivider = ResourceLookup.lookupId("group_divider");
    public static final int home = ResourceLookup.lookupId("home");
    public static final int icon = ResourceLookup.lookupId("icon");
    public static final int iconGroup = ResourceLookup.lookupId("icon_group");
    public static final int image = ResourceLookup.lookupId("image");
    public static final int info = ResourceLookup.lookupId("info");
    public static final int italic = ResourceLookup.lookupId("italic");
    public static final int left = ResourceLookup.lookupId("left");
    /**
     * Digits in keys are kept as written, so "line1" becomes line1 and "text2" below becomes
     * text2.
     */
    public static final int line1 = ResourceLookup.lookupId("line1");
    public static final int line3 = ResourceLookup.lookupId("line3");
    public static final int listMode = ResourceLookup.lookupId("listMode");
    public static final int listItem = ResourceLookup.lookupId("list_item");
    public static final int message = ResourceLookup.lookupId("message");
    public static final int multiply = ResourceLookup.lookupId("multiply");
    public static final int none = ResourceLookup.lookupId("none");
    public static final int normal = ResourceLookup.lookupId("normal");
    public static final int notificationBackground = ResourceLookup.lookupId("notification_background");
    public static final int notificationMainColumn = ResourceLookup.lookupId("notification_main_column");
    public static final int notificationMainColumnContainer = ResourceLookup.lookupId("notification_main_column_container");
    /**
     * "parentPanel" and the scroll keys that follow are camel case in the key itself, so the field
     * copies the key exactly.
     */
    public static final int parentPanel = ResourceLookup.lookupId("parentPanel");
    public static final int progressCircular = ResourceLookup.lookupId("progress_circular");
    public static final int progressHorizontal = ResourceLookup.lookupId("progress_horizontal");
    public static final int radio = ResourceLookup.lookupId("radio");
    public static final int right = ResourceLookup.lookupId("right");
    public static final int rightIcon = ResourceLookup.lookupId("right_icon");
    public static final int rightSide = ResourceLookup.lookupId("right_side");
    public static final int screen = ResourceLookup.lookupId("screen");
    public static final int scrollIndicatorDown = ResourceLookup.lookupId("scrollIndicatorDown");
    public static final int scrollIndicatorUp = ResourceLookup.lookupId("scrollIndicatorUp");
    public static final int scrollView = ResourceLookup.lookupId("scrollView");
    public static final int searchBadge = ResourceLookup.lookupId("search_badge");
    public static final int searchBar = ResourceLookup.lookupId("search_bar");
    public static final int searchButton = ResourceLookup.lookupId("search_button");
    public static final int searchCloseBtn = ResourceLookup.lookupId("search_close_btn");
    public static final int searchEditFrame = ResourceLookup.lookupId("search_edit_frame");
    public static final int searchGoBtn = ResourceLookup.lookupId("search_go_btn");
    public static final int searchMagIcon = ResourceLookup.lookupId("search_mag_icon");
    public static final int searchPlate = ResourceLookup.lookupId("search_plate");
    public static final int searchSrcText = ResourceLookup.lookupId("search_src_text");
    public static final int searchVoiceBtn = ResourceLookup.lookupId("search_voice_btn");
    public static final int selectDialogListview = ResourceLookup.lookupId("select_dialog_listview");
    public static final int shortcut = ResourceLookup.lookupId("shortcut");
    public static final int spacer = ResourceLookup.lookupId("spacer");
    public static final int splitActionBar = ResourceLookup.lookupId("split_action_bar");
    /**
     * The three src_ keys become srcAtop, srcIn and srcOver by removing the underscore and
     * capitalizing the next letter.
     */
    public static final int srcAtop = ResourceLookup.lookupId("src_atop");
    public static final int srcIn = ResourceLookup.lookupId("src_in");
    public static final int srcOver = ResourceLookup.lookupId("src_over");
    public static final int start = ResourceLookup.lookupId("start");
    /**
     * The key "submenuarrow" is all lowercase while the field capitalizes Arrow. The key must stay
     * as written, because a difference in case makes a different string.
     */
    public static final int submenuArrow = ResourceLookup.lookupId("submenuarrow");
    public static final int submitArea = ResourceLookup.lookupId("submit_area");
    public static final int tabMode = ResourceLookup.lookupId("tabMode");
    /**
     * The three tag_ keys are looked up like the rest, and the "tag" part is kept in their field
     * names.
     */
    public static final int tagTransitionGroup = ResourceLookup.lookupId("tag_transition_group");
    public static final int tagUnhandledKeyEventManager = ResourceLookup.lookupId("tag_unhandled_key_event_manager");
    public static final int tagUnhandledKeyListeners = ResourceLookup.lookupId("tag_unhandled_key_listeners");
    public static final int text = ResourceLookup.lookupId("text");
    public static final int text2 = ResourceLookup.lookupId("text2");
    /**
     * "textSpacerNoButtons", "textSpacerNoTitle" and "titleDividerNoCustom" below are camel case
     * keys passed as they stand, like "alertTitle" above.
     */
    public static final int textSpacerNoButtons = ResourceLookup.lookupId("textSpacerNoButtons");
    public static final int textSpacerNoTitle = ResourceLookup.lookupId("textSpacerNoTitle");
    public static final int time = ResourceLookup.lookupId("time");
    public static final int title = ResourceLookup.lookupId("title");
    public static final int titleDividerNoCustom = ResourceLookup.lookupId("titleDividerNoCustom");
    public static final int titleTemplate = ResourceLookup.lookupId("title_template");
    public static final int top = ResourceLookup.lookupId("top");
    public static final int topPanel = ResourceLookup.lookupId("topPanel");
    public static final int uniform = ResourceLookup.lookupId("uniform");
    public static final int up = ResourceLookup.lookupId("up");
    /**
     * This is the last initializer to run. If any earlier lookupId call threw, class
     * initialization would fail with ExceptionInInitializerError, and later accesses to any field
     * here would get NoClassDefFoundError.
     */
    public static final int wrapContent = ResourceLookup.lookupId("wrap_content");
}
