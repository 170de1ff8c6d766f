// Stand-in for MuPDF's fitz StructuredText: the text of a page as blocks, lines and characters.
// This stand-in extracts no text, so a page's structured text has no blocks and highlights
// nothing.
package com.artifex.mupdf.fitz;

import java.util.ArrayList;
import java.util.List;

public class StructuredText {
    private final TextBlock[] blocks;

    public StructuredText(TextBlock[] blocks) {
        this.blocks = blocks != null ? blocks : new TextBlock[0];
    }

    public TextBlock[] getBlocks() {
        return blocks;
    }

    /** The character quads that lie between the two points, in reading order. */
    public Quad[] highlight(Point a, Point b) {
        // Ignores x: every character of each line overlapping the span from a to b is taken,
        // unlike MuPDF, which starts at a and stops at b within the first and last lines.
        float top = Math.min(a.y, b.y);
        float bottom = Math.max(a.y, b.y);
        List<Quad> hits = new ArrayList<>();
        for (TextBlock block : blocks) {
            if (block == null || block.lines == null)
                continue;
            for (TextLine line : block.lines) {
                if (line == null || line.chars == null || line.bbox == null)
                    continue;
                if (line.bbox.y1 < top || line.bbox.y0 > bottom)
                    continue;
                for (TextChar ch : line.chars)
                    if (ch != null && ch.quad != null)
                        hits.add(ch.quad);
            }
        }
        return hits.toArray(new Quad[0]);
    }

    public static class TextBlock {
        public Rect bbox;
        public TextLine[] lines;
    }

    public static class TextLine {
        public Rect bbox;
        public TextChar[] chars;
    }

    public static class TextChar {
        public int c;
        public Quad quad;

        public boolean isWhitespace() {
            return Character.isWhitespace(c);
        }
    }
}
