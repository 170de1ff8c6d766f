/*
 * Lists every LanguageOption with its native name, English name and flag, and lets the user pick
 * one. The pick lives only in selectedIndex: a tap moves it and rebinds the old and new rows, and
 * getSelectedLanguage reads it back, so nothing is saved here.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documenteditor.R;

import app.callbacks.SettingsHolder;
import app.document.model.LanguageOption;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    public Context context;
    public LanguageOption[] languages;
    /**
     * -1 means no language is picked; otherwise it is an index into languages.
     */
    public int selectedIndex = -1;

    public LanguageAdapter(Context context, boolean preSelect) {
        this.context = context;
        this.languages = LanguageOption.values();
        if (preSelect) {
            // values() lists constants in declaration order, so a constant's ordinal is its index
            // in languages; this pre-selects the row for the language code currently held in
            // settings.
            this.selectedIndex = LanguageOption.fromCode(SettingsHolder.getInstance().getLanguageOption()).ordinal();
        }
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_language, parent, false));
    }

    public LanguageOption getSelectedLanguage() {
        // Returns null until a row is picked, unless the constructor pre-selected one.
        if (selectedIndex == -1) return null;
        return languages[selectedIndex];
    }

    @Override
    public int getItemCount() {
        return languages.length;
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        LanguageOption option = languages[position];
        holder.titleView.setText(option.nativeName);
        holder.subtitleView.setText(option.englishName);
        holder.iconView.setImageResource(option.flagRes);
        holder.itemView.setSelected(selectedIndex == position);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView subtitleView;
        public ImageView iconView;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text);
            subtitleView = itemView.findViewById(R.id.subText);
            iconView = itemView.findViewById(R.id.image);

            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            int pos = getAbsoluteAdapterPosition();
            // Tapping the row that is already picked changes nothing.
            if (pos == selectedIndex) return;
            int previousIndex = selectedIndex;
            selectedIndex = pos;
            // Both rows get a full rebind, which resets their text, icon and selected state.
            notifyItemChanged(previousIndex);
            notifyItemChanged(selectedIndex);
        }
    }
}
