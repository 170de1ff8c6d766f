/*
 * Shows the device's images in a three-column grid and returns the picked paths to the caller as
 * the string list "list_data". launchForPick starts it with a preselected path list and a multi
 * flag. onCreate shares one selectPaths list with the grid adapter, so a toggle in onImageClick is
 * seen by the adapter when it redraws that cell. In single mode the first tap finishes at once. In
 * multi mode, Done returns the whole list and Cancel finishes with no result set.
 */
package com.pelvivik.pdfreader.documentedit.screens.ocr.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.util.ArrayList;

import media.ImageItem;

/**
 * Picks images from the device's gallery. With "multi" each tap toggles an image and Done returns
 * the chosen ones; otherwise the first tap returns that image. The paths come back as the
 * string list "list_data".
 */
public class GalleryActivity extends AppCompatActivity {
    public static final String EXTRA_SELECTED = "selected";
    public static final String EXTRA_MULTI = "multi";
    public static final String RESULT_LIST = "list_data";

    /**
     * Holds the grid's items; queryImages fills it once at the end of onCreate.
     */
    public ImageFolderAdapter adapter;
    /**
     * The same list object is handed to the adapter, so adds and removes here are what the adapter
     * shows as selected.
     */
    public ArrayList<String> selectPaths;
    public boolean multi;

    /**
     * The caller's launcher receives the result; preselected may be null, in which case onCreate
     * starts from an empty list.
     */
    public static void launchForPick(ActivityResultLauncher<Intent> launcher, Activity activity, ArrayList<String> preselected, boolean multi) {
        Intent intent = new Intent(activity, GalleryActivity.class)
                .putStringArrayListExtra(EXTRA_SELECTED, preselected)
                .putExtra(EXTRA_MULTI, multi);
        launcher.launch(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ArrayList<String> preselected = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        // A null extra would otherwise leave the toggle logic in onImageClick with nothing to add
        // to.
        this.selectPaths = preselected != null ? preselected : new ArrayList<>();
        this.multi = getIntent().getBooleanExtra(EXTRA_MULTI, false);

        // The grid starts empty and is filled by setItems below, after the listeners and layout
        // manager are in place.
        this.adapter = new ImageFolderAdapter(new ArrayList<>(), this, this.selectPaths, this.multi);
        this.adapter.setItemClickListener(this::onImageClick);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(this.adapter);

        Button done = findViewById(R.id.btn_done);
        // Done is only needed when several images can be chosen; in single mode a tap already
        // finishes.
        done.setVisibility(this.multi ? View.VISIBLE : View.GONE);
        done.setOnClickListener(v -> finishWithResult(this.selectPaths));
        // Cancel sets no result, so the launcher sees the activity's default canceled result.
        findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());

        // The media store query runs on the calling thread, here the main thread, before the first
        // frame.
        this.adapter.setItems(queryImages());
    }

    public void onImageClick(int position) {
        // Guards against a stale position, for example a click on a cell while the list is being
        // replaced.
        if (position < 0 || position >= this.adapter.getItemCount()) {
            return;
        }
        String path = this.adapter.getItem(position).getPath();
        // Single mode returns a one-element list, so callers read the same extra in both modes.
        if (!this.multi) {
            ArrayList<String> single = new ArrayList<>();
            single.add(path);
            finishWithResult(single);
            return;
        }
        // remove returns false when the path was not selected, so one call both unselects and
        // detects a new pick. For example, tapping a selected path twice removes it and then adds
        // it back.
        if (!this.selectPaths.remove(path)) {
            this.selectPaths.add(path);
        }
        // The "SELECTION" payload asks the adapter for a partial rebind of that one cell instead
        // of a full rebind.
        this.adapter.notifyItemChanged(position, "SELECTION");
    }

    public void finishWithResult(ArrayList<String> paths) {
        // RESULT_OK with the list under RESULT_LIST; an empty list is possible when Done is
        // pressed with nothing chosen.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_LIST, paths));
        finish();
    }

    /**
     * The images of the media store that exist on disk, newest first.
     */
    public ArrayList<ImageItem> queryImages() {
        ArrayList<ImageItem> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        // Only the file path column is read, and rows come sorted by date added, newest first.
        // try-with-resources closes the cursor on every path out.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // query may return null, for example when the provider is unavailable; the empty list
            // is returned then.
            if (cursor == null) {
                return images;
            }
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(column);
                // Rows whose file is gone or whose path is null are skipped, so every item points
                // at an existing file.
                if (path != null && new File(path).exists()) {
                    images.add(new ImageItem(path));
                }
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
        return images;
    }
}
