package cn.norvavio.moffice.writer.shell.command;

import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.SpellCheckCommand;
import cn.norvavio.moffice.writer.view.SpellCheckView;

final class SpellCheckItemClickListener implements View.OnClickListener {
    final SpellCheckCommand this$0;

    SpellCheckItemClickListener(SpellCheckCommand spellCheckCommand) {
        this.this$0 = spellCheckCommand;
    }

    @Override
    public final void onClick(View v) {
        SpellCheckView view = this.this$0.writer.getSpellCheckView();
        // The tag holds a string resource id naming the button; any other id does nothing.
        switch (((Integer) v.getTag()).intValue()) {
            case R.string.writer_done:
            // Done stops checking, turns it off, and refreshes the shell after dismissing.
            view.stopSpellCheck();
            view.setSpellCheckEnabled(false);
            this.this$0.getWriter().dismissPopup();
            this.this$0.getWriter().refreshState();
            break;
            case R.string.writer_spell_check_recheck:
            // Recheck restarts checking and dismisses the panel, but does not refresh the shell.
            view.startSpellCheck();
            this.this$0.getWriter().dismissPopup();
            break;
            default:
            break;
        }
    }
}
