/*
 * Decrease-indent command. checkEnabled decides from the active tool's text selection whether the
 * button is usable, and execute sends a TitledItemMessage with the payload "decrease list level"
 * through the host.
 */
package unnamed;

import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class DecreaseListLevelCommand extends AbstractSpacingUpdater
{

   public DecreaseListLevelCommand(SlideCanvasController host)
   {
      super(host,PresentationViewHelper.getDecreaseIndentButton(),PresentationViewHelper.getDecreaseIndentImage());
   }

   @Override
   protected boolean checkEnabled()
   {
      boolean enabled = false;
      BaseController active = host.getActiveTool();
      // Any other active tool leaves the button disabled.
      if (active instanceof TextSelectionTool)
      {
         TextSelectionTool tool = (TextSelectionTool) active;
         TextRange range = tool.getTextSelection();
         // A text tool with no selection disables the button.
         if(range == null)
            return false;
         // A result of 0 or -1 disables the button; any other value, such as 2, enables it.
         final int bound = computeSpacingBound(range,1);
         if(bound != 0 && bound != -1)
            enabled = true;
      }

      return enabled;
   }

   @Override
   public final void onDetach()
   {
      super.onDetach();

   }

   @Override
   public void execute()
   {
      Message2 message = new TitledItemMessage();
      message.setPayload("decrease list level");
      host.onAction(message);

   }
}
