/*
 * Handles the spell-check popup's two actions, chosen by the clicked view's Integer tag, which
 * holds a string resource id. writer_done stops checking and turns it off, and
 * writer_spell_check_recheck starts a new pass.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.SpellCheckCommand;
import cn.norvavio.moffice.writer.view.SpellCheckView;

final class SpellCheckItemClickListener implements View.OnClickListener {
    final SpellCheckCommand spellCheckCommand;

    SpellCheckItemClickListener(SpellCheckCommand spellCheckCommand) {
        this.spellCheckCommand = spellCheckCommand;
    }

    @Override
    public final void onClick(View v) {
        SpellCheckView view = this.spellCheckCommand.writer.getSpellCheckView();
        switch (((Integer) v.getTag()).intValue()) {
            // Done refreshes the shell after closing the popup; recheck closes the popup without a
            // refresh. Any other tag does nothing, and the popup stays open.
            case R.string.writer_done:
            view.stopSpellCheck();
            view.setSpellCheckEnabled(false);
            this.spellCheckCommand.getWriter().dismissPopup();
            this.spellCheckCommand.getWriter().refreshState();
            break;
            case R.string.writer_spell_check_recheck:
            view.startSpellCheck();
            this.spellCheckCommand.getWriter().dismissPopup();
            break;
            default:
            break;
        }
    }
}
