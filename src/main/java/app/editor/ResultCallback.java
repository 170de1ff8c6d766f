package app.editor;

/**
 * A conduit for a result
 */
public interface ResultCallback
{
    /**
     * Invoked when a result is available
     * @param resultCode result code
     * @param path path associated with the result, if any
     */
    void onResult(int resultCode, String path);
}
