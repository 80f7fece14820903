/*
 * Builds a horizontal strip of text buttons from a list of label and id pairs, inside an inflated
 * layout that holds a scroll container. Each click is forwarded to one registered listener as the
 * clicked button's id. The constructor inflates the layout, scales the sizes by screen density and
 * then calls init to create the buttons. The listener field is read at click time, so it may be
 * set before or after construction.
 */
package cn.norvavio.moffice.common.beans.contextmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.EditScrollView;
import cn.norvavio.moffice.IconCache;

import java.util.ArrayList;
import java.util.List;

import unnamed.Environment2;
import unnamed.StringTable;

/**
 * 通用的按钮条.
 */
public class ButtonBar extends LinearLayout {
    /** 按钮条的滚动容器. */
    private EditScrollView scrollView;
    /** 根据资源文件构建的真正的View. */
    private View rootView;
    /** RootView上存放按钮的LinearLayout. */
    private LinearLayout buttonLayout;
    /** 按钮条上的点击监听器. */
    private ItemClickListener itemClickListener;
    /** 该按钮条里所有按钮的数据结构. */
    private List<ButtonItem> items = new ArrayList<ButtonItem>();
    /** 按钮的高度. */
    private int buttonHeight = 45;
    /** 每一个按钮的最小宽度. */
    private int buttonMinWidth = 67;
    
    /**
     * ButtonBar的构造函数.
     * @param context
     * @param items
     */
    public ButtonBar(Context context, List<ButtonItem> items){
        super(context);
        StringTable resources = Environment2.getStringTable();
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(
                resources.lookupName("writer_buttonbar"), null);
        scrollView = (EditScrollView)rootView.findViewById(
                resources.lookupTitle("buttonbar_scrollView"));
        buttonLayout = (LinearLayout)rootView.findViewById(
                resources.lookupTitle("buttonbar_layout"));
        
        // Replaces the default empty list; init calls size() on it, so a null list fails there.
        this.items = items;
        // 按屏幕密度缩放按钮的尺寸
        float density = Environment2.getPropertyStore().density;
            // Compound assignment on an int truncates the float product, e.g. 45 * 1.5 = 67.5
            // becomes 67.
            buttonHeight *= density;
            buttonMinWidth *= density;
        // Must run after the scaling above, because init reads buttonHeight and buttonMinWidth for
        // every button.
        this.init();
        this.addView(rootView);
    }
    
    private void init(){
        int size = this.items.size();
        for(int i=0; i<size; i++){
            Button button = new Button(getContext());
            button.setText(items.get(i).text); // 设置按钮显示的文字
            button.setTextColor(Color.rgb(82, 90, 116));
            button.setTextSize(16);
            button.setBackgroundDrawable(IconCache.getInstance().getSelectedItemBg());
            // This params object is shared with the separator below, so both get the same scaled
            // height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,buttonHeight);
            button.setMinWidth(buttonMinWidth);
            button.setMinHeight(buttonHeight);
            button.setLayoutParams(params);
            
            ImageView seperator = new ImageView(this.getContext());
            seperator.setBackgroundDrawable(IconCache.getInstance().getMenuSeparator());
            params.width = LayoutParams.WRAP_CONTENT;
            seperator.setLayoutParams(params);
            // Puts a separator before every button except the first, e.g. three items give button,
            // separator, button, separator, button.
            if(i > 0 && i <= size - 1){
                this.buttonLayout.addView(seperator);
            }
            this.buttonLayout.addView(button);
            // This id is the value the listener receives on click.
            button.setId(items.get(i).id);
            button.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    // Clicks that arrive before a listener is registered are dropped.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v.getId());
                    }
                }
            });
        }
        // With more than three buttons the scroll container gets a fixed width of 235 scaled by
        // density, e.g. 470 px at density 2. Otherwise it keeps its layout width.
        if (size > 3) {
            int grap = (int) (235 * Environment2.getPropertyStore().density);
            scrollView.getLayoutParams().width = grap;
        }
    }
    
    /**
     * 设置按钮条上按钮的点击事件.
     * @param itemClickListener
     */
    public void setOnButtonItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
    
    /**
     * Pairs a label with the id that identifies the button in click callbacks. The fields are
     * package-private so init can read them directly.
     */
    public static final class ButtonItem{
        String text;
        int id;
        public ButtonItem(String text, int id){
            this.text = text;
            this.id = id;
        }
    }
} // end class ButtonBar
