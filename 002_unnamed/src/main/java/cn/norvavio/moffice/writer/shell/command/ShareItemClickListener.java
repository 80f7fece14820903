/*
 * Handles a click on one share target in the writer's share panel. The clicked view's Integer tag
 * picks the target: 0 email, 1 a direct share, 2 the panel's image share, 3 an EvernoteDialog, and
 * 4 and 5 the panel's first app from getTwitterApps or getFacebookApps. The selected text decides
 * between sharing at once and asking through showChooseDialog with a target-specific pair of
 * codes. Tag 3 ignores the text.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.evernote.EvernoteDialog;
import cn.norvavio.moffice.shell.ShareAppList;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.ShareCommand;

import unnamed.AppConfig;
import unnamed.ViewClickCommand;
import unnamed.EmailIntents;
import unnamed.ShareHelper;
import unnamed.WriterSharePanel;

final class ShareItemClickListener implements View.OnClickListener {
    final ShareCommand shareCommand;
    final Writer writer;
    final WriterSharePanel sharePanel;

    ShareItemClickListener(ShareCommand shareCommand, Writer writer, WriterSharePanel writerSharePanel) {
        this.shareCommand = shareCommand;
        this.writer = writer;
        this.sharePanel = writerSharePanel;
    }

    @Override
    public final void onClick(View v) {
        // Null or "" text goes through ShareCommand.showChooseDialog with a pair of request codes.
        // Other text is shared directly, and those branches return early without refreshShell.
        String text = this.writer.getTextEditor().getSelection().getText();
        // Tag 0 is tracked before the mail app check, so the event counts even when no mail app is
        // present.
        if (((Integer) v.getTag()).intValue() == 0) {
            OfficeApp.getInstance().trackEvent(this.writer, "share_mail");
            if (EmailIntents.hasEmailApp(this.writer)) {
                // Without text, the choose dialog gets codes 904 and 902. With text, a mail is
                // composed with an empty second argument and the text passed through
                // ShareHelper.stripControlChars.
                if (text == null || text.equals("")) {
                    this.shareCommand.showChooseDialog(this.writer, 904, 902);
                } else {
                    EmailIntents.composeEmailWithText(this.shareCommand.getWriter(), "", ShareHelper.stripControlChars(text), null);
                    this.writer.dismissPopup();
                    return;
                }
            } else {
                // With no mail app, a short toast appears and control still falls through to the
                // refresh and dismissal at the end.
                Toast.makeText(this.writer, this.writer.getString(R.string.documentmanager_noEmailApp), Toast.LENGTH_SHORT).show();
            }
        } else if (((Integer) v.getTag()).intValue() == 1) {
            if (text == null || text.equals("")) {
                // In the Japanese UI, an empty selection gives the clicked view id 903 and sends
                // it through the command bus instead of calling showChooseDialog. The id stays changed
                // on that view.
                if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
                    v.setId(903);
                    this.writer.getHandlerRouter().execute(new ViewClickCommand(v));
                } else {
                    // Other UIs show the choose dialog with codes 903 and 901. The first code
                    // matches the id set in the Japanese branch.
                    this.shareCommand.showChooseDialog(this.writer, 903, 901);
                }
            } else {
                ShareHelper.shareWith(this.shareCommand.getWriter(), ShareHelper.stripControlChars(text));
                this.writer.dismissPopup();
                return;
            }
        } else if (((Integer) v.getTag()).intValue() == 2) {
            if (text == null || text.equals("")) {
                this.shareCommand.showChooseDialog(this.writer, 905, 906);
            } else {
                // Tag 2 gives the text to the panel through its shareText field, which must be set
                // before shareImage is called.
                this.sharePanel.shareText = text;
                this.sharePanel.shareImage();
                this.writer.dismissPopup();
                return;
            }
        } else if (((Integer) v.getTag()).intValue() == 3) {
            // On Honeycomb only an error dialog appears, and the method returns before the refresh
            // and dismissal, so the popup stays open.
            if (OfficeApp.isHoneycomb()) {
                OfficeApp.getInstance().showErrorDialog(this.shareCommand.writer, this.shareCommand.writer.getString(R.string.public_multidex_error, new Object[]{"Evernote"}));
                return;
            } else {
                // The dialog is built once and cached on the ShareCommand, then shown and tracked
                // on each click.
                if (this.shareCommand.evernoteDialog == null) {
                    this.shareCommand.evernoteDialog = new EvernoteDialog(this.shareCommand.writer);
                }
                this.shareCommand.evernoteDialog.show();
                OfficeApp.getInstance().trackEvent(this.shareCommand.getWriter(), "share_evernote");
            }
        } else if (((Integer) v.getTag()).intValue() == 4) {
            // Tags 4 and 5 first store the panel's first listed app as the selected ResolveInfo in
            // ShareAppList. They then share the text through a chooser, or open the choose dialog
            // with codes 892 and 890 for tag 4.
            ResolveInfo twitterInfo = this.sharePanel.getTwitterApps().get(0);
            if (twitterInfo != null) {
                ShareAppList.setSelectedResolveInfo(twitterInfo);
            }
            if (text == null || text.equals("")) {
                this.shareCommand.showChooseDialog(this.writer, 892, 890);
            } else {
                ShareHelper.shareWithChooser(this.writer, ShareHelper.stripControlChars(text), null);
                this.writer.dismissPopup();
                return;
            }
        } else if (((Integer) v.getTag()).intValue() == 5) {
            // Same flow as tag 4, with the first app from getFacebookApps and codes 891 and 889.
            ResolveInfo facebookInfo = this.sharePanel.getFacebookApps().get(0);
            if (facebookInfo != null) {
                ShareAppList.setSelectedResolveInfo(facebookInfo);
            }
            if (text == null || text.equals("")) {
                this.shareCommand.showChooseDialog(this.writer, 891, 889);
            } else {
                ShareHelper.shareWithChooser(this.writer, ShareHelper.stripControlChars(text), null);
                this.writer.dismissPopup();
                return;
            }
        }
        // Reached after the choose dialog, the mail toast, the EvernoteDialog, the Japanese bus
        // path or an unmatched tag.
        this.writer.refreshState();
        this.writer.dismissPopup();
    }
}
