/*
 * Lets the user choose a number format for the document's selected cell using two wheels, one for
 * country and one for that country's formats, loaded from a JSON asset. Scrolling the country
 * wheel reloads the format wheel and applies its first format. Scrolling the format wheel applies
 * the chosen format. The wheels display cleaned versions of the formats, while the raw strings are
 * what get written to the document. On opening, both wheels are positioned on the cell's current
 * format when it appears in the data.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.artifex.solib.SODoc;
import com.pelvivik.pdfreader.documenteditor.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;

import adapters.ArrayWheelAdapter;
import adapters.WheelTextAdapter;
import androidx.core.content.ContextCompat;
import json.JsonAssetLoader;
import listeners.WheelScrollListener;

public class DateTimeFormatDialog extends BaseDialog implements View.OnClickListener {
    public SODoc document;
    public OnDismissListener listener;
    /**
     * Filled by loadData from the asset and left empty if the asset is missing or empty; dismiss
     * sets this and the other two collections to null.
     */
    public String[] countries = new String[0];
    public Map<String, List<String>> formatsByCountry = new HashMap<>();
    /**
     * Raw formats of the country shown on the country wheel. applyFormat indexes into this array
     * with the format wheel's position, which lines up because cleanFormats keeps both length and
     * order.
     */
    public String[] formats;

    public interface OnDismissListener {
        void onDismiss();
    }

    @Override
    public void dismiss() {
        countries = null;
        formatsByCountry = null;
        formats = null;
        if (listener != null) listener.onDismiss();
        super.dismiss();
    }

    public DateTimeFormatDialog(@NonNull Context context, SODoc document, OnDismissListener listener) {
        super(context);
        setContentView(R.layout.dialog_choose_number_format_date_time);
        this.listener = listener;
        this.document = document;
        // The order matters: the wheels need countries from loadData, and selectCurrent replaces
        // items in the format adapter that setupWheels creates.
        setupListeners();
        loadData();
        setupWheels();
        selectCurrent();
    }

    /**
     * For example, "[x]d/m;@" drops everything through the last "]" and then everything from ";@"
     * on, giving "d/m". A format that starts with "[h]" keeps its brackets, so "[h]:mm;@" becomes
     * "[h]:mm".
     */
    public final String[] cleanFormats(String[] formats) {
        String[] result = new String[formats.length];
        for (int i = 0; i < formats.length; i++) {
            String format = formats[i];
            int index = format.lastIndexOf("]");
            if (index >= 0 && format.indexOf("[h]") != 0) {
                format = format.substring(index + 1);
            }
            index = format.indexOf(";@");
            if (index >= 0) {
                format = format.substring(0, index);
            }
            result[i] = format;
        }
        return result;
    }

    public final String[] getFormats(String country) {
        // An unknown country yields an empty array rather than null.
        List<String> list = formatsByCountry.get(country);
        return list != null ? list.toArray(new String[0]) : new String[0];
    }

    @SuppressWarnings("unchecked")
    public final void setupWheels() {
        WheelView countryWheel = findViewById(R.id.country_wheel);
        WheelTextAdapter countryAdapter = new ArrayWheelAdapter<>(getContext(), countries);
        countryAdapter.setTextSize(18);
        countryAdapter.setTextColor(ContextCompat.getColor(getContext(), R.color.color_disable_tab));
        countryWheel.setViewAdapter(countryAdapter);
        countryWheel.setVisibleItems(5);

        // Khởi tạo danh sách định dạng ban đầu từ quốc gia đầu tiên
        formats = getFormats(countries[countryWheel.getCurrentItem()]);

        WheelView formatWheel = findViewById(R.id.format_wheel);
        ArrayWheelAdapter<String> formatAdapter = new ArrayWheelAdapter<>(getContext(), cleanFormats(formats));
        formatAdapter.setTextSize(18);
        formatAdapter.setTextColor(ContextCompat.getColor(getContext(), R.color.color_disable_tab));
        formatWheel.setViewAdapter(formatAdapter);
        formatWheel.setVisibleItems(5);

        // Sự kiện khi chọn quốc gia
        countryWheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Changing country swaps the format list, rewinds to the first format and writes
                // it straight to the document.
                String country = countries[wheel.getCurrentItem()];
                formats = getFormats(country);
                if (formatAdapter != null) {
                    formatAdapter.setItems(cleanFormats(formats));
                    formatWheel.invalidateWheel(true);
                    formatWheel.setCurrentItem(0);
                    applyFormat(0);
                }
            }
        });

        // Sự kiện khi chọn định dạng
        formatWheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                applyFormat(wheel.getCurrentItem());
            }
        });
    }

    public final void loadData() {
        // The asset holds a "countries" array and a "formats" object keyed by each country name,
        // each entry an array of format strings.
        String json = JsonAssetLoader.readAsset(getContext(), "date_time.json");
        if (TextUtils.isEmpty(json)) return;

        // Any parse error is swallowed, so countries may already be set while formatsByCountry
        // holds only the countries read before the failure.
        try {
            JSONObject root = new JSONObject(json);
            // match and equals return their argument unchanged, so each element is passed through
            // as it is.
            countries = JsonAssetLoader.mapArray(root.getJSONArray("countries"), object -> match(object)).toArray(new String[0]);

            JSONObject formatsObject = root.getJSONObject("formats");
            for (String country : countries) {
                JSONArray formatsArray = formatsObject.getJSONArray(country);
                formatsByCountry.put(country, JsonAssetLoader.mapArray(formatsArray, object -> equals(object)));
            }
        } catch (Exception ignored) {
        }
    }

    public final void setupListeners() {
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View text) {
        // Without a listener the close button does nothing.
        if (listener == null) return;
        if (text.getId() == R.id.btn_close) {
            dismiss();
        }
    }

    public final void applyFormat(int index) {
        // An index out of range or an empty or cleared list changes nothing; the document receives
        // the raw, uncleaned format string.
        if (document == null || formats == null || formats.length == 0) return;
        if (index < formats.length) {
            document.setSelectedCellFormat(formats[index]);
        }
    }

    /**
     * Finds the first country whose list holds the cell's current format exactly and positions
     * both wheels on it, loading that country's list into the format wheel first.
     */
    @SuppressWarnings("unchecked")
    public final void selectCurrent() {
        // The comparison uses raw strings, so a cell format that only matches a cleaned display
        // form is not found and the wheels fall back to the first entries.
        if (document == null) return;
        String current = document.getSelectedCellFormat();
        WheelView countryWheel = findViewById(R.id.country_wheel);
        WheelView formatWheel = findViewById(R.id.format_wheel);

        for (int i = 0; i < countries.length; i++) {
            String country = countries[i];
            List<String> list = formatsByCountry.get(country);
            if (list == null) continue;
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).equals(current)) {
                    countryWheel.setCurrentItem(i);
                    formats = getFormats(country);
                    ((ArrayWheelAdapter<String>) formatWheel.getViewAdapter()).setItems(cleanFormats(formats));
                    formatWheel.invalidateWheel(true);
                    formatWheel.setCurrentItem(j);
                    return;
                }
            }
        }
        // Mặc định chọn quốc gia đầu tiên và định dạng đầu tiên nếu không tìm thấy
        countryWheel.setCurrentItem(0);
        // The fallback only moves the wheels; nothing is written to the document.
        formatWheel.setCurrentItem(0);
    }

    public static String match(String token) throws Exception {
        return token;
    }

    public static String equals(String token) throws Exception {
        return token;
    }
}
