/*
 * Lists formula names and values for a filter in a list view. The constructor fetches the string
 * array once from k_2.b(activity).getFormulae(filter). Each entry is split on '|' into a name
 * shown in one text view and a value shown in another, and getItem returns just the name.
 */
package app.editor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.artifex.solib.k_2;
import com.artifex.sonui.editor.SOTextView;

/**
 * Formula Adapter
 */

public class FormulaAdapter extends BaseAdapter
{
    public final Context context;
    public final String[] formulae;

    public FormulaAdapter(Activity activity, String filter)
    {
        this.context = activity.getBaseContext();
        this.formulae = k_2.b(activity).getFormulae(filter);
    }

    public View getView(int pos, View convertView, ViewGroup parent)
    {
        // Each entry needs a non-empty part after the first '|': "A|B" gives name A and value B,
        // while "A" or "A|" splits to one element.
        String[] formulaValues = formulae[pos].split("\\|");

        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.layoutSodkEditorFormulaView
                    , null);
        }

        ((SOTextView) convertView.findViewById(EditorViewIds.formulaNameView)).setText(formulaValues[0]);
        ((SOTextView) convertView.findViewById(EditorViewIds.formulaValueView)).setText(formulaValues[1]);

        return convertView;
    }

    public String getItem(int pos)
    {
        String[] formulaValues = formulae[pos].split("\\|");
        return formulaValues[0];
    }

    public int getCount()
    {
        return formulae.length;
    }

    public long getItemId(int pos)
    {
        return pos;
    }
}
