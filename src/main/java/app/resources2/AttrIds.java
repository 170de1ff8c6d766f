/*
 * Maps attribute names to integer ids, with each field holding the result of one
 * ResourceLookup.attrId call on a string name, so other code can read AttrIds.someName instead of
 * passing strings around. The initializers run once, top to bottom, when the class is first
 * initialized, which the JVM triggers on the first read of any of these fields. The values cannot
 * change after that. Most string arguments match their field names exactly, but the layout_
 * entries and state_above_anchor are looked up under underscored names while their fields are
 * camel case.
 */
package app.resources2;

import resources.ResourceLookup;

/**
 * Because each value comes from a method call, none of these fields is a compile-time constant.
 * Other classes read them at run time rather than having them inlined, and they cannot serve as
 * case labels in a switch statement. If any attrId call throws, initialization of the whole class
 * fails with ExceptionInInitializerError, and later uses of the class raise NoClassDefFoundError,
 * so one failing lookup makes every field here unavailable.
 */
public final class AttrIds {
  /**
   * First initializer to run. Its lookup, like each one after it, happens once per class loader,
   * so the cost of every lookup in the class is paid on the first access to any single field
   * rather than spread across later uses.
   */
  public static final int actionBarDivider = ResourceLookup.attrId("actionBarDivider");

  public static final int actionBarItemBackground = ResourceLookup.attrId("actionBarItemBackground");

  public static final int actionBarPopupTheme = ResourceLookup.attrId("actionBarPopupTheme");

  public static final int actionBarSize = ResourceLookup.attrId("actionBarSize");

  public static final int actionBarSplitStyle = ResourceLookup.attrId("actionBarSplitStyle");

  public static final int actionBarStyle = ResourceLookup.attrId("actionBarStyle");

  public static final int actionBarTabBarStyle = ResourceLookup.attrId("actionBarTabBarStyle");

  public static final int actionBarTabStyle = ResourceLookup.attrId("actionBarTabStyle");

  public static final int actionBarTabTextStyle = ResourceLookup.attrId("actionBarTabTextStyle");

  public static final int actionBarTheme = ResourceLookup.attrId("actionBarTheme");

  public static final int actionBarWidgetTheme = ResourceLookup.attrId("actionBarWidgetTheme");

  public static final int actionButtonStyle = ResourceLookup.attrId("actionButtonStyle");

  public static final int actionDropDownStyle = ResourceLookup.attrId("actionDropDownStyle");

  public static final int actionLayout = ResourceLookup.attrId("actionLayout");

  public static final int actionMenuTextAppearance = ResourceLookup.attrId("actionMenuTextAppearance");

  public static final int actionMenuTextColor = ResourceLookup.attrId("actionMenuTextColor");

  public static final int actionModeBackground = ResourceLookup.attrId("actionModeBackground");

  public static final int actionModeCloseButtonStyle = ResourceLookup.attrId("actionModeCloseButtonStyle");

  public static final int actionModeCloseDrawable = ResourceLookup.attrId("actionModeCloseDrawable");

  public static final int actionModeCopyDrawable = ResourceLookup.attrId("actionModeCopyDrawable");

  public static final int actionModeCutDrawable = ResourceLookup.attrId("actionModeCutDrawable");

  public static final int actionModeFindDrawable = ResourceLookup.attrId("actionModeFindDrawable");

  public static final int actionModePasteDrawable = ResourceLookup.attrId("actionModePasteDrawable");

  public static final int actionModePopupWindowStyle = ResourceLookup.attrId("actionModePopupWindowStyle");

  public static final int actionModeSelectAllDrawable = ResourceLookup.attrId("actionModeSelectAllDrawable");

  public static final int actionModeShareDrawable = ResourceLookup.attrId("actionModeShareDrawable");

  public static final int actionModeSplitBackground = ResourceLookup.attrId("actionModeSplitBackground");

  public static final int actionModeStyle = ResourceLookup.attrId("actionModeStyle");

  public static final int actionModeWebSearchDrawable = ResourceLookup.attrId("actionModeWebSearchDrawable");

  public static final int actionOverflowButtonStyle = ResourceLookup.attrId("actionOverflowButtonStyle");

  public static final int actionOverflowMenuStyle = ResourceLookup.attrId("actionOverflowMenuStyle");

  public static final int actionProviderClass = ResourceLookup.attrId("actionProviderClass");

  public static final int actionViewClass = ResourceLookup.attrId("actionViewClass");

  public static final int activityChooserViewStyle = ResourceLookup.attrId("activityChooserViewStyle");

  public static final int alertDialogButtonGroupStyle = ResourceLookup.attrId("alertDialogButtonGroupStyle");

  public static final int alertDialogCenterButtons = ResourceLookup.attrId("alertDialogCenterButtons");

  public static final int alertDialogStyle = ResourceLookup.attrId("alertDialogStyle");

  public static final int alertDialogTheme = ResourceLookup.attrId("alertDialogTheme");

  public static final int allowStacking = ResourceLookup.attrId("allowStacking");

  public static final int alpha = ResourceLookup.attrId("alpha");

  public static final int alphabeticModifiers = ResourceLookup.attrId("alphabeticModifiers");

  public static final int arrowHeadLength = ResourceLookup.attrId("arrowHeadLength");

  public static final int arrowShaftLength = ResourceLookup.attrId("arrowShaftLength");

  public static final int autoCompleteTextViewStyle = ResourceLookup.attrId("autoCompleteTextViewStyle");

  public static final int autoSizeMaxTextSize = ResourceLookup.attrId("autoSizeMaxTextSize");

  public static final int autoSizeMinTextSize = ResourceLookup.attrId("autoSizeMinTextSize");

  public static final int autoSizePresetSizes = ResourceLookup.attrId("autoSizePresetSizes");

  public static final int autoSizeStepGranularity = ResourceLookup.attrId("autoSizeStepGranularity");

  public static final int autoSizeTextType = ResourceLookup.attrId("autoSizeTextType");

  /**
   * Fields are laid out in the byte order of their looked-up names, uppercase before lowercase.
   * That order only fixes the sequence in which lookups run: a new entry placed anywhere would not
   * change any value, though keeping the order makes a repeated name easy to spot.
   */
  public static final int background = ResourceLookup.attrId("background");

  public static final int backgroundSplit = ResourceLookup.attrId("backgroundSplit");

  public static final int backgroundStacked = ResourceLookup.attrId("backgroundStacked");

  public static final int backgroundTint = ResourceLookup.attrId("backgroundTint");

  public static final int backgroundTintMode = ResourceLookup.attrId("backgroundTintMode");

  public static final int barLength = ResourceLookup.attrId("barLength");

  public static final int borderlessButtonStyle = ResourceLookup.attrId("borderlessButtonStyle");

  public static final int buttonBarButtonStyle = ResourceLookup.attrId("buttonBarButtonStyle");

  public static final int buttonBarNegativeButtonStyle = ResourceLookup.attrId("buttonBarNegativeButtonStyle");

  public static final int buttonBarNeutralButtonStyle = ResourceLookup.attrId("buttonBarNeutralButtonStyle");

  public static final int buttonBarPositiveButtonStyle = ResourceLookup.attrId("buttonBarPositiveButtonStyle");

  public static final int buttonBarStyle = ResourceLookup.attrId("buttonBarStyle");

  public static final int buttonGravity = ResourceLookup.attrId("buttonGravity");

  public static final int buttonIconDimen = ResourceLookup.attrId("buttonIconDimen");

  public static final int buttonPanelSideLayout = ResourceLookup.attrId("buttonPanelSideLayout");

  public static final int buttonStyle = ResourceLookup.attrId("buttonStyle");

  public static final int buttonStyleSmall = ResourceLookup.attrId("buttonStyleSmall");

  public static final int buttonTint = ResourceLookup.attrId("buttonTint");

  public static final int buttonTintMode = ResourceLookup.attrId("buttonTintMode");

  public static final int checkboxStyle = ResourceLookup.attrId("checkboxStyle");

  public static final int checkedTextViewStyle = ResourceLookup.attrId("checkedTextViewStyle");

  public static final int closeIcon = ResourceLookup.attrId("closeIcon");

  public static final int closeItemLayout = ResourceLookup.attrId("closeItemLayout");

  public static final int collapseContentDescription = ResourceLookup.attrId("collapseContentDescription");

  public static final int collapseIcon = ResourceLookup.attrId("collapseIcon");

  /**
   * The argument string, not the field name, decides which id comes back. Renaming this field
   * leaves the looked-up name unchanged, while editing the string changes the value that every
   * reader of the field receives.
   */
  public static final int color = ResourceLookup.attrId("color");

  public static final int colorAccent = ResourceLookup.attrId("colorAccent");

  public static final int colorBackgroundFloating = ResourceLookup.attrId("colorBackgroundFloating");

  public static final int colorButtonNormal = ResourceLookup.attrId("colorButtonNormal");

  public static final int colorControlActivated = ResourceLookup.attrId("colorControlActivated");

  public static final int colorControlHighlight = ResourceLookup.attrId("colorControlHighlight");

  public static final int colorControlNormal = ResourceLookup.attrId("colorControlNormal");

  public static final int colorError = ResourceLookup.attrId("colorError");

  public static final int colorPrimary = ResourceLookup.attrId("colorPrimary");

  public static final int colorPrimaryDark = ResourceLookup.attrId("colorPrimaryDark");

  public static final int colorSwitchThumbNormal = ResourceLookup.attrId("colorSwitchThumbNormal");

  public static final int commitIcon = ResourceLookup.attrId("commitIcon");

  public static final int contentDescription = ResourceLookup.attrId("contentDescription");

  public static final int contentInsetEnd = ResourceLookup.attrId("contentInsetEnd");

  public static final int contentInsetEndWithActions = ResourceLookup.attrId("contentInsetEndWithActions");

  public static final int contentInsetLeft = ResourceLookup.attrId("contentInsetLeft");

  public static final int contentInsetRight = ResourceLookup.attrId("contentInsetRight");

  public static final int contentInsetStart = ResourceLookup.attrId("contentInsetStart");

  public static final int contentInsetStartWithNavigation = ResourceLookup.attrId("contentInsetStartWithNavigation");

  public static final int controlBackground = ResourceLookup.attrId("controlBackground");

  public static final int coordinatorLayoutStyle = ResourceLookup.attrId("coordinatorLayoutStyle");

  public static final int customNavigationLayout = ResourceLookup.attrId("customNavigationLayout");

  public static final int defaultQueryHint = ResourceLookup.attrId("defaultQueryHint");

  public static final int dialogCornerRadius = ResourceLookup.attrId("dialogCornerRadius");

  public static final int dialogPreferredPadding = ResourceLookup.attrId("dialogPreferredPadding");

  public static final int dialogTheme = ResourceLookup.attrId("dialogTheme");

  public static final int displayOptions = ResourceLookup.attrId("displayOptions");

  public static final int divider = ResourceLookup.attrId("divider");

  public static final int dividerHorizontal = ResourceLookup.attrId("dividerHorizontal");

  public static final int dividerPadding = ResourceLookup.attrId("dividerPadding");

  public static final int dividerVertical = ResourceLookup.attrId("dividerVertical");

  public static final int drawableSize = ResourceLookup.attrId("drawableSize");

  public static final int drawerArrowStyle = ResourceLookup.attrId("drawerArrowStyle");

  public static final int dropDownListViewStyle = ResourceLookup.attrId("dropDownListViewStyle");

  /**
   * The looked-up name has a lowercase d, unlike dropDownListViewStyle above. The string is passed
   * through as written, so the two are separate names, and the capitalisation here must stay as it
   * is for the lookup to keep naming the same attribute.
   */
  public static final int dropdownListPreferredItemHeight = ResourceLookup.attrId("dropdownListPreferredItemHeight");

  public static final int editTextBackground = ResourceLookup.attrId("editTextBackground");

  public static final int editTextColor = ResourceLookup.attrId("editTextColor");

  public static final int editTextStyle = ResourceLookup.attrId("editTextStyle");

  public static final int elevation = ResourceLookup.attrId("elevation");

  public static final int expandActivityOverflowButtonDrawable = ResourceLookup.attrId("expandActivityOverflowButtonDrawable");

  public static final int firstBaselineToTopHeight = ResourceLookup.attrId("firstBaselineToTopHeight");

  public static final int font = ResourceLookup.attrId("font");

  public static final int fontFamily = ResourceLookup.attrId("fontFamily");

  public static final int fontProviderAuthority = ResourceLookup.attrId("fontProviderAuthority");

  public static final int fontProviderCerts = ResourceLookup.attrId("fontProviderCerts");

  public static final int fontProviderFetchStrategy = ResourceLookup.attrId("fontProviderFetchStrategy");

  public static final int fontProviderFetchTimeout = ResourceLookup.attrId("fontProviderFetchTimeout");

  public static final int fontProviderPackage = ResourceLookup.attrId("fontProviderPackage");

  public static final int fontProviderQuery = ResourceLookup.attrId("fontProviderQuery");

  public static final int fontStyle = ResourceLookup.attrId("fontStyle");

  public static final int fontVariationSettings = ResourceLookup.attrId("fontVariationSettings");

  public static final int fontWeight = ResourceLookup.attrId("fontWeight");

  public static final int gapBetweenBars = ResourceLookup.attrId("gapBetweenBars");

  public static final int goIcon = ResourceLookup.attrId("goIcon");

  public static final int height = ResourceLookup.attrId("height");

  public static final int hideOnContentScroll = ResourceLookup.attrId("hideOnContentScroll");

  public static final int homeAsUpIndicator = ResourceLookup.attrId("homeAsUpIndicator");

  public static final int homeLayout = ResourceLookup.attrId("homeLayout");

  public static final int icon = ResourceLookup.attrId("icon");

  public static final int iconTint = ResourceLookup.attrId("iconTint");

  public static final int iconTintMode = ResourceLookup.attrId("iconTintMode");

  public static final int iconifiedByDefault = ResourceLookup.attrId("iconifiedByDefault");

  public static final int imageButtonStyle = ResourceLookup.attrId("imageButtonStyle");

  public static final int indeterminateProgressStyle = ResourceLookup.attrId("indeterminateProgressStyle");

  public static final int initialActivityCount = ResourceLookup.attrId("initialActivityCount");

  public static final int isLightTheme = ResourceLookup.attrId("isLightTheme");

  public static final int itemPadding = ResourceLookup.attrId("itemPadding");

  public static final int keylines = ResourceLookup.attrId("keylines");

  public static final int lastBaselineToBottomHeight = ResourceLookup.attrId("lastBaselineToBottomHeight");

  /**
   * Plain layout is looked up under its own name. The entries that follow keep an underscore in
   * their strings and drop it only in their field names.
   */
  public static final int layout = ResourceLookup.attrId("layout");

  /**
   * Field name and looked-up name differ here: the string is layout_anchor, with the underscore,
   * and the camel case exists only on the Java side. The same holds for the other layout_ fields
   * below, so a search for a field name will not find its resource name, and the reverse is also
   * true.
   */
  public static final int layoutAnchor = ResourceLookup.attrId("layout_anchor");

  public static final int layoutAnchorGravity = ResourceLookup.attrId("layout_anchorGravity");

  public static final int layoutBehavior = ResourceLookup.attrId("layout_behavior");

  public static final int layoutDodgeInsetEdges = ResourceLookup.attrId("layout_dodgeInsetEdges");

  public static final int layoutInsetEdge = ResourceLookup.attrId("layout_insetEdge");

  /**
   * Last of the underscored layout_ lookups. The next field, lineHeight, goes back to a string
   * that equals its field name.
   */
  public static final int layoutKeyline = ResourceLookup.attrId("layout_keyline");

  public static final int lineHeight = ResourceLookup.attrId("lineHeight");

  public static final int listChoiceBackgroundIndicator = ResourceLookup.attrId("listChoiceBackgroundIndicator");

  public static final int listDividerAlertDialog = ResourceLookup.attrId("listDividerAlertDialog");

  public static final int listItemLayout = ResourceLookup.attrId("listItemLayout");

  public static final int listLayout = ResourceLookup.attrId("listLayout");

  public static final int listMenuViewStyle = ResourceLookup.attrId("listMenuViewStyle");

  public static final int listPopupWindowStyle = ResourceLookup.attrId("listPopupWindowStyle");

  public static final int listPreferredItemHeight = ResourceLookup.attrId("listPreferredItemHeight");

  public static final int listPreferredItemHeightLarge = ResourceLookup.attrId("listPreferredItemHeightLarge");

  public static final int listPreferredItemHeightSmall = ResourceLookup.attrId("listPreferredItemHeightSmall");

  public static final int listPreferredItemPaddingLeft = ResourceLookup.attrId("listPreferredItemPaddingLeft");

  public static final int listPreferredItemPaddingRight = ResourceLookup.attrId("listPreferredItemPaddingRight");

  public static final int logo = ResourceLookup.attrId("logo");

  public static final int logoDescription = ResourceLookup.attrId("logoDescription");

  public static final int maxButtonHeight = ResourceLookup.attrId("maxButtonHeight");

  public static final int measureWithLargestChild = ResourceLookup.attrId("measureWithLargestChild");

  public static final int multiChoiceItemLayout = ResourceLookup.attrId("multiChoiceItemLayout");

  public static final int navigationContentDescription = ResourceLookup.attrId("navigationContentDescription");

  public static final int navigationIcon = ResourceLookup.attrId("navigationIcon");

  public static final int navigationMode = ResourceLookup.attrId("navigationMode");

  public static final int numericModifiers = ResourceLookup.attrId("numericModifiers");

  public static final int overlapAnchor = ResourceLookup.attrId("overlapAnchor");

  public static final int paddingBottomNoButtons = ResourceLookup.attrId("paddingBottomNoButtons");

  public static final int paddingEnd = ResourceLookup.attrId("paddingEnd");

  public static final int paddingStart = ResourceLookup.attrId("paddingStart");

  public static final int paddingTopNoTitle = ResourceLookup.attrId("paddingTopNoTitle");

  public static final int panelBackground = ResourceLookup.attrId("panelBackground");

  public static final int panelMenuListTheme = ResourceLookup.attrId("panelMenuListTheme");

  public static final int panelMenuListWidth = ResourceLookup.attrId("panelMenuListWidth");

  public static final int popupMenuStyle = ResourceLookup.attrId("popupMenuStyle");

  public static final int popupTheme = ResourceLookup.attrId("popupTheme");

  public static final int popupWindowStyle = ResourceLookup.attrId("popupWindowStyle");

  public static final int preserveIconSpacing = ResourceLookup.attrId("preserveIconSpacing");

  public static final int progressBarPadding = ResourceLookup.attrId("progressBarPadding");

  public static final int progressBarStyle = ResourceLookup.attrId("progressBarStyle");

  public static final int queryBackground = ResourceLookup.attrId("queryBackground");

  public static final int queryHint = ResourceLookup.attrId("queryHint");

  public static final int radioButtonStyle = ResourceLookup.attrId("radioButtonStyle");

  public static final int ratingBarStyle = ResourceLookup.attrId("ratingBarStyle");

  public static final int ratingBarStyleIndicator = ResourceLookup.attrId("ratingBarStyleIndicator");

  public static final int ratingBarStyleSmall = ResourceLookup.attrId("ratingBarStyleSmall");

  public static final int searchHintIcon = ResourceLookup.attrId("searchHintIcon");

  public static final int searchIcon = ResourceLookup.attrId("searchIcon");

  public static final int searchViewStyle = ResourceLookup.attrId("searchViewStyle");

  public static final int seekBarStyle = ResourceLookup.attrId("seekBarStyle");

  public static final int selectableItemBackground = ResourceLookup.attrId("selectableItemBackground");

  public static final int selectableItemBackgroundBorderless = ResourceLookup.attrId("selectableItemBackgroundBorderless");

  public static final int showAsAction = ResourceLookup.attrId("showAsAction");

  public static final int showDividers = ResourceLookup.attrId("showDividers");

  public static final int showText = ResourceLookup.attrId("showText");

  public static final int showTitle = ResourceLookup.attrId("showTitle");

  public static final int singleChoiceItemLayout = ResourceLookup.attrId("singleChoiceItemLayout");

  public static final int spinBars = ResourceLookup.attrId("spinBars");

  public static final int spinnerDropDownItemStyle = ResourceLookup.attrId("spinnerDropDownItemStyle");

  public static final int spinnerStyle = ResourceLookup.attrId("spinnerStyle");

  public static final int splitTrack = ResourceLookup.attrId("splitTrack");

  public static final int srcCompat = ResourceLookup.attrId("srcCompat");

  /**
   * Another renamed entry: the field is stateAboveAnchor, but the lookup uses state_above_anchor
   * with two underscores.
   */
  public static final int stateAboveAnchor = ResourceLookup.attrId("state_above_anchor");

  public static final int statusBarBackground = ResourceLookup.attrId("statusBarBackground");

  public static final int subMenuArrow = ResourceLookup.attrId("subMenuArrow");

  public static final int submitBackground = ResourceLookup.attrId("submitBackground");

  public static final int subtitle = ResourceLookup.attrId("subtitle");

  public static final int subtitleTextAppearance = ResourceLookup.attrId("subtitleTextAppearance");

  public static final int subtitleTextColor = ResourceLookup.attrId("subtitleTextColor");

  public static final int subtitleTextStyle = ResourceLookup.attrId("subtitleTextStyle");

  public static final int suggestionRowLayout = ResourceLookup.attrId("suggestionRowLayout");

  public static final int switchMinWidth = ResourceLookup.attrId("switchMinWidth");

  public static final int switchPadding = ResourceLookup.attrId("switchPadding");

  public static final int switchStyle = ResourceLookup.attrId("switchStyle");

  public static final int switchTextAppearance = ResourceLookup.attrId("switchTextAppearance");

  public static final int textAllCaps = ResourceLookup.attrId("textAllCaps");

  public static final int textAppearanceLargePopupMenu = ResourceLookup.attrId("textAppearanceLargePopupMenu");

  public static final int textAppearanceListItem = ResourceLookup.attrId("textAppearanceListItem");

  public static final int textAppearanceListItemSecondary = ResourceLookup.attrId("textAppearanceListItemSecondary");

  public static final int textAppearanceListItemSmall = ResourceLookup.attrId("textAppearanceListItemSmall");

  public static final int textAppearancePopupMenuHeader = ResourceLookup.attrId("textAppearancePopupMenuHeader");

  public static final int textAppearanceSearchResultSubtitle = ResourceLookup.attrId("textAppearanceSearchResultSubtitle");

  public static final int textAppearanceSearchResultTitle = ResourceLookup.attrId("textAppearanceSearchResultTitle");

  public static final int textAppearanceSmallPopupMenu = ResourceLookup.attrId("textAppearanceSmallPopupMenu");

  public static final int textColorAlertDialogListItem = ResourceLookup.attrId("textColorAlertDialogListItem");

  public static final int textColorSearchUrl = ResourceLookup.attrId("textColorSearchUrl");

  public static final int theme = ResourceLookup.attrId("theme");

  public static final int thickness = ResourceLookup.attrId("thickness");

  public static final int thumbTextPadding = ResourceLookup.attrId("thumbTextPadding");

  public static final int thumbTint = ResourceLookup.attrId("thumbTint");

  public static final int thumbTintMode = ResourceLookup.attrId("thumbTintMode");

  public static final int tickMark = ResourceLookup.attrId("tickMark");

  public static final int tickMarkTint = ResourceLookup.attrId("tickMarkTint");

  public static final int tickMarkTintMode = ResourceLookup.attrId("tickMarkTintMode");

  public static final int tint = ResourceLookup.attrId("tint");

  public static final int tintMode = ResourceLookup.attrId("tintMode");

  public static final int title = ResourceLookup.attrId("title");

  public static final int titleMargin = ResourceLookup.attrId("titleMargin");

  public static final int titleMarginBottom = ResourceLookup.attrId("titleMarginBottom");

  public static final int titleMarginEnd = ResourceLookup.attrId("titleMarginEnd");

  public static final int titleMarginStart = ResourceLookup.attrId("titleMarginStart");

  public static final int titleMarginTop = ResourceLookup.attrId("titleMarginTop");

  /**
   * titleMargin and titleMargins are distinct strings, looked up separately, so each gets its own
   * id. They differ by one trailing letter, so check which one you mean when editing or reading
   * either line.
   */
  public static final int titleMargins = ResourceLookup.attrId("titleMargins");

  public static final int titleTextAppearance = ResourceLookup.attrId("titleTextAppearance");

  public static final int titleTextColor = ResourceLookup.attrId("titleTextColor");

  public static final int titleTextStyle = ResourceLookup.attrId("titleTextStyle");

  public static final int toolbarNavigationButtonStyle = ResourceLookup.attrId("toolbarNavigationButtonStyle");

  public static final int toolbarStyle = ResourceLookup.attrId("toolbarStyle");

  public static final int tooltipForegroundColor = ResourceLookup.attrId("tooltipForegroundColor");

  public static final int tooltipFrameBackground = ResourceLookup.attrId("tooltipFrameBackground");

  public static final int tooltipText = ResourceLookup.attrId("tooltipText");

  public static final int track = ResourceLookup.attrId("track");

  public static final int trackTint = ResourceLookup.attrId("trackTint");

  public static final int trackTintMode = ResourceLookup.attrId("trackTintMode");

  public static final int ttcIndex = ResourceLookup.attrId("ttcIndex");

  public static final int viewInflaterClass = ResourceLookup.attrId("viewInflaterClass");

  public static final int voiceIcon = ResourceLookup.attrId("voiceIcon");

  public static final int windowActionBar = ResourceLookup.attrId("windowActionBar");

  public static final int windowActionBarOverlay = ResourceLookup.attrId("windowActionBarOverlay");

  public static final int windowActionModeOverlay = ResourceLookup.attrId("windowActionModeOverlay");

  public static final int windowFixedHeightMajor = ResourceLookup.attrId("windowFixedHeightMajor");

  public static final int windowFixedHeightMinor = ResourceLookup.attrId("windowFixedHeightMinor");

  public static final int windowFixedWidthMajor = ResourceLookup.attrId("windowFixedWidthMajor");

  public static final int windowFixedWidthMinor = ResourceLookup.attrId("windowFixedWidthMinor");

  public static final int windowMinWidthMajor = ResourceLookup.attrId("windowMinWidthMajor");

  public static final int windowMinWidthMinor = ResourceLookup.attrId("windowMinWidthMinor");

  /**
   * Last initializer. Class initialization completes only after this lookup returns, so until then
   * the JVM holds other threads that touch the class until the whole table is filled.
   */
  public static final int windowNoTitle = ResourceLookup.attrId("windowNoTitle");
}
