package app.renderer;

import androidx.annotation.NonNull;

/**
 * Default renderer used by RendererHolder; it describes itself with its label text.
 */
public final class FallbackRenderer extends AutoScrollView {

    @NonNull
    @Override
    public String getDescription() {
        return getLabelText();
    }
}
