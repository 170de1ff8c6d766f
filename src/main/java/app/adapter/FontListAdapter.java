/*
 * Adapts a font-name callback to the position-based listener and preselects the row whose name
 * matches the current font.
 */
package app.adapter;

/**
 * List of font names; the document's current font starts selected.
 */
public class FontListAdapter extends ItemListAdapter<String> {

    public interface FontListener {
        void onFontSelected(String fontName);
    }

    public FontListAdapter(String[] fonts, String selectedFont, FontListener listener) {
        super(fonts, (position, item) -> listener.onFontSelected(item));
        // The first exact match wins, and with no match the selection stays -1. A null entry in
        // fonts throws NullPointerException.
        for (int i = 0; i < fonts.length; i++) {
            if (fonts[i].equals(selectedFont)) {
                selectedPosition = i;
                break;
            }
        }
    }
}
