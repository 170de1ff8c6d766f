/*
 * Lists saved signature files, and returns one as a file Uri result when it is tapped. The list is
 * loaded on an IO thread and shown on the main thread through the adapter. A hidden draw panel
 * holding a SignatureDrawView is opened by Add. Save turns the drawing into a bitmap and stores it
 * through SignFiles; the stored path then goes down the same path as a tap, so a new signature is
 * returned at once. All subscriptions share one CompositeDisposable, which is cleared in
 * onDestroy.
 */
package com.pelvivik.pdfreader.documentedit.screens.tools.sign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documentedit.repository.SignFiles;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.adapters.SignAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The saved signatures. A tap returns the chosen one as the result's data Uri (its PNG file); a
 * long press deletes it; New opens a pad whose drawing is saved to the list and returned.
 */
public class ListSignActivity extends AppCompatActivity implements SignAdapter.SignActionListener {

    public SignAdapter adapter;
    public SignatureDrawView drawView;
    public View drawPanel;
    /**
     * Cleared in onDestroy so a pending load or save cannot call back into a destroyed activity.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public static Intent createIntent(Context context) {
        return new Intent(context, ListSignActivity.class);
    }

    /**
     * Starts the screen without asking for a result.
     */
    public static void launch(Context context) {
        Intent intent = createIntent(context);
        // A Context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_sign);
        this.adapter = new SignAdapter(new ArrayList<>(), this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(this.adapter);

        this.drawPanel = findViewById(R.id.ln_draw);
        this.drawView = findViewById(R.id.draw_view);
        findViewById(R.id.btn_add).setOnClickListener(v -> showDrawPanel(true));
        findViewById(R.id.btn_clear).setOnClickListener(v -> drawView.clear());
        findViewById(R.id.btn_cancel).setOnClickListener(v -> showDrawPanel(false));
        findViewById(R.id.btn_save).setOnClickListener(v -> saveDrawing());
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // The panel starts hidden and the pad blank; showDrawPanel does both.
        showDrawPanel(false);
        loadSigns();
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    public void loadSigns() {
        // The file listing runs on the IO scheduler and the adapter is updated on the main thread;
        // errors are only printed. The result is copied into a new ArrayList before being handed
        // to the adapter.
        disposables.add(SignFiles.instance.listSignFilesAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(signs -> adapter.setSigns(new ArrayList<>(signs)), Throwable::printStackTrace));
    }

    public void showDrawPanel(boolean show) {
        // Clearing first means every open starts blank and Cancel discards what was drawn.
        drawView.clear();
        drawPanel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Saves the drawing as a new signature and returns it.
     */
    public void saveDrawing() {
        // toBitmap returns null when nothing was drawn, so Save on a blank pad does nothing.
        Bitmap bitmap = drawView.toBitmap();
        if (bitmap == null) {
            return;
        }
        // The stored file's path goes to onSignClick, which sets it as the result and finishes.
        disposables.add(SignFiles.instance.saveSignAsync(bitmap, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSignClick, Throwable::printStackTrace));
    }

    @Override
    public void onSignClick(String sign) {
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(sign))));
        finish();
    }

    @Override
    public void onSignLongClick(String sign, int position) {
        // The file is deleted first, then the row at that position is dropped from the adapter
        // without reloading the list.
        SignFiles.instance.deleteSignFile(sign);
        adapter.removeSign(position);
    }
}
