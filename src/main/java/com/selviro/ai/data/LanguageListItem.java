package com.selviro.ai.data;

/**
 * A language code in the picker; its name comes from LanguageConstant.getLanguageStr.
 */
public class LanguageListItem {

    private final String lang;
    private boolean isSelect;

    public LanguageListItem(String lang) {
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
