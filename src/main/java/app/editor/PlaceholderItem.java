package app.editor;

/**
 * DocumentSource placeholder that uses the given text for both of its first two fields.
 */
public class PlaceholderItem extends DocumentSource {

    public PlaceholderItem(String text) {
        // Passes the text as both of the first two fields, with null and 0 for the rest.
        super(text, text, null, 0);
    }

    @Override public String m()       { return null; }
    @Override public void q(boolean e)   {}
    @Override public void f()            {}
    @Override public void e()      {}
    @Override public void w(String s)  {}
    @Override public void r()       {}
}
