/*
 * Serves as the single click listener for the history toolbar buttons. initViews finds each button
 * under ribbon_toolbar, caches the ones present by id and hides some according to UI language and
 * build flags. bindClicks then attaches this listener to every cached button, so it must run after
 * initViews. onClick ignores taps while clicks are blocked or HistoryFiles.canInteract is false;
 * otherwise it blocks further taps for one or two seconds and dispatches to a HistoryFiles action.
 */
package cn.norvavio.moffice.documentmanager.history;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.BuildFlags;

public final class ToolbarClickListener implements View.OnClickListener{

    private HistoryFiles historyFiles;

    /**
     * False from a dispatched click until resetHandler's delayed message runs.
     */
    private boolean clickEnabled = true;
    private HashMap<Integer, View> buttonViews = new HashMap<Integer, View>();

    public ToolbarClickListener(HistoryFiles historyFiles) {
        this.historyFiles = historyFiles;
    }

    /**
     * Ids not found under root are left out, so buttonViews holds only buttons the layout has.
     */
    private void cacheView(int id, View root) {
        View view = root.findViewById(id);
        if (view != null) {
            buttonViews.put(id, view);
        }
    }

    /**
     * Created with no Looper argument, so it runs on the Looper of the thread that builds this
     * listener; any message re-enables clicks.
     */
    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            clickEnabled = true;
        }
    };

    private void blockClicksFor(long delayMs) {
        clickEnabled = false;
        // Drops an earlier pending re-enable so only the latest delay decides when clicks return.
        resetHandler.removeMessages(0);
        resetHandler.sendEmptyMessageDelayed(0, delayMs);
    }

    @Override
    public final void onClick(View v) {
        String message = "id:" + v.getId();
        int id = v.getId();
        // Blocked or non-interactive taps are ignored entirely, without starting a new delay.
        if (!clickEnabled || !historyFiles.canInteract) {
            return;
        }
        // Ids not listed fall through with no action and no delay; a listed button blocks for 2000
        // ms if it is sendEmail, sharedpalyroom, feedback, tellfriend, checkUpdate or scoree, and
        // 1000 ms otherwise.
        switch (id) {
            case R.id.documents_toolbar_btn_alldocuments:
                blockClicksFor(1000);
                historyFiles.openTab(".alldocument");
                break;
            case R.id.documents_toolbar_btn_sdcardfiles:
                blockClicksFor(1000);
                historyFiles.openTab(".browsefolders");
                break;
            case R.id.documents_toolbar_btn_cloudstorage:
                blockClicksFor(1000);
                historyFiles.openTab(".cloudstorage");
                break;
            case R.id.documents_toolbar_btn_newfile:
                blockClicksFor(1000);
                historyFiles.showTemplates();
                break;
            case R.id.documents_toolbar_btn_copyfile:
                blockClicksFor(1000);
                historyFiles.duplicateSelected();
                break;
            case R.id.documents_toolbar_btn_sendEmail:
                blockClicksFor(2000);
                historyFiles.sendByMail();
                break;
            case R.id.documents_toolbar_btn_sendToCloudStorage:
                blockClicksFor(1000);
                historyFiles.sendToKDrive();
                break;
            case R.id.documents_toolbar_btn_sharedpalyroom:
                blockClicksFor(2000);
                historyFiles.startSharedPlay();
                break;
            case R.id.documents_toolbar_btn_deleteDocument:
                blockClicksFor(1000);
                historyFiles.deleteSelected();
                break;
            case R.id.documents_toolbar_btn_deleteRecord:
                blockClicksFor(1000);
                historyFiles.eraseRecord();
                break;
            case R.id.documents_toolbar_btn_feedback:
                blockClicksFor(2000);
                // The feedback button opens the more menu anchored on the tapped view.
                historyFiles.showMoreMenu(v);
                break;
            case R.id.documents_toolbar_btn_tellfriend:
                blockClicksFor(2000);
                HistoryFiles.doNothing();
                break;
            case R.id.documents_toolbar_btn_help:
                blockClicksFor(1000);
                historyFiles.openHelp();
                break;
            case R.id.documents_toolbar_btn_checkUpdate:
                blockClicksFor(2000);
                // The checkUpdate button opens settings.
                historyFiles.openSettings();
                break;
            case R.id.documents_toolbar_btn_forum:
                blockClicksFor(1000);
                historyFiles.openForum();
                break;
            case R.id.documents_toolbar_btn_scoree:
                blockClicksFor(2000);
                historyFiles.openMarket();
                break;
            case R.id.documents_toolbar_btn_about:
                blockClicksFor(1000);
                historyFiles.showAbout();
                break;
        }
    }

    public final View initViews() {
        // Returns the toolbar root it searched.
        View toolbarView = historyFiles.findViewById(R.id.ribbon_toolbar);
        cacheView(R.id.documents_toolbar_btn_alldocuments, toolbarView);
        cacheView(R.id.documents_toolbar_btn_sdcardfiles, toolbarView);
        cacheView(R.id.documents_toolbar_btn_cloudstorage, toolbarView);
        cacheView(R.id.documents_toolbar_btn_newfile, toolbarView);
        cacheView(R.id.documents_toolbar_btn_copyfile, toolbarView);
        cacheView(R.id.documents_toolbar_btn_sendEmail, toolbarView);
        cacheView(R.id.documents_toolbar_btn_sendToCloudStorage, toolbarView);
        cacheView(R.id.documents_toolbar_btn_deleteDocument, toolbarView);
        cacheView(R.id.documents_toolbar_btn_deleteRecord, toolbarView);
        cacheView(R.id.documents_toolbar_btn_help, toolbarView);
        cacheView(R.id.documents_toolbar_btn_forum, toolbarView);
        cacheView(R.id.documents_toolbar_btn_checkUpdate, toolbarView);
        cacheView(R.id.documents_toolbar_btn_about, toolbarView);
        cacheView(R.id.documents_toolbar_btn_feedback, toolbarView);
        cacheView(R.id.documents_toolbar_btn_tellfriend, toolbarView);
        cacheView(R.id.documents_toolbar_btn_scoree, toolbarView);
        cacheView(R.id.documents_toolbar_btn_sharedpalyroom, toolbarView);

        // Each visibility rule below reads a cached button, so the layout must contain it or get
        // returns null and the call throws NullPointerException; the Japanese UI hides the forum
        // button.
        if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
            buttonViews.get(R.id.documents_toolbar_btn_forum).setVisibility(View.GONE);
        }

        // The tellfriend button is hidden unconditionally.
        buttonViews.get(R.id.documents_toolbar_btn_tellfriend).setVisibility(View.GONE);

        // Read-only builds hide the new-file button.
        if (BuildFlags.isReadOnly()) {
            buttonViews.get(R.id.documents_toolbar_btn_newfile).setVisibility(View.GONE);
        }

        // Help is shown only for the English UI.
        if (AppConfig.uiLanguage != AppConfig.UiLanguage.UILanguage_english) {
            buttonViews.get(R.id.documents_toolbar_btn_help).setVisibility(View.GONE);
        }

        // Builds without network hide forum and checkUpdate.
        if (BuildFlags.isNoNetVersion()) {
            buttonViews.get(R.id.documents_toolbar_btn_forum).setVisibility(View.GONE);
            buttonViews.get(R.id.documents_toolbar_btn_checkUpdate).setVisibility(View.GONE);
        }

        // isJapanC42 hides the delete-record button.
        if (OfficeApp.getInstance().isJapanC42()) {
            buttonViews.get(R.id.documents_toolbar_btn_deleteRecord).setVisibility(View.GONE);
        }
        return toolbarView;
    }

    public final void bindClicks() {
        // Only buttons cached by initViews receive this listener; called earlier, it binds
        // nothing.
        for (int id : buttonViews.keySet()) {
            buttonViews.get(id).setOnClickListener(this);
        }
    }
}
