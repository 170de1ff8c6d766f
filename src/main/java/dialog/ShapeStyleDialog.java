/*
 * Shows the fixed STYLES array in a ListView on a white layout. A tap calls onShapeSelected with
 * that style, then dismisses. The dismiss override reports onDismiss before closing, so every
 * close, including after a pick, reaches the listener. The listener may be null.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import app.dialog.BaseDialog;

/**
 * Lets the user pick a shape to insert into a slide. A tap reports the shape and closes the
 * dialog; closing it in any way reports onDismiss.
 */
public class ShapeStyleDialog extends BaseDialog {

    /** A shape the document engine can insert: its type, the name shown, its properties, an icon. */
    public static class ShapeStyle {
        /**
         * The engine's shape type name that the inserted shape takes.
         */
        public final String shapeType;
        public final String name;
        /**
         * Extra shape properties in the engine's text form; empty means none.
         */
        public final String properties;
        public final int iconRes;

        public ShapeStyle(String shapeType, String name, String properties, int iconRes) {
            this.shapeType = shapeType;
            this.name = name;
            this.properties = properties;
            this.iconRes = iconRes;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows each item's toString, so the list shows this name.
            return name;
        }
    }

    public interface ShapeStyleListener {
        void onShapeSelected(ShapeStyle style);
        void onDismiss();
    }

    /** The shapes offered, as the presentation tool bar inserts them. */
    public static final ShapeStyle[] STYLES = {
            new ShapeStyle("line", "Line", "", 0),
            new ShapeStyle("arrow-line", "Arrow line", "end-decoration:\"arrow\"", 0),
            new ShapeStyle("arrow1", "Arrow", "", 0),
    };

    public final ShapeStyleListener listener;

    public ShapeStyleDialog(@NonNull Context context, ShapeStyleListener listener) {
        super(context);
        this.listener = listener;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, STYLES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to STYLES, because the adapter is built on that
                // array.
                onShapeClicked(STYLES[position]);
            }
        });
        content.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }

    private void onShapeClicked(ShapeStyle style) {
        if (listener != null)
            listener.onShapeSelected(style);
        // The pick is reported before dismiss, so the listener sees onShapeSelected and then
        // onDismiss.
        dismiss();
    }

    @Override
    public void dismiss() {
        // Runs on every dismiss call, including the one after a pick.
        if (listener != null)
            listener.onDismiss();
        super.dismiss();
    }
}
