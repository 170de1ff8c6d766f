package app.editor;

/**
 * Told about the slide animation of the page shown in a page container. Each call gets the page
 * number.
 */
public interface PageListener {

    /** Every animation command of the page has run. */
    public void onBegin(int pageNum);
    /** The animation waits for an event (a tap) before it goes on. */
    public void onEnd(int pageNum);
    /** The animation of the page has just started. */
    public void onCancel(int pageNum);
    /** The animation timer has started running. */
    public void onClear(int pageNum);

}
