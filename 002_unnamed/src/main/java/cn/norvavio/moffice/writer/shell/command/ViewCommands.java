/*
 * More writer shell command handlers, each a DocumentHandler whose execute passes straight through
 * to the text editor, the find/replace panel returned by getPanel(0), or the WriterShellController
 * shell. Two of them, PrintCommand and UndoCommand, act only when the shell reports feature 0 as
 * enabled. Five handlers have empty bodies.
 */
package cn.norvavio.moffice.writer.shell.command;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.writer.WriterShellController;
import cn.norvavio.moffice.writer.shell.search.FindReplacePanel;
import cn.norvavio.moffice.writer.view.TextEditor;

import unnamed.ActionCommand;
import unnamed.ArrowKeyHandler;
import unnamed.Command;
import unnamed.DocumentHandler;
import unnamed.TableHintHelper;
import unnamed.WriterInputConnection;

public abstract interface ViewCommands
{
  public static final class ApplyStyleCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      TextEditor textEditor = getTextEditor();
      // A null editor makes this a no-op; otherwise the caret moves one character right, with the
      // static WriterInputConnection.selectingText flag passed along.
      if (textEditor != null)
        ArrowKeyHandler.moveCharRight(textEditor, WriterInputConnection.selectingText);
    }
  }

  public static final class EmptyCommandB extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
    }
  }

  public static final class EmptyCommandC extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
    }
  }

  public static final class EmptyCommandE2 extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
    }
  }

  public static final class EmptyCommandF extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
    }
  }

  public static final class EmptyCommandG extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
    }
  }

  public static final class PrintCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      // With feature 0 disabled nothing happens; otherwise popups close and a new ActionCommand
      // carrying the print button id is dispatched through the writer.
      if (((WriterShellController)this.writer.getShell()).isFeatureEnabled(0))
      {
        this.writer.getTextEditor().hideAllPopupMenus();
        ActionCommand actionCommand = new ActionCommand(R.id.writer_edittoolbar_printBtn);
        this.writer.execute(actionCommand);
      }
    }
  }

  public static final class RemoveStyleCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      TextEditor textEditor = getTextEditor();
      // Mirror of ApplyStyleCommand: moves one character left with the same selectingText flag.
      if (textEditor != null)
        ArrowKeyHandler.moveCharLeft(textEditor, WriterInputConnection.selectingText);
    }
  }

  public static final class SearchNextCommand extends DocumentHandler
  {
    /**
     * Calls replaceAll on the find/replace panel.
     */
    @Override
    public final void execute(Command command)
    {
      ((FindReplacePanel)getWriter().getPanel(0)).replaceAll();
    }
  }

  public static final class SearchPreviousCommand extends DocumentHandler
  {
    /**
     * Calls replaceOne on the find/replace panel.
     */
    @Override
    public final void execute(Command command)
    {
      ((FindReplacePanel)getWriter().getPanel(0)).replaceOne();
    }
  }

  public static final class SetFlagOffCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      // pageScroll(false) here and pageScroll(true) in SetFlagOnCommand.
      getTextEditor().pageScroll(false);
    }
  }

  public static final class SetFlagOnCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      getTextEditor().pageScroll(true);
    }
  }

  public static final class ShowDialogCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      ((WriterShellController)this.writer.getShell()).toggleRevisionMode();
    }
  }

  public static final class ToggleTrackingCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      // The editor helper update is scheduled only when TableHintHelper allows a hint for the
      // current editor.
      if (TableHintHelper.canShowHint(getTextEditor()))
        getTextEditor().getLayoutEngine().getEditorHelper().scheduleUpdate();
    }
  }

  public static final class UndoCommand extends DocumentHandler
  {
    @Override
    public final void execute(Command command)
    {
      // Toggles the search panel, gated on the same feature 0 check as PrintCommand.
      if (((WriterShellController)this.writer.getShell()).isFeatureEnabled(0))
        ((WriterShellController)this.writer.getShell()).toggleSearchPanel();
    }
  }
}
