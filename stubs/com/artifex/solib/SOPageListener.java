// Stand-in for the document engine's page listener: told which area of a page changed (page
// units), or null when the whole page may have changed.
package com.artifex.solib;

import android.graphics.RectF;

public interface SOPageListener {
    void update(RectF area);
}
