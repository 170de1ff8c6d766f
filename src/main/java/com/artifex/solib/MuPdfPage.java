/*
 * Wraps one MuPDF page for the viewer: it sizes the page at a zoom, renders it through the host's
 * render queue, and handles text selection, search hits, links, annotations and form widgets.
 * Rendering builds up to three cached display lists (page contents, annotations, widgets) once, in
 * page space, and replays them onto the target bitmap with a zoom matrix; refresh drops the caches
 * so the next render rebuilds them. Selection lives in a start and end point plus the rectangles
 * derived from them, while a static owner field records which page number holds the selection,
 * shared by every instance. Changes are pushed to registered listeners and to the host, which also
 * tracks the selected annotation and the modified flag.
 */
package com.artifex.solib;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.artifex.mupdf.fitz.Cookie;
import com.artifex.mupdf.fitz.DisplayList;
import com.artifex.mupdf.fitz.DisplayListDevice;
import com.artifex.mupdf.fitz.Link;
import com.artifex.mupdf.fitz.Matrix;
import com.artifex.mupdf.fitz.NativeDevice;
import com.artifex.mupdf.fitz.PDFAnnotation;
import com.artifex.mupdf.fitz.PDFPage;
import com.artifex.mupdf.fitz.PDFWidget;
import com.artifex.mupdf.fitz.Page;
import com.artifex.mupdf.fitz.Quad;
import com.artifex.mupdf.fitz.Rect;
import com.artifex.mupdf.fitz.StructuredText;
import com.artifex.mupdf.fitz.StructuredText.TextBlock;
import com.artifex.mupdf.fitz.StructuredText.TextChar;
import com.artifex.mupdf.fitz.StructuredText.TextLine;
import com.artifex.mupdf.fitz.android.AndroidDrawDevice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MuPdfPage extends SOPage {

    private Page page;
    private int pageNumber;
    private PageHost host;
    private RenderQueue renderQueue;
    /**
     * Static, so one value is shared by all pages; -1 means no page owns the selection, otherwise
     * it holds the owning page number, which highlight, redaction and clearSelectionIfSelected
     * check.
     */
    private static int selectionOwner = -1;
    /**
     * Selection rectangles in unzoomed page coordinates, as produced by the structured-text
     * highlight or a single word rect; null when nothing is selected.
     */
    public Rect[] selectionRects = null;
    /**
     * Set by select mode 0 (and to a word's top-left in word mode); paired with endPoint to
     * compute the selection.
     */
    private Point startPoint = null;
    private Point endPoint = null;
    /**
     * Checked by queued render work so it does nothing once the page is torn down; pageReleased
     * separately keeps the native page from being destroyed twice.
     */
    private boolean destroyed = false;
    private boolean pageReleased = false;
    /**
     * Index into searchHits of the current hit; it is not reset when a new search runs, so callers
     * set it through setSearchIndex.
     */
    private int searchIndex = 0;
    private Quad searchHits[];

    /**
     * Read once in the constructor and reused for sizing and as the change rectangle passed to
     * listeners.
     */
    private Rect pageBounds = new Rect();

    /**
     * Each list is null until built by prepareDisplayLists; null again after a failed build or a
     * refresh, which makes the next render rebuild it.
     */
    private DisplayList contentList = null;
    private DisplayList annotationList = null;
    private DisplayList widgetList = null;

    private ArrayList<SOPageListener> listeners = new ArrayList<>();

    /**
     * Last query passed to searchText, compared case-insensitively to skip a repeat search.
     */
    private String lastSearchText = "";

    /**
     * The bounds are read here only, so later changes to the page's size are not reflected in
     * sizeAtZoom or zoomToFitRect.
     */
    public MuPdfPage(PageHost host, Page page, int pageNumber) {
        super(0L);
        this.page = page;
        this.pageNumber = pageNumber;
        this.host = host;
        pageBounds = page.getBounds();
        renderQueue = this.host.getRenderQueue();
    }

    /**
     * Returns the first block, in array order, whose bounding box contains the point; null entries
     * are skipped and null is returned for a null array or no match.
     */
    private TextBlock findBlockAt(TextBlock[] blocks, Point pt) {
        if (blocks != null) {
            for (TextBlock block : blocks)
                if (block != null && block.bbox.contains(pt.x, pt.y))
                    return block;
        }
        return null;
    }

    private TextLine findLineAt(TextLine[] lines, Point pt) {
        if (lines != null) {
            for (TextLine line : lines)
                if (line != null && line.bbox.contains(pt.x, pt.y))
                    return line;
        }
        return null;
    }

    /**
     * Both helpers convert between Android and MuPDF rectangles; toAndroidRect truncates each
     * float toward zero, so 10.7 becomes 10.
     */
    private Rect toPdfRect(android.graphics.Rect rect) {
        return new Rect(rect.left, rect.top, rect.right, rect.bottom);
    }

    private android.graphics.Rect toAndroidRect(Rect rect) {
        return new android.graphics.Rect((int) rect.x0, (int) rect.y0, (int) rect.x1, (int) rect.y1);
    }

    /**
     * Builds a fresh Android array, one truncated rect per selection rect; null when there is no
     * selection.
     */
    public android.graphics.Rect[] getSelectionRects() {
        if (selectionRects == null)
            return null;
        android.graphics.Rect[] rect = new android.graphics.Rect[selectionRects.length];
        for (int i = 0; i < selectionRects.length; i++)
            rect[i] = toAndroidRect(selectionRects[i]);
        return rect;
    }

    /**
     * Returns null unless hits exist and searchIndex is inside 0..length-1, so an out-of-range
     * index set by setSearchIndex is harmless here.
     */
    public android.graphics.Rect getCurrentSearchHitRect() {
        if (searchHits != null && searchHits.length > 0) {
            if (searchIndex >= 0 && searchIndex < searchHits.length)
                return toAndroidRect(searchHits[searchIndex].toRect());
        }
        return null;
    }

    /**
     * Only reports the host's selected annotation when the host says it lives on this page.
     */
    public android.graphics.Rect getSelectedAnnotationRect() {
        PDFAnnotation focus = host.getSelectedAnnotation();
        if (focus != null && host.getSelectedAnnotationPage() == pageNumber)
            return toAndroidRect(focus.getRect());
        return null;
    }

    /**
     * Finds the character under the point in the first containing block and line, then grows left
     * and right to the nearest whitespace. Example: line "ab cd" with the point on 'd' (index 4)
     * keeps wordEnd at 4 because it is the last char, moves wordStart back to 3 and stops at the
     * space at 2, giving the union of the boxes of 'c' and 'd'.
     */
    private android.graphics.Rect findWordRect(Point pos) {
        StructuredText stext = page.toStructuredText();
        TextBlock block = findBlockAt(stext.getBlocks(), pos);
        if (block != null) {
            TextLine line = findLineAt(block.lines, pos);
            if (line != null) {
                int wordStart = -1;
                for (int i = 0; i < line.chars.length; i++) {
                    if (line.chars[i].quad.toRect().contains(pos.x, pos.y)) {
                        wordStart = i;
                        break;
                    }
                }

                // No character under the point, or a whitespace character under it, means there is
                // no word to select.
                if (wordStart == -1) {
                    return null;
                }
                else if (line.chars[wordStart].isWhitespace()) {
                    return null;
                }

                // Extends the end forward while the next character exists and is not whitespace.
                int wordEnd = wordStart;
                while (wordEnd + 1 < line.chars.length && !line.chars[wordEnd + 1].isWhitespace())
                    wordEnd++;

                // Extends the start backward in the same way, so the point may fall anywhere
                // inside the word.
                while (wordStart - 1 >= 0 && !line.chars[wordStart - 1].isWhitespace())
                    wordStart--;

                List<TextChar> word = new ArrayList<>();
                Rect rect = new Rect();

                for (int i = wordStart; i <= wordEnd; i++) {
                    word.add(line.chars[i]);
                    rect.union(line.chars[i].quad.toRect());
                }

                return new android.graphics.Rect((int) rect.x0, (int) rect.y0, (int) rect.x1, (int) rect.y1);
            }
        }
        return null;
    }

    @Override
    public void releaseBitmaps() {
    }

    @Override
    public void finalize() throws Throwable {
        try {
            listeners.clear();
            host = null;
            releasePage();
        } catch (Exception e) {}
    }

    @Override
    public void destroyPage() {
        destroyed = true;
        listeners.clear();
        host = null;
        releasePage();
    }

    /**
     * The pageReleased flag makes this idempotent, so destroyPage followed by finalize destroys
     * the native page only once.
     */
    private void releasePage() {
        destroyed = true;
        if (pageReleased)
            return;
        page.destroy();
        page = null;
        pageReleased = true;
    }

    @Override
    public Point sizeAtZoom(double zoom) {
        return new Point((int) ((double) (pageBounds.x1 - pageBounds.x0) * zoom), (int) (zoom * (double) (pageBounds.y1 - pageBounds.y0)));
    }

    @Override
    public PointF zoomToFitRect(int width, int height) {
        PointF p = new PointF();
        p.x = width / (pageBounds.x1 - pageBounds.x0);
        p.y = height / (pageBounds.y1 - pageBounds.y0);
        return p;
    }

    @Override
    public SOSelectionLimits selectionLimits() {
        PDFAnnotation focus = host.getSelectedAnnotation();
        if (focus != null && host.getSelectedAnnotationPage() == pageNumber)
            return new SelectionRange(toAndroidRect(focus.getRect()), true);
        if (selectionRects != null && selectionRects.length > 0)
            return new SelectionRange(new PointF(selectionRects[0].x0, selectionRects[0].y0), new PointF(selectionRects[selectionRects.length - 1].x1, selectionRects[selectionRects.length - 1].y1), true);
        return null;
    }

    @Override
    public SORender render(final int layer, double zoom, double x, double y, final SOBitmap bitmap, SOBitmap tile, RenderCompletion completion, boolean flag) {
        final int ix = (int)x;
        final int iy = (int)y;

        bitmap.width();
        bitmap.height();

        final int left = bitmap.getRect().left;
        final int top = bitmap.getRect().top;
        final int right = bitmap.getRect().right;
        final int bottom = bitmap.getRect().bottom;

        // The display lists are recorded with an identity matrix in page space, so the zoom is
        // applied only here when they are replayed.
        final Matrix ctm = Matrix.Identity();
        ctm.scale((float)zoom);

        final Cookie cookie = new Cookie();

        // The queue is re-read from the host on each call rather than relying on the one stored by
        // the constructor.
        renderQueue = host.getRenderQueue();
        final RenderResult result = new RenderResult(cookie);
        renderQueue.submit(new RenderQueue.RenderCallback() {
            private boolean renderFailed = false;

            @Override
            public void work() {
                // Work can run after the page has been destroyed or the queue stopped, so both are
                // checked before touching the page.
                if (destroyed)
                    return;

                if (!renderQueue.isActive())
                    return;

                // Builds any missing display list on the first render and reuses cached ones
                // afterwards.
                prepareDisplayLists(cookie);

                NativeDevice dev = null;

                try {
                    if (!bitmap.getBitmap().isRecycled())
                    {
                        // The negated offsets are the device origin, so the zoomed page is shifted
                        // by (ix, iy) into the bitmap, and the bitmap's rect bounds the area
                        // drawn.
                        dev = new AndroidDrawDevice(bitmap.getBitmap(), -ix, -iy, left, top, right, bottom);
                        try {
                            // Contents first, then annotations, then widgets, so each later layer
                            // paints over the earlier ones.
                            if (contentList != null)
                                contentList.run(dev, ctm, cookie);
                            if (annotationList != null)
                                annotationList.run(dev, ctm, cookie);
                            if (widgetList != null)
                                widgetList.run(dev, ctm, cookie);
                        } catch (Exception e) {
                            // A replay failure is recorded so run reports a non-zero completion
                            // code.
                            renderFailed = true;
                            Log.e("mupdf", e.getMessage());
                            if (destroyed)
                                return;

                            if (bitmap.getBitmap().isRecycled())
                                return;

                            try {
                                dev.close();
                                dev.destroy();
                            } catch (Exception ee) {
                                renderFailed = true;
                                Log.e("mupdf", ee.getMessage());
                            }
                            return;
                        }
                    }

                    if (dev == null)
                        return;

                    if (destroyed || bitmap.getBitmap().isRecycled())
                        return;

                    try {
                        dev.close();
                        dev.destroy();
                    } catch (Exception e) {
                        renderFailed = true;
                        Log.e("mupdf", e.getMessage());
                    }
                }
                catch (Exception e) {
                }
                catch (Throwable t) {
                    if (dev != null && !bitmap.getBitmap().isRecycled())
                    {
                    }
                }
            }

            @Override
            public void run() {
                // Completion code is 1 when the page was destroyed, the bitmap recycled or drawing
                // failed, and 0 on success.
                if (completion != null)
                    completion.onComplete(destroyed || bitmap.getBitmap().isRecycled() || renderFailed ? 1 : 0);
            }
        });

        return result;
    }

    /**
     * Each list is built only while null, replaying into a display list device with an identity
     * matrix and the render cookie. On a runtime exception the partial list is destroyed and reset
     * to null so a later call retries. For a page that is not a PDF page only the contents list is
     * built.
     */
    public void prepareDisplayLists(Cookie cookie) {
        final PDFPage pdfPage = MuPdfPage.asPdfPage(page);
        if (contentList == null) {
            contentList = new DisplayList(null);
            try {
                DisplayListDevice dev = new DisplayListDevice(contentList);
                page.runPageContents(dev, new Matrix(1, 0, 0, 1, 0, 0), cookie);
            } catch (RuntimeException e) {
                contentList.destroy();
                contentList = null;
            }
        }

        if (annotationList == null && (pdfPage != null)) {
            annotationList = new DisplayList(null);
            DisplayListDevice dev = new DisplayListDevice(annotationList);
            try {
                PDFAnnotation annotations[] = pdfPage.getAnnotations();
                if (annotations != null) {
                    for (PDFAnnotation a : annotations) {
                        Rect avRect = a.getRect();
                        Rect aliveRect = a.getBounds();
                        // When an annotation's rect origin differs from its drawn bounds by more
                        // than 2 units in x or y, it is replayed translated by the difference;
                        // rect x0 110 against bounds x0 100 draws it 10 units to the right.
                        if ((Math.abs(avRect.x0 - aliveRect.x0) > 2.0f) ||
                                (Math.abs(avRect.y0 - aliveRect.y0) > 2.0f)) {
                            float dx = avRect.x0 - aliveRect.x0;
                            float dy = avRect.y0 - aliveRect.y0;
                            a.run(dev, new Matrix(1, 0, 0, 1, dx, dy), cookie);
                        }
                        else {
                            a.run(dev, new Matrix(1, 0, 0, 1, 0, 0), cookie);
                        }
                    }
                }
            } catch (RuntimeException e) {
                annotationList.destroy();
                annotationList = null;
            }
        }

        if (widgetList == null && (pdfPage != null)) {
            widgetList = new DisplayList(null);
            DisplayListDevice dev = new DisplayListDevice(widgetList);
            try {
                PDFWidget widgets[] = pdfPage.getWidgets();
                if (widgets != null) {
                    for (PDFWidget w : widgets)
                        w.run(dev, new Matrix(1, 0, 0, 1, 0, 0), cookie);
                }
            } catch (RuntimeException e) {
                widgetList.destroy();
                widgetList = null;
            }
        }
    }

    @Override
    public SOHyperlink objectAtPoint(float x, float y) {
        Link[] links = page.getLinks();
        if (links == null || links.length == 0)
            return null;
        for (Link link : links) {
            if (link.bounds.contains(x, y)) {
                SOHyperlink result = new SOHyperlink();
                result.url = link.uri;
                result.pageNum = link.page;
                result.bbox = toAndroidRect(link.bounds);
                return result;
            }
        }
        return null;
    }

    @Override
    public void select(int mode, double x, double y) {
        Point pt = new Point((int) x, (int) y);
        host.setSelectedAnnotation(-1, -1);

        if (mode == 0)
            startPoint = pt;
        else if (mode == 1) {
            endPoint = pt;
            updateSelection();
            host.notifyPageChanged(pageNumber);
            notifySelectionChanged(pageBounds);
            return;
        } else {
            // Word mode: when no word is under the point the selection and ownership are cleared
            // and listeners get the whole page bounds.
            android.graphics.Rect rect = findWordRect(pt);
            if (rect == null) {
                selectionRects = null;
                notifySelectionChanged(pageBounds);
                host.notifyPageChanged(pageNumber);
                selectionOwner = -1;
                return;
            }
            // Start and end are set to the word's corners, so a later mode 1 call extends the
            // selection from the word's top-left.
            startPoint = new Point(rect.left, rect.top);
            endPoint = new Point(rect.right, rect.bottom);
            selectionRects = new Rect[]{toPdfRect(rect)};
            selectionOwner = pageNumber;
            notifySelectionChanged(toPdfRect(rect));
            host.notifyPageChanged(pageNumber);
            return;
        }
        // Reached only from mode 0, which recomputes the selection with any end point left from
        // before.
        updateSelection();
        host.notifyPageChanged(pageNumber);
        notifySelectionChanged(pageBounds);
    }

    /**
     * Clears ownership, then, when both points exist, asks the structured text for highlight quads
     * between them and keeps their bounding rects. Ownership is taken whenever both points exist,
     * even if no quads come back and selectionRects stays null.
     */
    private void updateSelection() {
        selectionRects = null;
        selectionOwner = -1;

        if (startPoint != null && endPoint != null) {
            Rect sel = new Rect(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
            StructuredText stext = page.toStructuredText();
            Quad quads[] = stext.highlight(new com.artifex.mupdf.fitz.Point((int) sel.x0, (int) sel.y0), new com.artifex.mupdf.fitz.Point((int) sel.x1, (int) sel.y1));
            selectionRects = null;
            if (quads != null && quads.length > 0) {
                selectionRects = new Rect[quads.length];
                for (int i = 0; i < quads.length; i++) {
                    selectionRects[i] = quads[i].toRect();
                }
            }
            selectionOwner = pageNumber;
        }
    }

    /**
     * Because the owner is shared by all pages, only the page holding the selection clears it.
     */
    public void clearSelectionIfSelected() {
        if (pageNumber == selectionOwner)
            clearSelection();
    }

    public void clearSelection() {
        selectionRects = null;
        startPoint = null;
        endPoint = null;
        selectionOwner = -1;
        notifySelectionChanged(null);
        host.notifyPageChanged(pageNumber);
    }

    /**
     * Needs a PDF page and a non-null selection owned by this page. The color 0xFFFFFF00 converts
     * to red 1, green 1, blue 0, and each selection rect becomes one quad.
     */
    public void highlightSelection() {
        PDFPage newPdfPage = asPdfPage(page);
        if (newPdfPage == null)
            return;

        if (selectionOwner != pageNumber || selectionRects == null)
            return;

        PDFAnnotation a = newPdfPage.createAnnotation(8);
        a.setColor(colorToFloats(0xFFFFFF00));
        a.setQuadPoints(toQuadPointsArray(selectionRects));
        a.setAuthor("OfficeEditor");
        a.setModificationDate(new Date());
        a.update();
    }

    /**
     * Counts annotations whose type equals the argument; a non-PDF page or no annotations gives 0.
     */
    public int countAnnotations(int type) {
        PDFPage pdfPage = asPdfPage(page);
        int count = 0;

        if (pdfPage != null) {
            PDFAnnotation[] annots = pdfPage.getAnnotations();
            if (annots != null) {
                for (PDFAnnotation a : annots) {
                    if (a.getType() == type)
                        count++;
                }
            }
        }

        return count;
    }

    public void addTextAnnotation(PointF pt, String author) {
        // Creates a 24-unit square with its bottom-left corner at the point; a point of (100, 200)
        // gives the rect (100, 176, 124, 200).
        PDFPage newPdfPage = asPdfPage(page);
        if (newPdfPage == null)
            return;

        PDFAnnotation a = newPdfPage.createAnnotation(0);
        a.setRect(new Rect(pt.x, pt.y - 24, pt.x + 24, pt.y));
        a.setAuthor(author);
        a.setModificationDate(new Date());
        a.update();
    }

    /**
     * Same preconditions as highlightSelection; this only adds the marking annotation, and
     * applyRedactions is a separate call.
     */
    public void markForRedaction() {
        PDFPage newPdfPage = asPdfPage(page);
        if (newPdfPage == null)
            return;

        if (selectionOwner != pageNumber || selectionRects == null)
            return;

        PDFAnnotation a = newPdfPage.createAnnotation(12);
        a.setQuadPoints(toQuadPointsArray(selectionRects));
        a.setAuthor("OfficeEditor");
        a.setModificationDate(new Date());
        a.update();
    }

    public void applyRedactions() {
        PDFPage newPdfPage = asPdfPage(page);
        if (newPdfPage == null)
            return;

        newPdfPage.applyRedactions();
    }

    /**
     * Drops the cached display lists so the next render rebuilds them, marks the host modified,
     * then updates the page, its annotations and its widgets; returns early once the page is
     * destroyed because host is null.
     */
    public void refresh() {
        if (host == null || host.getDocument() == null)
            return;

        contentList = null;
        annotationList = null;
        widgetList = null;
        host.setModified(true);

        PDFPage newPdfPage = asPdfPage(page);

        if (newPdfPage != null) {
            newPdfPage.update();
            updateAnnotations();
            updateWidgets();
        }
    }

    /**
     * One 8-float quad per rect, in the same order as the input.
     */
    public float[][] toQuadPointsArray(Rect[] rects) {
        float[][] arr = new float[rects.length][8];
        int i = 0;
        for (Rect rect : rects)
            arr[i++] = toQuadFloats(rect);
        return arr;
    }

    public float[] toQuadFloats(Rect rect) {
        // order of quad corners : UL, UR, LL, LR
        float[] arr = new float[8];
        // Example: rect (10, 20, 30, 40) gives 10, 20, 30, 20, 10, 40, 30, 40.
        arr[0] = rect.x0;
        arr[1] = rect.y0;
        arr[2] = rect.x1;
        arr[3] = rect.y0;
        arr[4] = rect.x0;
        arr[5] = rect.y1;
        arr[6] = rect.x1;
        arr[7] = rect.y1;
        return arr;
    }

    /**
     * Alpha is dropped; each 0..255 channel maps to 0..1, so 0xFFFFFF00 gives 1, 1, 0.
     */
    public float[] colorToFloats(int color) {
        float[] arr = new float[3];
        arr[0] = Color.red(color) / 255.0f;
        arr[1] = Color.green(color) / 255.0f;
        arr[2] = Color.blue(color) / 255.0f;
        return arr;
    }

    /**
     * Calls update on every non-null annotation; does nothing for a non-PDF page or an empty list.
     */
    public void updateAnnotations() {
        PDFPage newPdfPage = asPdfPage(page);

        if (newPdfPage == null)
            return;

        PDFAnnotation annotations[] = newPdfPage.getAnnotations();
        if (annotations == null || annotations.length <= 0)
            return;
        for (PDFAnnotation a : annotations) {
            if (a == null)
                continue;
            a.update();
        }
    }

    public void updateWidgets() {
        PDFPage newPdfPage = asPdfPage(page);

        if (newPdfPage == null)
            return;

        PDFWidget[] widgets = newPdfPage.getWidgets();
        if (widgets == null || widgets.length <= 0)
            return;
        for (PDFWidget w : widgets) {
            if (w == null)
                continue;
            w.update();
        }
    }

    /**
     * Returns the index into the page's annotation array of the first selectable annotation of the
     * given type whose rect contains the point, or -1; that index is what selectAnnotation and
     * getAnnotation expect.
     */
    public int findAnnotationAt(Point pt, int type) {
        PDFPage newPdfPage = asPdfPage(page);

        if (newPdfPage == null)
            return -1;

        PDFAnnotation[] locations = newPdfPage.getAnnotations();
        if (locations == null || locations.length == 0)
            return -1;

        for (int i = 0; i < locations.length; i++) {
            PDFAnnotation a = locations[i];
            if (a == null)
                continue;
            if (!isSelectable(a))
                continue;
            // a type of -1 matches any annotation
            if (a.getType() == type || type == -1) {
                if (a.getRect().contains(pt.x, pt.y))
                    return i;
            }
        }

        return -1;
    }

    /**
     * Only annotations of type 20 are excluded; null counts as selectable.
     */
    private boolean isSelectable(PDFAnnotation annot) {
        if (annot == null)
            return true;
        if (annot.getType() == 20)
            return false;
        return true;
    }

    /**
     * Asks the PDF page for the widget at the point and wraps it; null for a non-PDF page or when
     * there is none.
     */
    public FormWidget activateWidgetAt(int x, int y) {
        PDFPage newPdfPage = asPdfPage(page);

        if (newPdfPage == null)
            return null;

        PDFWidget w = newPdfPage.activateWidgetAt(x, y);
        if (w != null)
            return new FormWidget(w);

        return null;
    }

    /**
     * Returns null for a non-PDF page or when the page has no widget array, and an empty array
     * when every widget is filtered out.
     */
    public FormWidget[] getFormFields() {
        PDFPage newPdfPage = asPdfPage(page);

        if (newPdfPage == null)
            return null;

        FormWidget widgetList[] = null;

        PDFWidget[] ww = newPdfPage.getWidgets();
        if (ww != null) {
            List<FormWidget> items = new ArrayList<>();
            for (int i = 0; i < ww.length; i++) {
                int flags = ww[i].getFlags();
                int fieldFlags = ww[i].getFieldFlags();
                // skip invisible, hidden, no-view and read-only widgets
                if ((flags & 1) != 0)
                    continue;
                if ((flags & 2) != 0)
                    continue;
                if ((flags & 0x20) != 0)
                    continue;
                if ((flags & 0x40) != 0)
                    continue;
                if ((fieldFlags & 1) != 0)
                    continue;
                items.add(new FormWidget(ww[i]));
            }
            widgetList = new FormWidget[items.size()];
            widgetList = items.toArray(widgetList);
        }
        return widgetList;
    }

    /**
     * A query equal to the last one ignoring case reuses the previous hits, so changing only
     * letter case does not search again. Any exception, or no hits, yields 0.
     */
    public int searchText(String str) {
        try {
            if (!str.equalsIgnoreCase(lastSearchText))
                searchHits = page.search(str);
            lastSearchText = str;
            if (searchHits != null) {
                return searchHits.length;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public RectF androidRectToRectF(android.graphics.Rect rect) {
        return new RectF((float) rect.left, (float) rect.top, (float) rect.right, (float) rect.bottom);
    }

    private RectF toRectF(Rect rect) {
        return new RectF(rect.x0, rect.y0, rect.x1, rect.y1);
    }

    /**
     * The rectangle is converted to an Android RectF for each listener; null is passed through as
     * null.
     */
    private void notifySelectionChanged(Rect pageBounds) {
        for (SOPageListener listener : listeners)
            listener.update(pageBounds != null ? toRectF(pageBounds) : null);
    }

    /**
     * No range check here; getCurrentSearchHitRect ignores an index outside the hits.
     */
    public void setSearchIndex(int index) {
        searchIndex = index;
        notifySelectionChanged(this.pageBounds);
    }

    /**
     * Returns null for a non-PDF page or when the index is past the end of the annotation array.
     */
    public PDFAnnotation getAnnotation(int index) {
        PDFPage newPdfPage = asPdfPage(page);

        if (newPdfPage == null)
            return null;

        PDFAnnotation[] annots = newPdfPage.getAnnotations();
        if (annots == null || annots.length <= index)
            return null;
        return annots[index];
    }

    public static int getSelectionOwner() {
        return selectionOwner;
    }

    /**
     * A page that is not a PDF page makes the cast throw, which is caught and turned into null; a
     * null page casts to null.
     */
    public static PDFPage asPdfPage(Page page) {
        try {
            return (PDFPage)page;
        } catch (Exception ex) {
            return null;
        }
    }

    public void deleteAnnotation(PDFAnnotation a) {
        PDFPage newPdfPage = asPdfPage(page);

        if (newPdfPage == null)
            return;

        newPdfPage.deleteAnnotation(a);
    }

    /**
     * Takes an index from findAnnotationAt, records it on the host as the selection on this page,
     * and tells listeners the annotation's rect.
     */
    public void selectAnnotation(int index) {
        PDFPage newPdfPage = asPdfPage(page);

        if (newPdfPage == null)
            return;

        PDFAnnotation[] locations = newPdfPage.getAnnotations();
        if (locations == null || locations.length == 0)
            return;
        PDFAnnotation a = locations[index];
        if (a == null)
            return;
        host.setSelectedAnnotation(pageNumber, index);
        Rect r = a.getRect();
        for (SOPageListener listener : listeners)
            listener.update(toRectF(r));
        notifySelectionChanged(r);
        host.notifyPageChanged(pageNumber);
    }

    /**
     * Ignores a listener already registered, so each is notified at most once per change.
     */
    public void addListener(SOPageListener listener) {
        if (listeners.contains(listener))
            return;
        listeners.add(listener);
    }

    /**
     * Builds a single ink stroke with the points interleaved as x, y pairs; three points give an
     * array of 6 floats. The host is marked modified after the update.
     */
    public void addInkAnnotation(SOPoint[] points, float lineWidth, int color) {
        PDFPage newPdfPage = asPdfPage(page);

        if (newPdfPage == null)
            return;

        PDFAnnotation a = newPdfPage.createAnnotation(15);
        a.setBorder(lineWidth);
        a.setColor(colorToFloats(color));
        // Shifting left by one doubles the point count, leaving room for one x and one y per
        // point.
        float[][] arcs = new float[1][points.length << 1];
        for (int i = 0, index = 0; i < points.length; i++) {
            arcs[0][index++] = points[i].x;
            arcs[0][index++] = points[i].y;
        }
        a.setInkList(arcs);
        a.update();
        host.setModified(true);
    }

    // The same page calls under the engine's short names, as the PDF page view calls them.

    /** Same as getCurrentSearchHitRect(). */
    public android.graphics.Rect a() {
        return getCurrentSearchHitRect();
    }

    /** Same as getSelectedAnnotationRect(). */
    public android.graphics.Rect e() {
        return getSelectedAnnotationRect();
    }

    /** Same as getSelectionRects(). */
    public android.graphics.Rect[] f() {
        return getSelectionRects();
    }

    /** Same as getFormFields(). */
    public FormWidget[] o() {
        return getFormFields();
    }

    /** Same as findAnnotationAt(pt, type). */
    public int a(Point pt, int type) {
        return findAnnotationAt(pt, type);
    }

    /** Same as selectAnnotation(index). */
    public void b(int index) {
        selectAnnotation(index);
    }

    /** Same as activateWidgetAt(x, y). */
    public FormWidget a(int x, int y) {
        return activateWidgetAt(x, y);
    }
}
