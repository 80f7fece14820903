/*
 * Shows two equally wide choices side by side, each an icon above a centred label. setItems fills
 * both from item ids through applyItem and gives each icon its item id as its view id. It also
 * keeps a CustomDialog that callers can read back later. Callers attach click handlers to the
 * icons, and those handlers can tell the two choices apart by view id.
 */
package cn.norvavio.moffice.writer.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.CustomDialog;
import unnamed.Environment2;
import unnamed.StringTable;

public class ChooseView extends FrameLayout {

    private Context context;
    private ImageView leftIcon, rightIcon;
    private TextView leftLabel,rightLabel;
    private CustomDialog chosenItem;
    /**
     * Spacing in pixels: the row's top padding, the gap after the left column and the space
     * between each icon and its label.
     */
    private int padding = 12;
    private StringTable resourceFinder;

    public ChooseView(Context content) {
        super(content);
        this.context = content;
        this.resourceFinder = Environment2.getStringTable();


        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setWillNotDraw(false);

        LinearLayout last = new LinearLayout(context);
        last.setOrientation(LinearLayout.HORIZONTAL);
        last.setPadding(0,padding,0,0);


	/* 左 */

        LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER);
        // Zero width with weight 1 in both columns splits the row width evenly between them.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1.0f;
        lp.rightMargin = padding;
        l.setLayoutParams(lp);


        leftIcon = new ImageView(context);
        leftIcon.setBackgroundColor(Color.BLUE);
        // One 93x93 params object is shared by both icons.
        LayoutParams params = new LayoutParams(93,93);

        leftIcon.setLayoutParams(params);
        leftIcon.setBackgroundResource(resourceFinder.lookupLabel("public_ribbon_item_selected_bg_selector"));


        leftLabel = new TextView(context);
        leftLabel.setPadding(0, padding, 0, 0);
        leftLabel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
        leftLabel.setGravity(Gravity.CENTER);
        leftLabel.setTextColor(0xff4e5d6d);

        l.addView(leftIcon);
        l.addView(leftLabel);
		
	/* 右 */

        LinearLayout r = new LinearLayout(context);
        r.setOrientation(LinearLayout.VERTICAL);
        r.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.weight = 1.0f;
        r.setLayoutParams(rp);

        rightIcon = new ImageView(context);
        rightIcon.setLayoutParams(params);
        rightIcon.setBackgroundResource(resourceFinder.lookupLabel("public_ribbon_item_selected_bg_selector"));


        rightLabel = new TextView(context);
        rightLabel.setPadding(0, padding, 0, 0);
        rightLabel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
        rightLabel.setGravity(Gravity.CENTER);
        rightLabel.setTextColor(0xff4e5d6d);

        r.addView(rightIcon);
        r.addView(rightLabel);


        last.addView(l);
        last.addView(r);

        this.addView(last);
    }


    /**
     * Fills one icon and label from groups of item ids; every id in a group gets the same image
     * and text. For an id outside every group, iconId stays 0 and labelName stays null, and both
     * are applied as they are.
     */
    private void applyItem(int id, ImageView icon,TextView label){
        int iconId = 0;
        String labelName = null;
        switch (id){
            case 889:
            case 890:
            case 894:
            case 901:
            case 906:
                iconId = resourceFinder.lookupLabel("writer_send_mms_pic");
                labelName = resourceFinder.getString("documentmanager_send_mms_pic");
                break;
            case 891:
            case 892:
            case 895:
            case 903:
            case 905:
                iconId = resourceFinder.lookupLabel("writer_send_sms_text");
                labelName = resourceFinder.getString("documentmanager_send_sms_text");
                break;
            case 902:
                iconId = resourceFinder.lookupLabel("writer_send_email_file");
                labelName = resourceFinder.getString("documentmanager_send_email_file");
                break;
            case 904:
                iconId = resourceFinder.lookupLabel("writer_send_email_text");
                labelName = resourceFinder.getString("documentmanager_send_email_text");
                break;
        }
        icon.setImageBitmap(BitmapFactory.decodeResource(getResources(), iconId));
        label.setText(labelName);
    }

    /**
     * Call this after construction and before showing the view. Setting each icon's id to its item
     * id lets a shared click listener branch on view.getId().
     */
    public final void setItems(int left , int right, CustomDialog chosenItem){

        applyItem(left,leftIcon,leftLabel);
        leftIcon.setId(left);

        applyItem(right,rightIcon,rightLabel);
        rightIcon.setId(right);

        this.chosenItem = chosenItem;
    }

    public final CustomDialog getChosenItem(){
        return chosenItem;
    }

    /**
     * Always consumes touches, so presses on empty areas do not reach views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setLeftClickListener(View.OnClickListener listener){
        leftIcon.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener){
        rightIcon.setOnClickListener(listener);
    }
}
