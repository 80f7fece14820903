/*
 * Applies the underline type chosen by a button click. The clicked view's id is located in
 * UNDERLINE_BUTTON_IDS, and the entry at the same index in UNDERLINE_TYPES is set on the current
 * selection's character format. The two arrays must therefore stay the same length and order. The
 * writer is then refreshed, the popup closed and the editor repainted.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.view.View;

import unnamed.FontFormatter;
import unnamed.SelectionController;

final class UnderlineClickListener implements android.view.View.OnClickListener 
{

	UnderlineClickListener(WriterCommands.UnderlineCommand underlinecommand)
    {
        underlineCommand = underlinecommand;
    }

    @Override
    public final void onClick(View view)
    {
        // find the index of the clicked view among the underline buttons
        int i = 0;
        // When no id matches, the loop ends with i equal to the array length.
        do
        {
            if(i >= WriterCommands.UnderlineCommand.UNDERLINE_BUTTON_IDS.length)
                break;
            if(WriterCommands.UnderlineCommand.UNDERLINE_BUTTON_IDS[i] == view.getId())
                break;
            i++;
        } while(true);
        // An unknown id skips formatting, but the refresh, dismissal and repaint still run.
        if(i < WriterCommands.UnderlineCommand.UNDERLINE_BUTTON_IDS.length)
        {
    		SelectionController model = underlineCommand.getSelection();
    		FontFormatter characterformat = null;
    		// A missing selection or character format silently skips the change.
    		if (model != null)
    			characterformat = model.getCharacterFormat();
    		if (characterformat != null)
    		{
    			characterformat.setUnderline(WriterCommands.UnderlineCommand.UNDERLINE_TYPES[i]);
    		}
        }
        underlineCommand.getWriter().refreshState();
        underlineCommand.getWriter().dismissPopup();
        // Repaints the editor so the new underline shows at once.
        underlineCommand.getWriter().getTextEditor().invalidate();
    }

    final WriterCommands.UnderlineCommand underlineCommand;
}
