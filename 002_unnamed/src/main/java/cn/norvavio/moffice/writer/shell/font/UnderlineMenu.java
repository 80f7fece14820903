/*
 * Builds the underline-type dropdown once and caches it. inflateView inflates the list, wires each
 * button whose id is in UNDERLINE_BUTTON_IDS to report the UNDERLINE_TYPES entry at the same
 * position through IndexListener, and sizes the view. Later calls return the cached view and
 * ignore their arguments, so the first listener and landscape flag stay in effect.
 */
package cn.norvavio.moffice.writer.shell.font;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.shell.command.WriterCommands;

import unnamed.ViewUtils;

public final class UnderlineMenu
{
    public static interface IndexListener
    {

        public abstract void setIndex(int i);
    }


    public UnderlineMenu(Writer writer1)
    {
        writer = writer1;
    }

    public final View inflateView(final IndexListener listener, boolean flag)
    {
        if (underlineView != null)
            return underlineView;
        underlineView = LayoutInflater.from(writer).inflate(R.layout.writer_underline_dialog, null);
        final ScrollView scrollView = (ScrollView)underlineView.findViewById(R.id.writer_underlinescrollview);
        scrollView.postDelayed(new Runnable() {

            public final void run()
            {
                scrollView.fling(0);
            }
        }, 300L);
        android.view.View.OnClickListener onclicklistener = new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                int i = 0;
                // Linear search from the clicked view's id to its position; a click on an id that
                // is not in the list reports nothing.
                while (i < WriterCommands.UnderlineCommand.UNDERLINE_BUTTON_IDS.length && WriterCommands.UnderlineCommand.UNDERLINE_BUTTON_IDS[i] != view.getId())
                    i++;
                if (i < WriterCommands.UnderlineCommand.UNDERLINE_BUTTON_IDS.length)
                    listener.setIndex(WriterCommands.UnderlineCommand.UNDERLINE_TYPES[i]);
            }

        };
        for (int i = 0; i < WriterCommands.UnderlineCommand.UNDERLINE_BUTTON_IDS.length; i++)
            underlineView.findViewById(WriterCommands.UnderlineCommand.UNDERLINE_BUTTON_IDS[i]).setOnClickListener(onclicklistener);

        float f1;
        int j;
        float f;
        // the list may take at most half the screen height, minus a margin
        if (flag)
            j = 30;
        else
            j = 60;
        // Landscape uses a 30 dp margin and portrait 60 dp, scaled by OfficeApp.density.
        f = writer.getResources().getDimension(R.dimen.writer_underline_item_height);
        f1 = writer.getResources().getDimension(R.dimen.writer_dropdown_menu_width);
        // The height is the smaller of the screen cap and the full list height plus 16 dp. For
        // example, with a 1920 px screen, density 3 and portrait, the cap is 960 - 180 = 780 px,
        // and a list of 10 items at 90 px needs 900 + 48 = 948 px, so 780 is used.
        android.view.ViewGroup.LayoutParams layoutparams = new android.view.ViewGroup.LayoutParams((int)f1, (int)Math.min((1.0F * (float)ViewUtils.getScreenHeight(writer)) / 2.0F - (float)j * OfficeApp.density, f * (float)WriterCommands.UnderlineCommand.UNDERLINE_BUTTON_IDS.length + 16F * OfficeApp.density));
        underlineView.setLayoutParams(layoutparams);
        return underlineView;
    }

    private Writer writer;
    private View underlineView;


}
