/*
 * Holds an Android Context, a View, a list of child nodes, four padding values and a visibility
 * flag. Padding starts at zero, visible at false and the view at null. setView returns this so
 * calls can be chained.
 */
package views;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

public class LayoutNode implements Serializable {
    public final ArrayList<LayoutNode> children = new ArrayList<>();
    public int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;

    public boolean visible = false;

    public final Context context;
    public View view = null;
    public LayoutNode(@NonNull Context context) {
        this.context = context;
    }

    public View getView() {
        return this.view;
    }

    public LayoutNode setView(@NonNull View view) {
        this.view = view;
        return this;
    }


}
