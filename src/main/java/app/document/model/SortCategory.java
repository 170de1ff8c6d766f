/*
 * Names the five main tabs and maps a menu item id to one of them.
 */
package app.document.model;

import com.pelvivik.pdfreader.documenteditor.R;

public enum SortCategory {
    ALL, RECENT, BOOKMARK, TOOLS, SETTINGS;

    public static SortCategory fromMenuId(int menuId) {
        // Any id without its own case gives ALL.
        switch (menuId) {
            case R.id.menuBookmark:
                return BOOKMARK;
            case R.id.menuRecent:
                return RECENT;
            case R.id.menuSettings:
                return SETTINGS;
            case R.id.menuTools:
                return TOOLS;
            default:
                return ALL;
        }
    }

    public static SortCategory[] getAllTabs() {
        return new SortCategory[]{ALL, RECENT, BOOKMARK, TOOLS, SETTINGS};
    }

}
