/*
 * Increase-indent command. checkEnabled gets the current text selection from the active
 * TextSelectionTool and computes its bound with computeSpacingBound. It then compares that value
 * with a limit that depends on the document type. execute sends a TitledItemMessage with the
 * payload "increase list level" through the host.
 */
package unnamed;

import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class IncreaseListLevelCommand extends AbstractSpacingUpdater
{

   public IncreaseListLevelCommand(SlideCanvasController host)
   {
      super(host,PresentationViewHelper.getIncreaseIndentButton(),PresentationViewHelper.getIncreaseIndentImage());
   }
   
   @Override
   protected boolean checkEnabled()
   {
      boolean enabled = false;
      BaseController active = host.getActiveTool();
      if (active instanceof TextSelectionTool)
      {
         TextSelectionTool tool = (TextSelectionTool) active;
         TextRange range = tool.getTextSelection();
         if(range == null)
            return false;
         // The second argument is 0 here, where the decrease command passes 1.
         final int bound = computeSpacingBound(range,0);
         // Without a root view the document type can't be read, so the button is disabled.
         if(rootView == null)
            return false;
         Presentation2 docRef = rootView.getPartRef().getDocument();
         if(docRef == null)
            return false;
         // The limit is 4 for IMPRESS_PPT documents and 8 for all others; -1 always disables.
         // Example: a bound of 4 enables the button in a non-PPT document but not in a PPT one.
         if(docRef.getDocumentType() == DocumentType2.IMPRESS_PPT)
         {
            if(bound != 4 && bound != -1)
               enabled = true;
         }
         else
         {
            if(bound != 8 && bound != -1)
               enabled = true;
         }
      }

      return enabled;
   }

   @Override
   public void execute()
   {
      Message2 message = new TitledItemMessage();
      message.setPayload("increase list level");
      host.onAction(message);

   }
}
