/*
 * Wires six search-panel buttons so that a click hands the caret escape string paired with that
 * button to the listener. One click listener is shared by all six buttons, and it finds the
 * clicked button's position to choose the string.
 */
package cn.norvavio.moffice.writer.shell.search;

import android.view.View;
import android.widget.Button;

import cn.norvavio.moffice.R;

public final class SpecialStringButtons {
   /**
    * Order must match buttonIds in bindButtons, since the two arrays are paired by index: the
    * third id, find_specialstrbtn_anyletter, yields "^$".
    */
   public static final String[] specialStrings = new String[]{"^?", "^#", "^$", "^p", "^l", "^t"};

   public static void bindButtons(final SpecialStringButtons.SpecialStringListener listener, View rootView) {
      final int[] buttonIds = new int[]{R.id.find_specialstrbtn_anychar, R.id.find_specialstrbtn_anydigit, R.id.find_specialstrbtn_anyletter, R.id.find_specialstrbtn_parabreak, R.id.find_specialstrbtn_linebreak, R.id.find_specialstrbtn_tab};
      View.OnClickListener clickListener = new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            int index = 0;

            int match;
            // Linear scan for the clicked id; with no match, match ends at buttonIds.length (6),
            // so the check below skips the listener.
            while(true) {
               if(index < buttonIds.length) {
                  if(buttonIds[index] != clicked.getId()) {
                     ++index;
                     continue;
                  }

                  match = index;
                  break;
               }

               match = index;
               break;
            }

            if(match < buttonIds.length) {
               listener.insertSpecialString(SpecialStringButtons.specialStrings[match]);
            }

         }
      };

      for(int i = 0; i < buttonIds.length; ++i) {
         ((Button)rootView.findViewById(buttonIds[i])).setOnClickListener(clickListener);
      }

   }

   public interface SpecialStringListener {
      void insertSpecialString(String specialString);
   }
}
