/*
 * Command handlers for the writer's edit toolbar. Each class overrides execute(Command) on its
 * base handler and works through the writer it inherits. One closes the document, asking to save
 * only when it is modified. One restores the shell's earlier state. The rest switch which toolbar
 * group is shown.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.writer.WriterShellController;

import unnamed.Command;
import unnamed.DocumentHandler;
import unnamed.EnabledHandler;

public interface EditToolbarCommands
{

    public static final class CloseCommand extends EnabledHandler
    {

        @Override
        public final void execute(Command command)
        {
            // The event is tracked before the save decision, so it is logged even when the
            // document is not closed.
            OfficeApp.getInstance().trackEvent((Context)writer, "writer_close");
            // An unmodified document finishes at once. A modified one finishes here only when
            // showSaveDialog returns false; when it returns true, finish is not called by this
            // method.
            if(!writer.isModified() || !getWriter().showSaveDialog())
                getWriter().finish();
        }

        /**
         * Left empty so this command's state is never updated, whereas ExitCommand defers to the
         * base handler.
         */
        @Override
        public final void updateState(Command command)
        {
        }
    }

    public static final class ExitCommand extends EnabledHandler
    {

        @Override
        public final void execute(Command command)
        {
            ((WriterShellController)writer.getShell()).restoreState();
        }

        @Override
        public final void updateState(Command command)
        {
            super.updateState(command);
        }
    }

    /**
     * Each group command differs only in the layout id it passes to showToolbarGroup, so a new
     * group needs its own class and id.
     */
    public static final class ViewGroupCommand extends DocumentHandler
    {

        @Override
        public final void execute(Command command)
        {
            writer.showToolbarGroup(R.id.writer_edittoolbar_viewgroup);
        }
    }

    public static final class OthersGroupCommand extends DocumentHandler
    {

        @Override
        public final void execute(Command command)
        {
            writer.showToolbarGroup(R.id.writer_edittoolbar_othersgroup);
        }
    }

    public static final class EditGroupCommand extends DocumentHandler
    {

        @Override
        public final void execute(Command command)
        {
            writer.showToolbarGroup(R.id.writer_edittoolbar_editgroup);
        }
    }

    public static final class CommonGroupCommand extends DocumentHandler
    {

        @Override
        public final void execute(Command command)
        {
            writer.showToolbarGroup(R.id.writer_edittoolbar_commongroup);
        }
    }
}
