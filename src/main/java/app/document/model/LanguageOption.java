/*
 * Lists the selectable languages with an English name, a native name, a language code and a flag
 * drawable, and looks them up by code. Both lookups compare the code case-insensitively and return
 * English for an unknown or null code, because equalsIgnoreCase is false for null.
 */
package app.document.model;

import com.pelvivik.pdfreader.documenteditor.R;

import java.util.Locale;

public enum LanguageOption {
    ENGLISH("English", "English", "en", R.drawable.lang_english),
    SPANISH("Spanish", "Español", "es", R.drawable.lang_spainsh),
    PORTUGUESE("Portuguese", "Português", "pt", R.drawable.lang_portugues),
    FRANCE("France", "France", "fr", R.drawable.lang_france),
    KOREAN("Korea", "한국", "ko", R.drawable.lang_korean),
    INDONESIAN("Indonesian", "Indonesia", "id", R.drawable.lang_indonesia),
    HINDI("Hindi", "हिंदी", "hi", R.drawable.lang_hindi),
    ITALY("Italy", "Italia", "it", R.drawable.lang_italy),
    JAPAN("Japan", "日本", "ja", R.drawable.lang_japan),
    MALAY("Malay", "Melayu", "ms", R.drawable.lang_malay),
    VIETNAMESE("Vietnamese", "Tiếng việt", "vi", R.drawable.lang_vietnamese);

    public String code;
    public int flagRes;
    public String nativeName;
    public String englishName;

    LanguageOption(String englishName, String nativeName, String code, int flagRes) {
        this.englishName = englishName;
        this.nativeName = nativeName;
        this.code = code;
        this.flagRes = flagRes;
    }

    /**
     * Example: "PT" matches PORTUGUESE and gives a Locale built from the stored "pt", not from the
     * argument's casing.
     */
    public static Locale getLocaleByCode(String code) {
        for (LanguageOption option : values()) {
            if (option.code.equalsIgnoreCase(code)) {
                return new Locale(option.code);
            }
        }
        return Locale.ENGLISH; // fallback
    }

    /**
     * Uses the same matching as getLocaleByCode but returns the constant itself.
     */
    public static LanguageOption fromCode(String code) {
        for (LanguageOption option : values()) {
            if (option.code.equalsIgnoreCase(code)) {
                return option;
            }
        }
        return ENGLISH; // fallback default
    }

    public static LanguageOption[] getAllLanguages() {
        return new LanguageOption[]{ENGLISH, SPANISH, PORTUGUESE, FRANCE, KOREAN, INDONESIAN, HINDI, ITALY, JAPAN, MALAY, VIETNAMESE};
    }

}
