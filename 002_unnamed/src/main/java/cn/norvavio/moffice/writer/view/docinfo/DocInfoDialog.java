/*
 * Builds the document-properties dialog. It inflates a layout found by name through the string
 * table and binds the DocInfoView inside it to the file, the document, the current user name and
 * the show-more button. It then adds a close button and pads the content top and bottom by a tenth
 * of the screen height. getDialogPadding exposes that padding value.
 */
package cn.norvavio.moffice.writer.view.docinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import cn.norvavio.moffice.common.beans.CustomDialog;

import java.io.File;

import unnamed.Environment2;
import unnamed.StringTable;
import unnamed.ViewUtils;
import unnamed.WriterDocument;

public final class DocInfoDialog extends CustomDialog {

    /**
     * Pixels applied above and below the content; stays 0 until the constructor computes it.
     */
    private int dialogPadding = 0;

    public DocInfoDialog(final Context context, final WriterDocument doc, final File file,
            final String currentUser) {
        super(context, null, IconType.info,
                Environment2.getStringTable().lookupStyle("Theme_TranslucentDlg_FullScreen"));

        final StringTable strs = Environment2.getStringTable();

        // 设置标题
        setTitleResLeft(strs.lookupCode("documentmanager_file_property"));

        // 创建缺省 custom view
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final View infoDialog = inflater.inflate(strs.lookupName("writer_file_property_dialog"),
                null);
        setCustomView(infoDialog);

        // 补充custom view
        final ImageButton btnShowMore = (ImageButton) infoDialog
                .findViewById(strs.lookupTitle("writer_file_propert_dialog_show_more"));
        final DocInfoView infoView = (DocInfoView) infoDialog
                .findViewById(strs.lookupTitle("writer_file_property_dialog_content"));
        // The info view receives this dialog together with the show-more button, so it can act on
        // both from its own code.
        infoView.bindProperties(this, file, doc, currentUser, btnShowMore);

        // 添加 negative 按钮
        setNegativeButton(strs.lookupCode("public_close"), null);

        // 设置dialog padding
        dialogPadding = ViewUtils.getScreenHeight(getContext()) / 10;
        setContentPadding(0, dialogPadding, 0, dialogPadding);

        // 清除custom panel padding
        clearCustomPanelPadding();
    }

    /**
     * Returns the single-side padding; callers that need the total vertical padding must double
     * it.
     */
    public final int getDialogPadding() {
        return dialogPadding;
    }

}
