/*
 * Callbacks for dismissal and for changes in visibility, selected page, scroll position, rotation,
 * size and zoom.
 */
package app.editor;

public interface DocViewListener
{
    void onDismiss();

    void onVisibilityChanged(int visibility);

    void onPageSelected(int page);

    void onScrollTo(int x);

    void onRotationChanged(int rotation);

    void onSizeChanged(int size);

    void onZoomChanged(int size);
}
