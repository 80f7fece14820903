/*
 * Custom print tab host for slides. initTabs inflates the print layout, adds it as a child, builds
 * the settings and preview panels over that same layout, and then sets up the inner TabHost.
 * PrintDialog reaches both panels through the public fields, so they must be assigned before its
 * buttons or tab changes are used.
 */
package cn.norvavio.moffice.presentation.ui.print;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TabHost;

import cn.norvavio.moffice.common.beans.print.PrintTabHost;

public class PtPrintTabHost extends PrintTabHost {

  public PrintSettingsPanel rangePanel;
  public PrintPreviewPanel previewPanel;

  public PtPrintTabHost(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected final void initTabs() {
    inflater=LayoutInflater.from(mContext);
    contentView=inflater.inflate(R.layout.ppt_print_main_layout, null);
    addView(contentView);
    // Both panels look up their views in contentView, so it must be inflated and added first. The
    // preview panel's constructor also starts its loader.
    rangePanel=new PrintSettingsPanel(mContext,contentView,this);
    previewPanel=new PrintPreviewPanel(mContext,contentView,this);

    tabHost =(TabHost) contentView.findViewById(R.id.printTabHost);
    tabHost.setup();
  }

  @Override
  protected final void onPostInit() {
  }
}
