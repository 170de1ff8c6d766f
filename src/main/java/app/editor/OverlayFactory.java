/*
 * Declares how overlay items are made for a document page from its render size and overlay
 * rectangle, then added, removed, cleared or cancelled between begin and end.
 */
package app.editor;

import android.graphics.PointF;
import android.graphics.RectF;

import com.artifex.solib.SODoc;
import com.artifex.solib.SOPage;

public interface OverlayFactory {

    public void begin();
    public void end();
    public void clear();
    public OverlayItem createOverlay(SODoc doc, SOPage page, int pageNum, PointF ptRenderImageSize, RectF rectOverlay);
    public void addOverlay(OverlayItem overlay);
    public void removeOverlay(OverlayItem overlay);
    public void cancel();

}
