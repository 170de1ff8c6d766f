/*
 * Stand-in for the kankan android-wheel text adapter (imported by the app as
 * adapters.WheelTextAdapter): the items of a WheelView as texts, with the text size (sp) and
 * colour the wheel draws them in.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;

public abstract class WheelTextAdapter {
    protected final Context context;
    private int textSize = 24;
    private int textColor = Color.DKGRAY;

    protected WheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
