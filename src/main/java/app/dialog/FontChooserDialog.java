/*
 * Lists the document's fonts and applies the tapped one to the current selection, then closes. The
 * comma-separated list from the document becomes the adapter's items, and the selection's present
 * font name is passed alongside.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.solib.SODoc;
import com.pelvivik.pdfreader.documenteditor.R;

import app.adapter.FontListAdapter;

public class FontChooserDialog extends BaseDialog {

    public FontChooserDialog(@NonNull Context context, SODoc doc) {
        super(context);
        setContentView(R.layout.dialog_choose_font);

        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);
        loadFonts(doc);
    }

    public final void loadFonts(SODoc doc) {
        // Names are split on bare commas with no trimming, so a space after a comma stays part of
        // the next name.
        String[] arr = doc.getFontList().split(",");

        FontListAdapter adapter = new FontListAdapter(arr, doc.getSelectionFontName(), (item) -> applyFontName(doc, item));

        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setAdapter(adapter);
    }

    private void applyFontName(SODoc doc, String item) {
        doc.setSelectionFontName(item);
        this.dismiss();
    }

    private void onCloseClicked(View v) {
        this.dismiss();
    }

}
