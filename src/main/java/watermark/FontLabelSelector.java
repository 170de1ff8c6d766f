/*
 * Maps a font to the label shown for it in a list, rejecting a null font before calling getLabel;
 * the single shared instance holds no state.
 */
package watermark;

import app.pdf.watermark.FontName;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FontLabelSelector extends Lambda<String> implements Function1<FontName, String> {
    public static final FontLabelSelector instance = new FontLabelSelector();

    public FontLabelSelector() {
        super(1);
    }

    @Override
    public final String invoke(FontName it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getLabel();
    }
}
