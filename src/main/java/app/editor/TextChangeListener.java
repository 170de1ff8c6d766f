/*
 * One-method callback; it is given only the full text, with nothing to say which part changed.
 */
package app.editor;

/**
 * Told the whole text of an SOEditText each time it changes.
 */
public interface TextChangeListener {

    public void onTextChanged(CharSequence text);

}
