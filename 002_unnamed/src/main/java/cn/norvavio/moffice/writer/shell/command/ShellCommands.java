/*
 * Command handlers for the writer shell, each a DocumentHandler whose execute(Command) works on
 * the text editor, selection, document or share panel reached through the base class getters; most
 * ignore the command argument. Several share state through the object returned by getPanel(2),
 * cast to WriterSharePanel, and through static flags on CaptureScreenView. SaveTextCommand and
 * SelectAndSharePanelCommand write shareText, which SendSavedTextCommand later reads.
 * EnableCaptureFlagCommand sets isLocked, which SendSavedTextCommand consumes and clears. The
 * Select* commands send any selected text right away; with none they record the command id and
 * turn on select mode after a delay.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.shell.ShareAppList;
import cn.norvavio.moffice.writer.WriterShellController;
import cn.norvavio.moffice.writer.view.CaptureScreenView;
import cn.norvavio.moffice.writer.view.TextEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Command;
import unnamed.DocumentCursor;
import unnamed.DocumentHandler;
import unnamed.DocumentView;
import unnamed.EmailIntents;
import unnamed.HeaderFooterGroup;
import unnamed.HeaderFooterRange;
import unnamed.HeaderFooterType;
import unnamed.HyperlinkField;
import unnamed.HyperlinkList;
import unnamed.ParagraphList;
import unnamed.ParagraphLayer;
import unnamed.ParagraphWrapper2;
import unnamed.SelectionController;
import unnamed.SelectionMode;
import unnamed.ShareHelper;
import unnamed.Span;
import unnamed.StyleLayer;
import unnamed.WrapType;
import unnamed.WriterDocument;
import unnamed.WriterSharePanel;
import unnamed.HyperlinkTypes;

public abstract interface ShellCommands
{
  /**
   * Starts capture on the share panel and nothing more; RefreshSelectionCommand has the same body,
   * and EnableCaptureFlagCommand does the same after setting CaptureScreenView.isLocked.
   */
  public static final class ClearSelectionCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      ((WriterSharePanel)getWriter().getPanel(2)).startCapture();
    }
  }

  public static final class CopyCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      // The usage event is recorded before the copy, so it is logged even if the copy does
      // nothing.
      OfficeApp.getInstance().trackEvent((Context)this.writer, "writer_copy_contextmenu");
      getSelection().copy();
    }
  }

  public static final class CutCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      // Cut goes through the selection controller, then the editor's own selection state is
      // cleared; PasteCommand uses the same two-step order.
      getSelection().cut();
      getTextEditor().clearSelection();
    }
  }

  /**
   * Adds nothing to DocumentHandler: execute only delegates to the inherited implementation.
   */
  public static final class DefaultCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      super.execute(command);
    }
  }

  public static final class DeleteOrRemoveCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      // In a shape-like selection mode the selected object is removed through the list helper;
      // otherwise the text is deleted backward through the selection controller.
      if (SelectionMode.isShapeLike(getSelection().getSelectionMode()))
        getSelection().getListHelper().delete();
      else
        getSelection().deleteBackward(false);
    }
  }

  /**
   * Deliberately empty handler; executing it changes nothing.
   */
  public static final class NoOpCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
    }
  }

  public static final class EnableCaptureFlagCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      // The static flag is set before capture starts, so SendSavedTextCommand will later send
      // CaptureScreenView.label instead of panel text, then reset the flag.
      CaptureScreenView.isLocked = true;
      ((WriterSharePanel)getWriter().getPanel(2)).startCapture();
    }
  }

  public static final class ForwardTextCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      SelectionController selectionController = getSelection();
      TextEditor textEditor = getTextEditor();
      // Selection text is passed through stripControlChars before forwarding, and the context menu
      // is dismissed only after the forward call returns.
      String str = selectionController.getText();
      ShareHelper.forward(getWriter(), ShareHelper.stripControlChars(str));
      textEditor.dismissContextMenu();
    }
  }

  public static final class HyperlinkCommand extends DocumentHandler
  {
    /**
     * Jumps to the target named by an in-document hyperlink: either the end of the main story, or
     * a range found by name among the document's stories.
     */
    private void navigateHyperlink(HyperlinkField hyperlinkField)
    {
      boolean valid = true;
      String displayText = hyperlinkField.getDisplayText();
      WriterDocument writerDocument = getDocument();
      // The display text minus its first character is compared with this localized string; for
      // "#abc" the comparison uses "abc". A match sends the editor to the last position of the
      // main story.
      String bottomText = getWriter().getString(R.string.writer_hyperlink_document_bottom);
      if (!displayText.substring(1).equals(bottomText))
      {
        // Look up the named target in each story of the document
        int storyIndex = 0;
        Span span = null;
        // Searches stories 0 through 6 inclusive, seven in all, stopping at the first story that
        // has a matching node.
        for (; storyIndex <= 6; storyIndex++)
        {
          DocumentView documentView = writerDocument.getStory(storyIndex);
          // A story whose frame model has not been built yet is refreshed first, so that
          // getFrameModel below returns a model to scan.
          if (documentView.getFrameModel() == null)
            documentView.refreshAll();
          StyleLayer styleLayer = documentView.getFrameModel();
          int size = styleLayer.size();
          int nodeIndex = 0;
          while (true)
          {
            if (nodeIndex >= size)
            {
              span = null;
              break;
            }
            StyleLayer.StyleNode styleNode = (StyleLayer.StyleNode)styleLayer.nodeAt(nodeIndex);
            ParagraphLayer.ParagraphNode paragraphNode = styleNode.getParagraph();
            // Here the whole display text, first character included, is matched against the node
            // name.
            if (displayText.equals(styleNode.getName()))
            {
              span = new Span();
              // The span runs from the style node's offset to the offset of its paragraph node.
              span.start = styleNode.getOffset();
              span.end = paragraphNode.getOffset();
              break;
            }
            nodeIndex++;
          }
          if (span != null)
            break;
        }
        // When no story matches, an empty span at offset 0 of story 0 is selected, leaving the
        // cursor at the document start.
        if (span == null)
        {
          span = new Span(0, 0);
          storyIndex = 0;
        }
        Boolean.valueOf(span.start >= 0 && span.start <= span.end);
        DocumentView storyView = writerDocument.getStory(storyIndex);
        Boolean.valueOf(span.start < 0 || span.start > span.end ? false : valid);
        if (storyView.getType() >= 0)
          storyView.getType();
        // Selects the span in the story where it was found, so the jump can land in any of the
        // seven stories.
        getWriter().getTextEditor().getSelection().selectRange(storyView, span.start, span.end);
        return;
      }
      DocumentView mainStory = writerDocument.getMainStory();
      getWriter().getTextEditor().requestRenderAt(mainStory.getLength() - 1, true);
    }

    @Override
    public final void execute(Command command)
    {
      // No field container, or one with no hyperlinks, ends the command without any change.
      HyperlinkList hyperlinkList = getSelection().getFieldContainer();
      if ((hyperlinkList == null) || (hyperlinkList.count() <= 0))
        return;
      // Only the first hyperlink in the container is acted on; any others are ignored.
      HyperlinkField hyperlinkField = hyperlinkList.getHyperlink(0);
      int j = hyperlinkField.getType();
      // Field codes are hidden and a repaint is requested before dispatching, so the display is
      // updated whichever branch runs.
      hyperlinkField.hideFieldCodes();
      this.writer.getTextEditor().getLayoutEngine().sendRepaintMessage();
      // 1: open address with a viewer, 2: jump inside the document, 3: compose an e-mail
      switch (j)
      {
      case 1:
      {
        Uri uri = Uri.parse(hyperlinkField.getAddress());
        Intent localIntent = new Intent("android.intent.action.VIEW", uri);
        // The VIEW intent is wrapped in a chooser titled with a localized string, so the user
        // picks the app that opens the address.
        getWriter().startActivity(Intent.createChooser(localIntent, getWriter().getText(R.string.writer_hyperlink_linkto)));
        break;
      }
      case 2:
        navigateHyperlink(hyperlinkField);
        break;
      case 3:
      {
        String tooltip = hyperlinkField.getTooltip();
        String address = hyperlinkField.getAddress();
        int subjectIndex = address.indexOf("?subject=");
        EmailIntents.composeEmail(this.writer, tooltip,
            subjectIndex > 0 ? address.substring(HyperlinkTypes.mailtoPrefix.length(), subjectIndex)
            : address.substring(HyperlinkTypes.mailtoPrefix.length()));
        break;
      }
      default:
        break;
      }
    }
  }

  public static final class InsertTextCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      WriterSharePanel writerSharePanel = (WriterSharePanel)getWriter().getPanel(2);
      // Without a resolve info selected in ShareAppList, the panel shares an image and the
      // selection is not looked at.
      if (ShareAppList.getSelectedResolveInfo() == null)
      {
        writerSharePanel.shareImage();
        return;
      }
      TextEditor textEditor = getTextEditor();
      SelectionController selectionController = getSelection();
      String str = selectionController.getText();
      // With no selected text, the select and find popups are shown so the user can make a
      // selection.
      if ((str == null) || (str.equals("")))
      {
        textEditor.requestSelectionFocus();
        textEditor.getSelectPopup().show();
        textEditor.scheduleFindPopup();
      }
      else
      {
        // Selected text is shared with control characters stripped and a null third argument, then
        // the context menu closes.
        ShareHelper.share(getWriter(), ShareHelper.stripControlChars(str), null);
        textEditor.dismissContextMenu();
      }
    }
  }

  public static final class OpenFileCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      WriterDocument writerDocument = getDocument();
      // A document without unsaved changes, absent or unchanged since its save, is sent as a
      // file by e-mail. Every other case shows the confirm dialog.
      if ((!getWriter().isModified()) && ((writerDocument == null) || (!writerDocument.isEditMode())))
      {
        // The editor is re-enabled before the document file is handed to the e-mail intent, which
        // is built from the path returned by getDocumentPath.
        getWriter().getTextEditor().setEnabled(true);
        String str = getWriter().getDocumentPath();
        Uri uri = Uri.fromFile(new File(str));
        EmailIntents.shareByEmailForResult(getWriter(), uri, -1);
        return;
      }
      ((WriterSharePanel)getWriter().getPanel(2)).showConfirmDialog();
    }
  }

  public static final class PasteCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      OfficeApp.getInstance().trackEvent((Context)this.writer, "writer_paste_contextmenu");
      // Records the event, pastes through the selection controller, then clears the editor
      // selection, the same order CutCommand uses.
      getSelection().paste();
      getTextEditor().clearSelection();
    }
  }

  public static final class RefreshSelectionCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      ((WriterSharePanel)getWriter().getPanel(2)).startCapture();
    }
  }

  public static final class RotatePictureCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      // Passes 90 degrees to the list helper of the current selection.
      getSelection().getListHelper().setRotation(90.0F);
    }
  }

  public static final class SaveTextCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      WriterSharePanel writerSharePanel = (WriterSharePanel)getWriter().getPanel(2);
      // shareText is assigned after showShareDialog returns, so code that runs inside that call
      // still sees the previous value; SendSavedTextCommand reads it later.
      writerSharePanel.showShareDialog();
      writerSharePanel.shareText = getSelection().getText();
    }
  }

  public static final class SelectAndForwardCommand extends DocumentHandler
  {
    @Override
    public final void execute(final Command command)
    {
      final TextEditor textEditor = getTextEditor();
      String str = getSelection().getText();
      textEditor.setEnabled(true);
      // With nothing selected, the command id is kept on the share panel. After 130 ms on the
      // editor (the command's view is a closed dialog's, whose posts never run), the capture panel
      // is toggled and select mode is turned on.
      if ((str == null) || (str.equals("")))
      {
        ((WriterSharePanel)getWriter().getPanel(2)).shareActionCode = command.getId();
        // The runnable is posted on the editor, and it reaches the shell through the enclosing
        // handler's writer field.
        textEditor.postDelayed(new Runnable()
        {
          @Override
          public void run()
          {
            ((WriterShellController)ShellCommands.SelectAndForwardCommand.this.writer.getShell()).toggleCapturePanel();
            textEditor.setSelectModeOn();
          }
        }
        , 130L);
        return;
      }
      ShareHelper.forward(getWriter(), ShareHelper.stripControlChars(str));
      textEditor.dismissContextMenu();
    }
  }

  public static final class SelectAndInsertCommand extends DocumentHandler
  {
    @Override
    public final void execute(final Command command)
    {
      SelectionController selectionController = getSelection();
      final TextEditor textEditor = getTextEditor();
      String str = selectionController.getText();
      textEditor.setEnabled(true);
      // Same empty-selection path as SelectAndForwardCommand; with text present it is sent through
      // sendText, and the context menu is left open.
      if ((str == null) || (str.equals("")))
      {
        ((WriterSharePanel)getWriter().getPanel(2)).shareActionCode = command.getId();
        textEditor.postDelayed(new Runnable()
        {
          @Override
          public void run()
          {
            ((WriterShellController)ShellCommands.SelectAndInsertCommand.this.writer.getShell()).toggleCapturePanel();
            textEditor.setSelectModeOn();
          }
        }
        , 130L);
        return;
      }
      ShareHelper.sendText(getWriter(), ShareHelper.stripControlChars(str), null);
    }
  }

  public static final class SelectAndShareCommand extends DocumentHandler
  {
    @Override
    public final void execute(final Command command)
    {
      SelectionController selectionController = getSelection();
      final TextEditor textEditor = getTextEditor();
      String str = selectionController.getText();
      textEditor.setEnabled(true);
      if ((str == null) || (str.equals("")))
      {
        ((WriterSharePanel)getWriter().getPanel(2)).shareActionCode = command.getId();
        // After 130 ms the capture panel is toggled and select mode turned on, as in the other
        // Select* commands.
        textEditor.postDelayed(new Runnable()
        {
          @Override
          public void run()
          {
            ((WriterShellController)ShellCommands.SelectAndShareCommand.this.writer.getShell()).toggleCapturePanel();
            textEditor.setSelectModeOn();
          }
        }
        , 130L);
        return;
      }
      // Selected text becomes the body of an e-mail with an empty first argument, the same call
      // ShareTextCommand makes.
      EmailIntents.composeEmailWithText(getWriter(), "", ShareHelper.stripControlChars(str), null);
      textEditor.dismissContextMenu();
    }
  }

  public static final class SelectAndSharePanelCommand extends DocumentHandler
  {
    @Override
    public final void execute(final Command command)
    {
      final TextEditor textEditor = getTextEditor();
      String str = getSelection().getText();
      textEditor.setEnabled(true);
      WriterSharePanel writerSharePanel = (WriterSharePanel)getWriter().getPanel(2);
      if ((str == null) || (str.equals("")))
      {
        writerSharePanel.shareActionCode = command.getId();
        textEditor.postDelayed(new Runnable()
        {
          @Override
          public void run()
          {
            ((WriterShellController)ShellCommands.SelectAndSharePanelCommand.this.writer.getShell()).toggleCapturePanel();
            textEditor.setSelectModeOn();
          }
        }
        , 130L);
        return;
      }
      // The unstripped selection is kept in shareText for SendSavedTextCommand before the panel's
      // image share runs.
      writerSharePanel.shareText = str;
      writerSharePanel.shareImage();
    }
  }

  public static final class SelectHeaderFooterCommand extends DocumentHandler
  {
    /**
     * Returns null for a null paragraph, else six ranges: slots 0 to 2 from the last-cell view and
     * 3 to 5 from the first-cell view, each in even, first-page, primary order. Callers read the
     * same slot from other paragraphs, so this order must stay the same for every paragraph.
     */
    private static HeaderFooterRange[] getHeaderFooterStyles(ParagraphWrapper2 paragraph)
    {
      HeaderFooterRange[] ranges;
      if (paragraph == null)
      {
        ranges = null;
      }
      else
      {
        HeaderFooterGroup lastCellGroup = paragraph.createLastCellView();
        HeaderFooterGroup firstCellGroup = paragraph.createFirstCellView();
        ranges = new HeaderFooterRange[6];
        ranges[0] = lastCellGroup.getSection(HeaderFooterType.HeaderFooterEvenPages);
        ranges[1] = lastCellGroup.getSection(HeaderFooterType.HeaderFooterFirstPage);
        ranges[2] = lastCellGroup.getSection(HeaderFooterType.HeaderFooterPrimary);
        ranges[3] = firstCellGroup.getSection(HeaderFooterType.HeaderFooterEvenPages);
        ranges[4] = firstCellGroup.getSection(HeaderFooterType.HeaderFooterFirstPage);
        ranges[5] = firstCellGroup.getSection(HeaderFooterType.HeaderFooterPrimary);
      }
      return ranges;
    }

    @Override
    public final void execute(Command command)
    {
      SelectionController selectionController = getSelection();
      TextEditor textEditor = getTextEditor();
      // Outside the special selection type the whole content, 0 to getContentLength, is selected.
      if (selectionController.isSpecialType())
      {
        ParagraphList paragraphList = textEditor.getDocument().createCopier();
        // A null or empty copier also falls back to selecting the whole content.
        if ((paragraphList != null) && (paragraphList.getParagraphCount() != 0))
        {
          selectionController.getStart();
          // The section is the one laid out at the editor's current line, not necessarily the one
          // holding the selection start.
          int i = textEditor.getLayoutEngine().computeCurrentLine();
          ParagraphWrapper2 section = textEditor.getLayoutEngine().getSectionAt(i);
          DocumentCursor foundCursor;
          // Find the header/footer range containing the selection start, walking back over empty ones
          findRange:
          {
            if (section != null)
            {
              int k = selectionController.getStart();
              if (section != null)
              {
                HeaderFooterRange[] arrayOfHeaderFooterRange = getHeaderFooterStyles(section);
                int n = arrayOfHeaderFooterRange.length;
                // Slots are tried in order 0 to 5, and the first whose range contains the
                // selection start wins.
                for (int i1 = 0; i1 < n; i1++)
                {
                  foundCursor = arrayOfHeaderFooterRange[i1].computeRange();
                  // An empty range, start equal to end, is replaced by the same slot of the
                  // preceding paragraph, down to paragraph 0. For section index 3 with slot 2
                  // empty in paragraphs 3 and 2, paragraph 1's range is used. A null preceding
                  // paragraph leaves the cursor unchanged and the walk goes on.
                  for (int i2 = section.getIndex(); (foundCursor != null) && (foundCursor.getStart() == foundCursor.getEnd()) && (i2 != 0); i2--)
                  {
                    HeaderFooterRange[] arrayOfHeaderFooterRange2 = getHeaderFooterStyles(section.getList().getParagraphAt(i2 - 1));
                    if (arrayOfHeaderFooterRange2 != null)
                      foundCursor = arrayOfHeaderFooterRange2[i1].computeRange();
                  }
                  // A non-null range containing the selection start leaves the labeled block with
                  // foundCursor kept.
                  if ((foundCursor != null) && foundCursor.hasProperty(k))
                    break findRange;
                }
              }
              // Reached when all six slots failed, so the whole content is selected below.
              foundCursor = null;
            }
            else
            {
              foundCursor = null;
            }
          }
          if (foundCursor == null)
            selectionController.selectRangeNotify(selectionController.getDocument(), 0, selectionController.getContentLength(), false);
          else
            selectionController.selectRangeNotify(selectionController.getDocument(), foundCursor.getStart(), foundCursor.getEnd() - 2, false);
        }
        else
        {
          selectionController.selectRangeNotify(selectionController.getDocument(), 0, selectionController.getContentLength(), false);
        }
      }
      else
      {
        selectionController.selectRangeNotify(selectionController.getDocument(), 0, selectionController.getContentLength(), false);
      }
      // The select and find popups are shown whichever range was chosen.
      textEditor.requestSelectionFocus();
      textEditor.getSelectPopup().show();
      textEditor.scheduleFindPopup();
    }
  }

  public static final class SendCaptureTextCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      // isHidden works as a one-shot flag: when set, empty text is sent with
      // CaptureScreenView.label and the flag is cleared, so the next run sends the selection.
      if (CaptureScreenView.isHidden)
      {
        ShareHelper.sendText(getWriter(), "", CaptureScreenView.label);
        CaptureScreenView.isHidden = false;
      }
      else
      {
        TextEditor textEditor = getTextEditor();
        SelectionController selectionController = getSelection();
        String str = selectionController.getText();
        ShareHelper.sendText(getWriter(), ShareHelper.stripControlChars(str), null);
        textEditor.dismissContextMenu();
      }
    }
  }

  public static final class SendSavedTextCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      // isLocked is set by EnableCaptureFlagCommand; this run sends the label once and clears the
      // flag.
      if (CaptureScreenView.isLocked)
      {
        ShareHelper.share(getWriter(), "", CaptureScreenView.label);
        CaptureScreenView.isLocked = false;
      }
      else
      {
        TextEditor textEditor = getTextEditor();
        WriterSharePanel writerSharePanel = (WriterSharePanel)getWriter().getPanel(2);
        // Text comes from shareText, written by SaveTextCommand or SelectAndSharePanelCommand, not
        // from the current selection.
        String str = writerSharePanel.shareText;
        ShareHelper.share(getWriter(), ShareHelper.stripControlChars(str), null);
        textEditor.dismissContextMenu();
      }
    }
  }

  public static final class ShareTextCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      SelectionController selectionController = getSelection();
      TextEditor textEditor = getTextEditor();
      String str = selectionController.getText();
      // Unlike SelectAndShareCommand there is no empty-selection check; the text is always mailed.
      EmailIntents.composeEmailWithText(getWriter(), "", ShareHelper.stripControlChars(str), null);
      textEditor.dismissContextMenu();
    }
  }

  public static final class ShowKeyboardCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      // Calls showShapeMenuDelayed with true; nothing else is done.
      getTextEditor().showShapeMenuDelayed(true);
    }
  }

  public static final class ShowMenuCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      // Focuses the selection and shows the select popup, then schedules the find popup, the same
      // trio used by InsertTextCommand.
      TextEditor textEditor = getTextEditor();
      textEditor.requestSelectionFocus();
      textEditor.getSelectPopup().show();
      textEditor.scheduleFindPopup();
    }
  }

  public static final class ShowPanelCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      TextEditor textEditor = getTextEditor();
      // Passes the editor's selection to the shape tool's refreshAnchored.
      textEditor.getShapeTool().refreshAnchored(textEditor.getSelection());
    }
  }

  public static final class ToggleKeyboardCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      OfficeApp.getInstance().trackEvent((Context)this.writer, "writer_keyboard");
      TextEditor textEditor = getTextEditor();
      // A visible soft keyboard is hidden and the command ends; otherwise it is shown.
      if (textEditor.isSoftInputShown())
      {
        textEditor.hideSoftInput();
        return;
      }
      textEditor.showSoftKeyboard();
      // Only when the shell is both full screen and in night mode is onExit called after showing
      // the keyboard.
      if ((((WriterShellController)this.writer.getShell()).isFullScreen()) && (((WriterShellController)this.writer.getShell()).isNightMode()))
        ((WriterShellController)this.writer.getShell()).onExit();
    }
  }

  public static final class ShowInputMethodPickerCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      OfficeApp.getInstance().trackEvent((Context)this.writer, "writer_inputmethod");
      TextEditor textEditor = getTextEditor();
      // Soft input is hidden before the system picker opens; "input_method" is the input method
      // service name, and a null manager skips the picker.
      textEditor.hideSoftInput();
      InputMethodManager inputMethodManager = (InputMethodManager)textEditor.getContext().getSystemService("input_method");
      if (inputMethodManager != null)
        inputMethodManager.showInputMethodPicker();
    }
  }

  public static final class WrapStyleDialogCommand extends DocumentHandler
  {
    /**
     * Current wrap choice, read from the selection's form fields on each execute and overwritten
     * by the grid click listener; it stays on the handler between runs.
     */
    WrapType wrapStyle;

    @Override
    public final void execute(Command command)
    {
      // List order fixes the grid positions: 0 inline, 1 top-bottom, 2 square; both the
      // preselection and the click mapping depend on it.
      List<Map<String, Object>> arrayList = new ArrayList<>();
      Map<String, Object> inlineItem = new HashMap<>();
      inlineItem.put("img", R.drawable.writer_pic_wraping_inline);
      inlineItem.put("name", R.string.documentmanager_wrap_inlinetext);
      arrayList.add(inlineItem);
      Map<String, Object> topBottomItem = new HashMap<>();
      topBottomItem.put("img", R.drawable.writer_pic_wraping_topbottom);
      topBottomItem.put("name", R.string.documentmanager_wrap_topbottom);
      arrayList.add(topBottomItem);
      Map<String, Object> squareItem = new HashMap<>();
      squareItem.put("img", R.drawable.writer_pic_wraping_square);
      squareItem.put("name", R.string.documentmanager_wrap_square);
      arrayList.add(squareItem);
      final PicStyleAdapter picStyleAdapter = new PicStyleAdapter(getWriter(), arrayList);
      LayoutInflater layoutInflater = LayoutInflater.from(getWriter());
      View dialogView = layoutInflater.inflate(R.layout.writer_alertdialog_picstyle, null);
      GridView gridView = (GridView)dialogView.findViewById(R.id.m_grid);
      gridView.setAdapter(picStyleAdapter);
      this.wrapStyle = getSelection().getFormFields().getWrapType();
      // WrapType.None, or any style without a grid entry, leaves the adapter's default selection.
      if (this.wrapStyle != WrapType.None)
      {
        if (this.wrapStyle == WrapType.Inline)
          picStyleAdapter.setSelectedPosition(0);
        else if (this.wrapStyle == WrapType.TopBottom)
          picStyleAdapter.setSelectedPosition(1);
        else if (this.wrapStyle == WrapType.Square)
          picStyleAdapter.setSelectedPosition(2);
      }
      final CustomDialog customDialog = new CustomDialog(getWriter(), CustomDialog.IconType.info);
      customDialog.setTitleResLeft(R.string.documentmanager_wrap_title);
      customDialog.setCustomView(dialogView);
      // Cancel only dismisses the dialog; the wrap stays unchanged.
      customDialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialogInterface, int which)
        {
          dialogInterface.dismiss();
        }
      });
      customDialog.show();
      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
        {
          picStyleAdapter.setSelectedPosition(position);
          picStyleAdapter.notifyDataSetInvalidated();
          // A position past 2 keeps the previous wrapStyle, which is still applied below.
          if (position == 0)
            ShellCommands.WrapStyleDialogCommand.this.wrapStyle = WrapType.Inline;
          else if (position == 1)
            ShellCommands.WrapStyleDialogCommand.this.wrapStyle = WrapType.TopBottom;
          else if (position == 2)
            ShellCommands.WrapStyleDialogCommand.this.wrapStyle = WrapType.Square;
          // The chosen wrap is applied through the list helper before the dialog closes, so one
          // tap both applies and dismisses.
          ShellCommands.WrapStyleDialogCommand.this.getSelection().getListHelper().applyWrap(ShellCommands.WrapStyleDialogCommand.this.wrapStyle);
          customDialog.dismiss();
        }
      });
    }
  }
}
