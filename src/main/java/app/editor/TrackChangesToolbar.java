/*
 * Routes toolbar button clicks to tracked-change operations on the document held by the doc view.
 * These operations toggle whether tracked changes are shown or recorded, accept or reject the
 * current change, delete a highlight annotation, and step forward or back through changes.
 * Stepping first brings the selection in line with the requested mode, then asks the document for
 * the adjacent change, and shows a retry dialog when none is found. The button fields are filled
 * by c1 and matched by reference in onClick, so clicks before c1 has stored them match no action.
 */
package app.editor;

import android.content.Context;
import android.view.View;

import com.artifex.solib.SODoc;
import com.artifex.solib.SOSelectionLimits;
import com.artifex.sonui.editor.ToolbarButton;
import com.artifex.sonui.editor.d_2;
import com.artifex.sonui.editor.h_2;
import com.artifex.sonui.editor.p_2;
import com.pelvivik.pdfreader.documenteditor.R;
import androidx.core.content.ContextCompat;

public class TrackChangesToolbar extends h_2 {
   

	/**
	 * Stays null until c1 assigns it, and c1 assigns it only when its first check passes; the same
	 * holds for the other button fields.
	 */
	public ToolbarButton showChangesButton;
	public ToolbarButton trackChangesButton;
	public ToolbarButton docViewButton;
	public ToolbarButton deleteHighlightButton;
	public ToolbarButton acceptButton;
	public ToolbarButton rejectButton;
	public ToolbarButton nextChangeButton;
	public ToolbarButton previousChangeButton;
	public ToolbarButton overflowButton;
	
	public TrackChangesToolbar(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context)
	{
	}
	
	
    /**
     * The selecting argument is the wanted selection mode, and wasSelectingRange is the mode found
     * on entry; only a mismatch triggers B1 or a clearSelection before searching.
     */
    private void gotoNextChange(boolean selecting) {
        d_2 docView = getDocView();
        SODoc soDoc = docView.getDoc();
        docView.l1();

        SOSelectionLimits limits = docView.getSelectionLimits();
        // A null limits object counts as no active selection.
        boolean wasSelectingRange = limits != null ? limits.getIsActive() : false;
        if (selecting != wasSelectingRange) {
            if (selecting) {
                docView.B1();
            } else {
                soDoc.clearSelection();
            }
        }

        // On a miss the selection is cleared only if none was active on entry. For example,
        // selecting=true and was=false calls B1 and then clears on a miss, while selecting=false
        // and was=true has already cleared before the search.
        if (soDoc.nextTrackedChange())
            docView.a1();
        else {
            if (!wasSelectingRange) {
                soDoc.clearSelection();
            }

            // no further change found: ask, and search again without selecting
            p_2.o0(H0(), H0().getString(EditorStringIds.noMoreChangesTitle), H0().getString(EditorStringIds.noMoreChangesMessage),
                    H0().getString(EditorStringIds.noMoreChangesConfirm), H0().getString(EditorStringIds.noMoreChangesCancel),
                    new Runnable() {
                        public void run() {
                            // The confirm action reruns the search in the same direction with
                            // selecting set to false.
                            TrackChangesToolbar.this.gotoNextChange(false);
                        }
                    }, null);
        }
    }

    /**
     * Mirrors gotoNextChange step for step but searches backwards with previousTrackedChange; the
     * two must be kept in sync when either changes.
     */
    public final void gotoPreviousChange(boolean selecting ) {
        d_2 docView = getDocView();
        SODoc soDoc = docView.getDoc();
        docView.l1();

        SOSelectionLimits limits = docView.getSelectionLimits();
        boolean wasSelectingRange = (limits != null) ? limits.getIsActive() : false;
        if (selecting != wasSelectingRange) {
            if (selecting) {
                docView.B1();
            } else {
                soDoc.clearSelection();
            }
        }

        if (soDoc.previousTrackedChange())
            docView.a1();
        else {
            if (!wasSelectingRange) {
                soDoc.clearSelection();
            }

            p_2.o0(H0(), H0().getString(EditorStringIds.noMoreChangesTitle), H0().getString(EditorStringIds.noMoreChangesMessage),
                    H0().getString(EditorStringIds.noMoreChangesConfirm), H0().getString(EditorStringIds.noMoreChangesCancel),
                    new Runnable() {
                        public void run() {
                            // The retry keeps the backward direction and passes false, as the
                            // forward retry does.
                            TrackChangesToolbar.this.gotoPreviousChange(false);
                        }
                    }, null);
        }
    }

    public void acceptChange(View view) {
        d_2 docView = getDocView();
        SODoc soDoc = docView.getDoc();
        // Acts on the document's current tracked change directly, with none of the selection
        // adjustment done by the navigation methods.
        soDoc.acceptTrackedChange();
    }

    public void showDocViewAction(View view) {
        d_2 docView = getDocView();
        docView.M();
    }

    public void deleteHighlight(View view) {
        d_2 docView = getDocView();
        SODoc soDoc = docView.getDoc();
        soDoc.deleteHighlightAnnotation();
    }

    /**
     * Passes true, so a user-started search runs with selection requested; only the dialog retry
     * passes false.
     */
    public void nextChange(View view) {
        gotoNextChange(true);
    }

    public void previousChange(View view) {
        gotoPreviousChange(true);
    }

    public void rejectChange(View view) {
        d_2 docView = getDocView();
        SODoc soDoc = docView.getDoc();
        soDoc.rejectTrackedChange();
    }

    public void toggleShowChanges(View view) {
        SODoc soDoc = getDocView().getDoc();
        // Reads the document's flag and writes its negation, so repeated clicks alternate; showing
        // true becomes false.
        boolean value = !soDoc.getShowingTrackedChanges();
        soDoc.setShowingTrackedChanges(value);
        // Runs only after the new flag is stored, as in toggleTrackChanges.
        E3();
    }

    public void toggleTrackChanges(View view) {
        SODoc soDoc = getDocView().getDoc();
        boolean value = !soDoc.getTrackingChanges();
        soDoc.setTrackingChanges(value);
        E3();
    }

	@Override
	public void V3() {
        // The only method here that checks the doc view for null; every other method dereferences
        // it directly.
        d_2 docView = getDocView();
        if (docView != null)
		    docView.l1();
	}

	@Override
	public void c1() {
		if (k0.c()) {
			showChangesButton = (ToolbarButton) d1(EditorViewIds.showChangesButton);
			trackChangesButton = (ToolbarButton) d1(EditorViewIds.trackChangesButton);
			docViewButton = (ToolbarButton) d1(EditorViewIds.docViewButton);
			deleteHighlightButton = (ToolbarButton) d1(EditorViewIds.deleteHighlightButton);
			acceptButton = (ToolbarButton) d1(EditorViewIds.acceptButton);
			rejectButton = (ToolbarButton) d1(EditorViewIds.rejectButton);
			nextChangeButton = (ToolbarButton) d1(EditorViewIds.nextChangeButton);
			previousChangeButton = (ToolbarButton) d1(EditorViewIds.previousChangeButton);
			overflowButton = (ToolbarButton) d1(EditorViewIds.overflowButton);
			
			
			// All three calls use the buttons just looked up, so they run after the lookups.
			if (k0.a != null && !k0.w()) {
				k0.a.a(showChangesButton);
				k0.a.a(trackChangesButton);
				k0.a.a(overflowButton);
			}
			// When this check fails, both the overflow area and its button are set to GONE.
			if (!k0.t()) {
				A1(EditorViewIds.overflowArea, View.GONE);
				H4(overflowButton, View.GONE);
			}
		}
	}

	@Override
	public int getHighlightPageNumberRes() {
		return R.drawable.bg_page_number_selection_word;
	}

	@Override
	public int getHighlightPageBackgroundRes() {
		return R.drawable.bg_page_selection_word;
	}

	@Override
	public int getBorderColor() {
		// Resolves the color resource to an int against this view's context at each call.
		return ContextCompat.getColor(getContext(), EditorColorIds.toolbarBorderColor);
	}

	@Override
	public int getLayoutId() {
		return R.layout.sodk_editor_document;
	}

	@Override
	public void D4() {
	}
    @Override
	public void onClick(View v)
	{
		// The superclass handles the click before any action here runs.
		super.onClick(v);

        // Each test compares by reference against a stored button, and the tests are separate ifs,
        // not else-ifs, so a view equal to several fields would trigger each matching action in
        // turn.
        if (v == showChangesButton) {
            toggleShowChanges(v);
        }

        if (v == trackChangesButton) {
            toggleTrackChanges(v);
        }

        if (v == docViewButton) {
            showDocViewAction(v);
        }

        if (v == deleteHighlightButton) {
            deleteHighlight(v);
        }

        if (v == acceptButton) {
            acceptChange(v);
        }

        if (v == rejectButton) {
            rejectChange(v);
        }

        if (v == nextChangeButton) {
            nextChange(v);
        }

        if (v == previousChangeButton) {
            previousChange(v);
        }

        // The overflow button calls Q2 with the clicked view and no document operation.
        if (v == overflowButton) {
            Q2(v);
        }
	}
	
}
