/*
 * Shows a modal dialog for editing an author name and reports the result to a listener. The name
 * is prefilled and fully selected. The two buttons route to the static click handlers. Each
 * handler hides the keyboard, dismisses the dialog and then calls the listener, so the listener
 * hears of a save or a cancel only after the dialog has closed.
 */
package com.artifex.sonui.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.editor.EditorViewIds;
import com.pelvivik.pdfreader.documenteditor.R;

public class AuthorDialog
{
	public AuthorDialog()
	{}
	
	public static void showAuthorDialog(final Activity a, final AuthorDialogListener l, final String name)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(a,R.style.custom_sodk_editor_alert_dialog_style);
		final View v = LayoutInflater.from(a).inflate(R.layout.sodk_editor_author_dialog , null);
		builder.setView(v);
		final AlertDialog ad = builder.create();
		
		final EditText authorName = (EditText)v.findViewById(EditorViewIds.authorNameField);
		authorName.setText(name);
		// Selecting all the prefilled text lets the first keystroke replace the whole name.
		authorName.selectAll();
		
		// The button with id btn_retain acts as the cancel action.
		View cancelButton = v.findViewById(R.id.btn_retain);
		cancelButton.setOnClickListener(	
				(View view) -> onCancelClick(a, ad,l,view)
		);

		View saveButton = v.findViewById(R.id.btn_save);
		saveButton.setOnClickListener(
			(View view) -> onSaveClick(a,ad,l,authorName,view)
		);
		
		ad.show();
	}

	/**
	 * The field text is read at click time, so the listener gets whatever the user typed. A null
	 * dialog or listener is skipped.
	 */
	public static void onSaveClick(Activity a, AlertDialog ad, AuthorDialogListener l, EditText authorNameField, View view)
	{
		DocumentUtils.hideKeyboard(a);
		if (ad != null)
			ad.dismiss();
		if (l != null)
			l.onSaved(authorNameField.getText().toString());
	}
	
	public static void onCancelClick(Activity a, AlertDialog ad, AuthorDialogListener l, View view)
	{
		DocumentUtils.hideKeyboard(a);
		if (ad != null)
			ad.dismiss();
		if (l != null)
			l.onCancelled();
	}
	
	public interface AuthorDialogListener
	{
		void onSaved(String newName);
		void onCancelled();
	}
}
