/*
 * Keeps the app's general settings in memory and mirrors them to SharedPreferences. load sets
 * defaults through init, overrides each field from its stored key and keeps the preferences for
 * later; setters change memory only, and save writes every field back in one commit. The
 * delete-file-dialog flag has no field and is read and written straight through the preferences.
 * load must run before save, resetAll or the delete-file-dialog methods, since they all use the
 * stored preferences.
 */
package cn.norvavio.moffice;

import android.content.SharedPreferences;

import java.util.Date;

public final class GeneralSettings {

    private SharedPreferences preferences;
    private long updateTime;
    private boolean helpFileInitialized;
    private boolean helpFileCheckNeeded;
    private String docManagerTabId;
    private String umengChannel;
    private boolean startShownOnce;
    private long postLiveTime;
    private long infoFetchTime;
    private long netWarningUpdateTime;
    private long registerCheckTime;
    private boolean collectionAllowed;
    private String feedbackEmail;


    /**
     * Defaults: the tab id is .default, startShownOnce starts true, and all five timestamps start
     * at Date(0), which is 0 ms since the epoch.
     */
    private void init() {
        this.docManagerTabId = ".default";
        this.umengChannel = null;
        this.helpFileInitialized = false;
        this.helpFileCheckNeeded = false;
        this.startShownOnce = true;

        long time = new Date(0).getTime();
        this.postLiveTime = time;
        this.updateTime = time;
        this.registerCheckTime = time;
        this.infoFetchTime = time;
        this.netWarningUpdateTime = time;

        this.collectionAllowed = false;
        this.feedbackEmail = "";
    }

    public final void setHelpFileInitialized(boolean initialized) {
        this.helpFileInitialized = initialized;
    }

    public final boolean isHelpFileCheckNeeded() {
        return helpFileCheckNeeded;
    }

    public final void setHelpFileCheckNeeded(boolean needed) {
        this.helpFileCheckNeeded = needed;
    }

    /**
     * Restores defaults, persists them, then sets DELETE_FILE_DIALOG back to true, a key that save
     * alone never writes.
     */
    public final void resetAll() {
        init();
        save();
        setDeleteFileDialog(true);
    }

    /**
     * Each key's fallback is the default just set by init, so a missing key keeps its default.
     * Several keys differ from the field names, e.g. startShownOnce is stored as showStartOnce and
     * collectionAllowed as isAllowCollection; these strings must stay as they are to read existing
     * data.
     */
    public final void load(SharedPreferences preferences) {
        init();

        this.preferences = preferences;

        docManagerTabId = preferences.getString("docManagerTabID", this.docManagerTabId);
        umengChannel = preferences.getString("umengChannel", this.umengChannel);
        helpFileInitialized = preferences.getBoolean("initHelpFile", this.helpFileInitialized);
        helpFileCheckNeeded = preferences.getBoolean("checkDeleteHelpFile", this.helpFileCheckNeeded);
        startShownOnce = preferences.getBoolean("showStartOnce", this.startShownOnce);
        updateTime = preferences.getLong("updateTime", this.updateTime);
        postLiveTime = preferences.getLong("postLiveTime", this.postLiveTime);
        registerCheckTime = preferences.getLong("registerCheckTime", this.registerCheckTime);
        infoFetchTime = preferences.getLong("infoFetchTime", this.infoFetchTime);
        netWarningUpdateTime = preferences.getLong("showNetWarningUpdateTime", this.netWarningUpdateTime);
        collectionAllowed = preferences.getBoolean("isAllowCollection", this.collectionAllowed);
        feedbackEmail = preferences.getString("feedbackEmail", this.feedbackEmail);
    }

    /**
     * Writes all twelve fields through one editor and commits synchronously; values changed
     * through setters stay in memory only until this runs.
     */
    public final void save() {
        SharedPreferences.Editor settings = this.preferences.edit();

        settings.putString("docManagerTabID", this.docManagerTabId);
        settings.putString("umengChannel", this.umengChannel);

        settings.putBoolean("initHelpFile", this.helpFileInitialized);
        settings.putBoolean("checkDeleteHelpFile", this.helpFileCheckNeeded);

        settings.putBoolean("showStartOnce", this.startShownOnce);
        settings.putLong("updateTime", this.updateTime);
        settings.putLong("postLiveTime", this.postLiveTime);
        settings.putLong("registerCheckTime", this.registerCheckTime);
        settings.putLong("infoFetchTime", this.infoFetchTime);
        settings.putLong("showNetWarningUpdateTime", this.netWarningUpdateTime);

        settings.putBoolean("isAllowCollection", this.collectionAllowed);
        settings.putString("feedbackEmail", this.feedbackEmail);

        settings.commit();
    }

    public final long getUpdateTime() {
        return updateTime;
    }

    public final void setUpdateTime(long time) {
        this.updateTime = time;
    }

    public final long getPostLiveTime() {
        return postLiveTime;
    }

    public final void setPostLiveTime(long time) {
        this.postLiveTime = time;
    }

    public final void setInfoFetchTime(long time) {
        this.infoFetchTime = time;
    }

    public final void setNetWarningUpdateTime(long time) {
        this.netWarningUpdateTime = time;
    }

    public final long getInfoFetchTime() {
        return infoFetchTime;
    }

    public final long getNetWarningUpdateTime() {
        return netWarningUpdateTime;
    }


    public final boolean isHelpFileInitialized() {
        return helpFileInitialized;
    }

    public final boolean isStartShownOnce(
           ) {
        return startShownOnce;

    }

    public final boolean isCollectionAllowed(
            ) {
        return collectionAllowed;

    }

    public final void setStartShownOnce(boolean shown) {
        startShownOnce = shown;
    }

    /**
     * Read from the preferences on every call, defaulting to true when never set.
     */
    public final boolean isDeleteFileDialog(
           ) {
        boolean value = preferences.getBoolean(
                "DELETE_FILE_DIALOG", true);
        return value;
    }

    /**
     * Commits at once, independent of save.
     */
    public final void setDeleteFileDialog(boolean deleteFileDialog) {
        SharedPreferences.Editor settings = this.preferences.edit();
        settings.putBoolean("DELETE_FILE_DIALOG", deleteFileDialog);
        settings.commit();
    }

    public final void setCollectionAllowed(boolean allowed) {
        collectionAllowed = allowed;
    }

    public final void setDocManagerTabId(String id) {
        this.docManagerTabId = id;
    }

    public final void setUmengChannel(String channel) {
        this.umengChannel = channel;
    }

    public final String getUmengChannel() {
        return umengChannel;
    }
}
