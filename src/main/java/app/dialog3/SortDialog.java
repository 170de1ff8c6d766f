/*
 * Lets the user pick a sort field (name, time or size) and a direction from two RadioGroups. The
 * groups open showing the values passed in. Continue reports the chosen pair through SortListener
 * only when both groups have a checked button, and closes the dialog only then. Cancel simply
 * dismisses.
 */
package app.dialog3;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.pelvivik.pdfreader.documenteditor.R;

import app.document.model.SortType;
import app.ui2.BaseDialog;

public class SortDialog extends BaseDialog implements View.OnClickListener {
    public RadioGroup filterGroup, directionGroup;
    public SortListener listener;
    public SortType sortBy;
    /**
     * A boxed Boolean, so null is allowed. Null leaves the direction group unchecked, and continue
     * stays blocked until the user picks a direction.
     */
    public Boolean ascending;

    public SortDialog(Context context, SortType sortBy, Boolean ascending, SortListener listener) {
        super(context);
        this.listener = listener;
        this.sortBy = sortBy;
        this.ascending = ascending;
    }

    public final SortType getSortField() {
        int checkedId = filterGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.rdName) {
            return SortType.NAME;
        } else if (checkedId == R.id.rdTime) {
            return SortType.TIME;
        } else if (checkedId == R.id.rdSize) {
            return SortType.SIZE;
        } else {
            // Reached only when the checked id is none of the three buttons. isSelectionValid
            // already rejects the unchecked case (-1) before this is called from onClick.
            return SortType.NAME; // Default
        }
    }

    /**
     * Must run before any getter that reads filterGroup or directionGroup, since those fields stay
     * null until this assigns them.
     */
    public final void bindViews() {
        filterGroup = findViewById(R.id.groupFilter);
        directionGroup = findViewById(R.id.groupDirection);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_continue).setOnClickListener(this);

        if (sortBy != null) {
            switch (sortBy) {
                case NAME:
                    filterGroup.check(R.id.rdName);
                    break;
                case TIME:
                    filterGroup.check(R.id.rdTime);
                    break;
                case SIZE:
                    filterGroup.check(R.id.rdSize);
                    break;
                default:
                    break;
            }
        }
        if (ascending != null) {
            if (ascending) {
                directionGroup.check(R.id.rdAsc);
            } else {
                directionGroup.check(R.id.rdDesc);
            }
        }
    }

    public final boolean isSelectionValid() {
        // getCheckedRadioButtonId returns -1 when no button in the group is checked, so both
        // groups need a checked button for this to pass.
        return filterGroup.getCheckedRadioButtonId() > 0 && directionGroup.getCheckedRadioButtonId() > 0;
    }

    public boolean isAscending() {
        // Any checked id other than rdAsc counts as descending.
        return directionGroup.getCheckedRadioButtonId() == R.id.rdAsc;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_continue) {
            // With an incomplete selection the tap is ignored and the dialog stays open.
            if (!isSelectionValid()) return;

            SortType sortField = getSortField();
            boolean ascending = isAscending();

            if (listener != null) {
                listener.onSortChosen(sortField, ascending);
            }
            dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_file_sort;
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void initData() {
        bindViews();

    }

    public interface SortListener {
        void onSortChosen(SortType sortField, boolean ascending);
    }
}
