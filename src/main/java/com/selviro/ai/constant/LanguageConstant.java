package com.selviro.ai.constant;

import android.content.Context;

import com.selviro.ai.R;
import com.selviro.ai.data.LanguageListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Languages of real-time transcription / translation, keyed by the iFlytek language code.
 */
public class LanguageConstant {

    private static final Map<String, Integer> NAMES = new LinkedHashMap<>();
    private static final Map<String, String> SPOKESMEN = new LinkedHashMap<>();

    static {
        add("cn", R.string.language_chinese, "xiaoyan");
        add("en", R.string.language_english, "catherine");
        add("ja", R.string.language_japanese, "zhongcun");
        add("ko", R.string.language_korean, "kim");
        add("ru", R.string.language_russian, "keshu");
        add("fr", R.string.language_french, "mariane");
        add("es", R.string.language_spanish, "aurora");
        add("de", R.string.language_german, "leonie");
        add("it", R.string.language_italian, "irene");
        add("pt", R.string.language_portuguese, "lucia");
        add("ar", R.string.language_arabic, "mariam");
        add("vi", R.string.language_vietnamese, "linh");
    }

    private static void add(String lang, int nameRes, String spokesman) {
        NAMES.put(lang, nameRes);
        SPOKESMEN.put(lang, spokesman);
    }

    /**
     * Display name of a language code; an unknown code is returned as is.
     */
    public static String getLanguageStr(Context context, String lang) {
        Integer res = NAMES.get(lang);
        return res == null ? lang : context.getString(res);
    }

    /**
     * A new list on every call, so callers may change the selection flags.
     */
    public static List<LanguageListItem> getRtasrLanguageList() {
        List<LanguageListItem> list = new ArrayList<>();
        for (String lang : NAMES.keySet()) {
            list.add(new LanguageListItem(lang));
        }
        return list;
    }

    /**
     * TTS voice for a language code, or null when there is none.
     */
    public static String getLanguageSpokesman(String lang) {
        return SPOKESMEN.get(lang);
    }
}
