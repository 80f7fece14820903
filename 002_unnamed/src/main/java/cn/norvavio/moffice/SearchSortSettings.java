/*
 * Holds search and sort preferences and mirrors them to SharedPreferences in the same order as the
 * general settings: load applies init defaults then stored values and keeps the preferences,
 * setters change memory only, and save commits all four values. The search options are bits of one
 * int, so they persist as a single key.
 */
package cn.norvavio.moffice;

import android.content.SharedPreferences;

public final class SearchSortSettings {

    private SharedPreferences preferences;
    private boolean forceOffline;
    // bit 1: match file name, bit 2: match content, bit 4: match path
    private int searchFlags;
    private int sortFlag;
    private int onlineTemplateSetting;

    /**
     * Default searchFlags 3 turns on name and content matching but leaves path matching off.
     */
    private void init() {
        this.forceOffline = false;
        this.searchFlags = 3;
        this.sortFlag = 0;
        this.onlineTemplateSetting = 0;
    }

    /**
     * Sets or clears only bit 1, keeping the other bits; e.g. flags 3 with false gives 3 & ~1 = 2.
     */
    public final void setSearchNameFlag(
            boolean flag) {
        if (flag)
            searchFlags |= 1;
        else {
            searchFlags &= ~1;
        }
    }

    /**
     * Same as the name flag but for bit 2; e.g. flags 1 with true gives 1 | 2 = 3.
     */
    public final void setSearchContentFlag(
            boolean flag) {
        if (flag)
            searchFlags |= 2;
        else {
            searchFlags &= ~2;
        }
    }

    /**
     * Restores defaults and commits them; load must have stored the preferences first.
     */
    public final void reset(
            ) {
        init();
        save();
    }

    /**
     * Each key falls back to the default just set by init; searchFlag and
     * onlineTemplateSettingFlag must stay spelled this way to read existing data.
     */
    public final void load(
            SharedPreferences preferences) {
        init();

        this.preferences = preferences;

        this.forceOffline = preferences.getBoolean("isForceOffline", this.forceOffline);
        this.searchFlags = preferences.getInt("searchFlag", this.searchFlags);
        this.sortFlag = preferences.getInt("sortFlag", sortFlag);
        this.onlineTemplateSetting = preferences.getInt("onlineTemplateSettingFlag", onlineTemplateSetting);
    }

    public final void setOnlineTemplateSetting(int value) {
        this.onlineTemplateSetting = value;
    }

    public final int getOnlineTemplateSetting() {
        return this.onlineTemplateSetting;
    }

    public final boolean isSearchNameFlag(
            ) {
        return (searchFlags & 1) != 0;
    }

    public final boolean isSearchContentFlag(
            ) {
        return (searchFlags & 2) != 0;
    }

    public final boolean isSearchPathFlag(
            ) {
        return (searchFlags & 4) != 0;
    }

    public final int getSearchFlags(
            ) {
        return searchFlags;
    }

    public final int getSortFlag(
            ) {
        return sortFlag;
    }

    public final void setSortFlag(
            int flag) {
        sortFlag = flag;
    }

    public final void save() {
        SharedPreferences.Editor settings = this.preferences.edit();
        settings.putBoolean("isForceOffline", this.forceOffline);
        settings.putInt("searchFlag", this.searchFlags);
        settings.putInt("sortFlag", this.sortFlag);
        settings.putInt("onlineTemplateSettingFlag", this.onlineTemplateSetting);
        settings.commit();
    }
}
