// Stand-in for the document UI's path chooser: lets the user pick a folder (starting in the app's
// documents folder, moving into sub-folders or up) and type a file name (proposed from the source
// name without its extension), then tells the listener (b_2.a(FileBrowser), or b_2.a() when
// cancelled). The stand-in shows the chooser as a dialog over the calling activity.
package com.artifex.sonui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.solib.FileExtensionResolver;
import com.artifex.sonui.editor.DocumentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChoosePathActivity {

    /** Told the chosen folder and name (a(browser)) or that nothing was chosen (a()). */
    public interface b_2 {
        void a();

        void a(FileBrowser browser);
    }

    /** Readable form of b_2. */
    public interface PathListener {
        void onCancel();

        void onPathChosen(FileBrowser browser);
    }

    public static void choose(Activity activity, int mode, boolean foldersOnly, final PathListener listener, String sourceName) {
        s0(activity, mode, foldersOnly, new b_2() {
            @Override
            public void a() {
                listener.onCancel();
            }

            @Override
            public void a(FileBrowser browser) {
                listener.onPathChosen(browser);
            }
        }, sourceName);
    }

    /** Shows the chooser; mode and foldersOnly are the caller's kind of choice. */
    public static void s0(Activity activity, int mode, boolean foldersOnly, final b_2 listener, String sourceName) {
        final File[] folder = {FileExtensionResolver.getDocumentsDir(activity)};
        final TextView where = new TextView(activity);
        final ListView folders = new ListView(activity);
        final EditText name = new EditText(activity);
        name.setSingleLine(true);
        name.setText(baseName(sourceName));

        final List<String> entries = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, entries);
        folders.setAdapter(adapter);
        final Runnable refresh = new Runnable() {
            @Override
            public void run() {
                where.setText(folder[0].getAbsolutePath());
                entries.clear();
                if (folder[0].getParentFile() != null)
                    entries.add("..");
                File[] subs = folder[0].listFiles(File::isDirectory);
                if (subs != null) {
                    Arrays.sort(subs);
                    for (File f : subs)
                        if (!f.getName().startsWith("."))
                            entries.add(f.getName());
                }
                adapter.notifyDataSetChanged();
            }
        };
        folders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String entry = entries.get(position);
                File next = entry.equals("..") ? folder[0].getParentFile() : new File(folder[0], entry);
                if (next != null && next.canRead()) {
                    folder[0] = next;
                    refresh.run();
                }
            }
        });
        refresh.run();

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = DocumentUtils.dpToPx(16);
        box.setPadding(pad, pad / 2, pad, 0);
        box.addView(where);
        box.addView(folders, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DocumentUtils.dpToPx(240)));
        box.addView(name);

        new AlertDialog.Builder(activity)
                .setTitle("Choose where to save")
                .setView(box)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    DocumentUtils.hideSoftKeyboard(activity, name);
                    listener.a(new FileBrowser(folder[0], name.getText().toString().trim()));
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    DocumentUtils.hideSoftKeyboard(activity, name);
                    listener.a();
                })
                .show();
    }

    private static String baseName(String name) {
        if (name == null)
            return "";
        String last = new File(name).getName();
        int dot = last.lastIndexOf('.');
        return dot > 0 ? last.substring(0, dot) : last;
    }
}
