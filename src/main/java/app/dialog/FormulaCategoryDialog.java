/*
 * Lists the formula category names returned by getFormulaeCategories and reports the tapped one to
 * a FormulaCategoryListener. Picking a category closes the dialog, and every dismiss notifies the
 * listener first, so a pick produces onCategorySelected followed by onDismiss.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.solib.k_2;
import com.pelvivik.pdfreader.documenteditor.R;

import app.adapter.BaseItemAdapter;
import app.adapter.ItemListAdapter;

public class FormulaCategoryDialog extends BaseDialog implements View.OnClickListener {

    public FormulaCategoryListener listener;

    public FormulaCategoryDialog(
            @NonNull Activity activity,
            FormulaCategoryListener listener) {
        super(activity);
        setContentView(R.layout.dialog_choose_formula_category);

        this.listener = listener;
        String[] list = k_2.b(activity).getFormulaeCategories();

        populateCategories(list);
    }

    /**
     * Builds one row per string in list and binds the close button here, so it must run after
     * setContentView.
     */
    public final void populateCategories(String[] list) {
        ItemListAdapter<String> adapter =
                new ItemListAdapter<>(
                        list, new BaseItemAdapter.ItemSelectListener<String>() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        if (listener != null) {
                            listener.onCategorySelected(item);
                        }
                        // Dismisses after the callback so the listener sees the category before
                        // onDismiss.
                        dismiss();
                    }
                });

        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setAdapter(adapter);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // Runs both for the close button and for a category pick.
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        }
    }

    public interface FormulaCategoryListener {
        void onCategorySelected(String category);

        void onDismiss();
    }

}
