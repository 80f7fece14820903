package cn.norvavio.moffice.writer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;

import unnamed.Comment;
import unnamed.DocumentView;
import unnamed.Environment2;
import unnamed.Run;
import unnamed.SelectionMode;
import unnamed.StringTable;
import unnamed.ViewUtils;

/**
 * 用来显示添加/修改批注的对话框。
 */
public final class CommentDialog implements View.OnClickListener, ActivityController.OrientationListener {

	/**
	 * 创建一个批注对话框。
	 * @param ctx - 上下文。
	 * @param aTextEditor - 所属的TextEditor。
	 */
    public CommentDialog(Context ctx, TextEditor aTextEditor) {
        mContext = ctx;
        StringTable stringTable = Environment2.getStringTable();
        mDialog = new CustomDialog.TrackedDialog(ctx, stringTable.lookupStyle("Dialog_Fullscreen_StatusBar_push_left_in_right_out"));
        mTextEditor = aTextEditor;
        View contentView = LayoutInflater.from(ctx).inflate(stringTable.lookupName("writer_alertdialog_insertballoon"), null);
        mDialog.setContentView(contentView);
        mDialog.getWindow().setSoftInputMode(16);
        titleGroup = contentView.findViewById(stringTable.lookupTitle("comment_title_group"));
        titleSecondGroup = contentView.findViewById(stringTable.lookupTitle("comment_title_secondgroup"));
        authorView = (TextView)contentView.findViewById(stringTable.lookupTitle("comment_author"));
        contentEdit = (EditText)contentView.findViewById(stringTable.lookupTitle("comment_content"));
        contentEdit.setVerticalScrollBarEnabled(true);
        contentEdit.setScrollbarFadingEnabled(false);
        titleView = (TextView)contentView.findViewById(stringTable.lookupTitle("comment_title"));
        backButton = (ImageView)contentView.findViewById(stringTable.lookupTitle("comment_back"));
        backButton.setOnClickListener(this);
        closeButton = (ImageView)contentView.findViewById(stringTable.lookupTitle("comment_close"));
        closeButton.setOnClickListener(this);
        undoButton = contentView.findViewById(stringTable.lookupTitle("comment_undo"));
        undoButton.setOnClickListener(this);
        commitButton = contentView.findViewById(stringTable.lookupTitle("comment_commmit_btn"));
        commitButton.setOnClickListener(this);
        cancelButton = contentView.findViewById(stringTable.lookupTitle("comment_cancel_btn"));
        cancelButton.setOnClickListener(this);
        leftMarginView = contentView.findViewById(stringTable.lookupTitle("public_left_margin_view"));
        rightMarginView = contentView.findViewById(stringTable.lookupTitle("public_right_margin_view"));
        updateMarginWidths();
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public final void onDismiss(DialogInterface dialogFace)
            {
                ((ActivityController)mContext).removeOrientationListener(CommentDialog.this);
            }

        });
    }

	/** 设置对话框边缘的宽度。在pad横屏下设置为6%，其余情况下为0. */
    private void updateMarginWidths()
    {
        if (ViewUtils.isTablet(mContext) && ViewUtils.isLandscape(mContext)) {
            leftMarginView.getLayoutParams().width = (int)((double)ViewUtils.getScreenWidth(mContext) * 0.059999999999999998D);
            rightMarginView.getLayoutParams().width = (int)((double)ViewUtils.getScreenWidth(mContext) * 0.059999999999999998D);
        } else {
        	leftMarginView.getLayoutParams().width = 0;
        	rightMarginView.getLayoutParams().width = 0;
        }
    }

    public final void addComment() {
        authorName = mTextEditor.getShellController().getUserName();
        if (authorName == null || authorName.length() == 0) {
            StringTable stringTable = Environment2.getStringTable();
            AuthorNameDialog nameDialog = new AuthorNameDialog(mTextEditor, stringTable.lookupCode("writer_layout_comment_comment"), stringTable.lookupCode("writer_input_comment_author"), new AuthorNameDialog.AuthorNameListener()
            {

                @Override
                public final String getUserName()
                {
                    return Environment2.getUserName();
                }

                @Override
                public final void onNameConfirmed(int i)
                {
                    show();
                    loadSelection();
                }

                @Override
                public final void setUserName(String s)
                {
                    authorName = s;
                    mTextEditor.getShellController().setUserName(authorName);
                }
            });
            nameDialog.show();
            return;
        } else {
        	show();
        	loadSelection();
        }
    }

	/** 加载选区信息（非编辑批注模式）。 */
    private void loadSelection()
    {
        isEditing = false;
        startPos = mTextEditor.getSelection().getStart();
        endPos = mTextEditor.getSelection().getEnd();
        refreshFields();
        addTextWatchers();
    }

    /** 显示对话框。 */
    private void show() {
        if (!mDialog.isShowing()) {
            StringTable stringTable = Environment2.getStringTable();
            mDialog.show();
            mDialog.getWindow().setBackgroundDrawableResource(stringTable.lookupLabel("color_white"));
            ((ActivityController)mContext).addOrientationListener(this);
        }
    }

	/** 刷新各个域的值。 */
    private void refreshFields() {
        if (isEditing) {
        	//编辑模式下根据StartPos和EndPos获得相应的Comment并刷新UI
            Comment mapComment = mTextEditor.getSelection().getCommentAt(startPos, endPos);
            if (mapComment != null) {
                String localString = mapComment.getText();
                if (localString.length() > 0 && localString.charAt(0) == '\u0005') {
                    localString = localString.substring(1);
                    this.hasMarker = true;
                } else {
                    this.hasMarker = false;
                }
                StringTable stringTable = Environment2.getStringTable();
                titleView.setText(stringTable.getString("writer_comment_edit"));
                authorView.setText(mapComment.getAuthor());
                contentEdit.setText(localString);
                contentEdit.setSelection(contentEdit.getText().length());
                contentEdit.requestFocus();
            } else {
            	//如果编辑模式下无法获取Comment则提示消息并关闭对话框
                Toast.makeText(mTextEditor.getContext(), "find no comment", Toast.LENGTH_LONG).show();
                closeAndRefresh();
            }
        }
        else {
        	//添加模式下清空内容，作者预设为当前用户名
            StringTable stringTable = Environment2.getStringTable();
            titleView.setText(stringTable.getString("writer_comment_add"));
            contentEdit.setText("");
            authorView.setText(authorName);
            contentEdit.requestFocus();
        }
        undoButton.setEnabled(false);
        titleGroup.setVisibility(View.VISIBLE);
        titleSecondGroup.setVisibility(View.GONE);
    }

    /** 添加批注者名字和内容的改动监听器，用以启用撤销按钮并切换标题栏。 */
    private void addTextWatchers()
    {
        authorView.removeTextChangedListener(textWatcher);
        contentEdit.removeTextChangedListener(textWatcher);
        authorView.addTextChangedListener(textWatcher);
        contentEdit.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new TextWatcher()
    {

        @Override
        public final void afterTextChanged(Editable s) { }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count)
        {
            undoButton.setEnabled(true);
            titleGroup.setVisibility(View.GONE);
            titleSecondGroup.setVisibility(View.VISIBLE);
        }
    };

    /** 关闭对话框。 */
    public final void close()
    {
        if (mDialog.getCurrentFocus() != null)
        	ViewUtils.hideSoftInput(mDialog.getCurrentFocus());

        mDialog.dismiss();
    }

    /** 关闭并刷新对话框。 */
    private void closeAndRefresh() {
        close();
        mTextEditor.invalidate();
        mTextEditor.getBalloonView().invalidate();
    }


	/** 从aPos起跳过属性28为真的文本段，并把光标移到第一个不满足该条件的位置。 */
    private void moveToVisibleComment(int aPos)
    {
        DocumentView currentDocument = mTextEditor.getDocument().getMainStory();
        Run run = currentDocument.getPageModel().findRunAt(aPos, null);
        if (run == null)
            return;
        while (run.getAttrs().getBoolean(28, false))
        {
            aPos++;
            run = currentDocument.getPageModel().findRunAt(aPos, null);
            if (run == null)
                return;
        }
        mTextEditor.getSelection().selectRangeNotify(currentDocument, aPos, aPos, true);
    }

    /** 响应对话框中各个按钮的点击事件。 */
    @Override
    public final void onClick(View v) {
        if (v == commitButton) {
            authorView.removeTextChangedListener(textWatcher);
            contentEdit.removeTextChangedListener(textWatcher);
            if (isEditing) {
                //编辑批注模式下判断修改是否可撤销并采取相应的措施
                if (undoButton.isEnabled())
                {
                    String content = contentEdit.getText().toString();
                    if (content == null || content.length() == 0)
                        mTextEditor.getSelection().deleteComment(startPos, endPos);//内容为空时删除批注
                    else {
                        String finalContent = content;
                        if (hasMarker)
                            finalContent = "\u0005" + content;
                        mTextEditor.getSelection().editComment(startPos, endPos, finalContent);
                        mTextEditor.getBalloonView().setBalloonViewEnable(true);
                        if (mTextEditor.getLayoutController().getFocusIndex() == 0)
                            mTextEditor.getLayoutController().setFocusIndex(1);
                        moveToVisibleComment(startPos);
                    }
                }
            } else{
            	//非编辑批注模式下内容非空时添加新批注
                if (!contentEdit.getText().toString().equals(""))
                {
                    //在选择片段处添加评论
                    Comment comment = mTextEditor.getSelection().addComment(authorView.getText().toString(), contentEdit.getText().toString());
                    if (comment != null)
                    {
                        DocumentView view = mTextEditor.getDocument().getStory(3);
                        if (view != null)
                        {
                            if (!view.getChangeDispatcher().hasListener(mTextEditor.getLayoutEngine()))
                                view.getChangeDispatcher().addListener(mTextEditor.getLayoutEngine());
                        }
                        if (SelectionMode.isShapeLike(mTextEditor.getSelection().getSelectionMode()))
                            moveToVisibleComment(comment.getEndPos());
                        int pageIndex = mTextEditor.getSelection().getActiveDocument().getPageModel().toIndex(comment.getPos());
                        mTextEditor.getBalloonView().requestScrollRestore();
                        mTextEditor.getBalloonView().setBalloonViewEnable(true);
                        mTextEditor.getBalloonView().selectBalloon(pageIndex);
                        if (mTextEditor.getLayoutController().getFocusIndex() == 0)
                            mTextEditor.getLayoutController().setFocusIndex(1);
                        mTextEditor.refreshShell();
                    }
                }
            }
            closeAndRefresh();
        } else {
        	//其余情况判断具体操作并做响应措施
            if (v == undoButton)
                refreshFields();
            else if (v == backButton)
                close();
            else if (v == cancelButton)
                close();
            else if(v == closeButton)
                close();
        }
    }

    @Override
    public final void onGlobalLayoutChanged(int screenWidth) { }

    /** 当横竖屏切换时更新左右边界。 */
    @Override
    public final void onOrientationChanged(int orientation)
    {
        updateMarginWidths();
    }

    /** 按startPos和endPos显示对话框。 */
    public final void showForRange(int aStartPos, int aEndPos) {
        show();
        isEditing = true;
        startPos = aStartPos;
        endPos = aEndPos;
        moveToVisibleComment(aStartPos);
        refreshFields();
        addTextWatchers();
    }

    public final boolean isShowing() {
        return mDialog.isShowing();
    }

    private View leftMarginView;
    private View rightMarginView;
    private View undoButton;
    private Dialog mDialog;
    private TextView titleView;
    private ImageView backButton;
    private View closeButton;
    private EditText contentEdit;
    private TextView authorView;
    private View commitButton;
    private View cancelButton;
    private View titleGroup;
    private View titleSecondGroup;
    private Context mContext;
    private TextEditor mTextEditor;
    private boolean isEditing = false;
    private int startPos = 0;
    private int endPos = 0;
    private String authorName;
    private boolean hasMarker = false;
}
