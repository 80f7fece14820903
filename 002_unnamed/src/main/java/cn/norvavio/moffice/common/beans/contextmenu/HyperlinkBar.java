/*
 * Shows a URL as a clickable HTML link in an inflated bar, with long URLs shortened for display. A
 * click on the link text is forwarded to the registered listener as the text view's id.
 */
package cn.norvavio.moffice.common.beans.contextmenu;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.Environment2;
import unnamed.PathUtil;
import unnamed.StringTable;

/**
 * 针对超链接消息for standard.
 */
public class HyperlinkBar extends LinearLayout implements
        View.OnClickListener {
    /** 外界向这个菜单注册的点击事件. */
    private ItemClickListener listener;
    /** 存放系统中所有字符串资源的集合. */
    private StringTable resources;
    private String url;

    /**
     * HyperlinkBar的构造函数.
     * @param context
     * @param url  超链接地址
     */
    public HyperlinkBar(Context context, String url) {
        super(context);
        resources = Environment2.getStringTable();
        LayoutInflater.from(context).inflate(
                resources.lookupName("writer_hyperlink_bar"), this, true);
        this.url = url;
        final TextView text = (TextView) findViewById(resources.lookupTitle("hyperlink_text"));

        // The href keeps the full URL while the visible text is cut to its first 50 characters
        // plus "...", e.g. an 80-character URL shows 50 characters and the ellipsis.
        String hyperlink = PathUtil.format("<a href=\"%s\">%s</a>",url,
                url.length() > 50 ? (url.substring(0, 50) + "...") : url);
        text.setText(Html.fromHtml(hyperlink));
        text.setPadding(10, 0, 15, 0);
        // Only the text view is clickable, so the id passed on is always the hyperlink_text view's
        // id.
        text.setOnClickListener(this);
    }

    public void onClick(View v) {
        // 如果监听器不为空，则派发事件
        if (listener != null) {
            listener.onItemClick(v.getId());
        }
    }

    /**
     * 设置按钮条上按钮的点击事件.
     * @param itemClickListener
     */
    public void setOnButtonItemClickListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }
} // end class HyperlinkBar
