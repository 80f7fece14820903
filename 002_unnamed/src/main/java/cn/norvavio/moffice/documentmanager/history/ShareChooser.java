/*
 * Shows a popup with a share row and an email-feedback row, or goes straight to email when the
 * share row is unavailable. show() builds rows from the parallel iconResIds and labelResIds arrays
 * and tags each row with its index, so the click handler knows which action to run. Row 0 appears
 * only when the UI language is not Japanese and queryShareTargets finds a matching app. The
 * feedback mail's subject and recipient come from the language-specific strings chosen in
 * getFeedbackSubject and getFeedbackToMail.
 */
package cn.norvavio.moffice.documentmanager.history;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ArrowPopupWindow;
import cn.norvavio.moffice.shell.ShareAppList;

import java.util.List;

import unnamed.AppConfig;
import unnamed.BuildFlags;
import unnamed.EmailIntents;
import unnamed.ShareHelper;

public final class ShareChooser
{
  /**
   * Static result of the last queryShareTargets call, replaced on each query.
   */
  public static List<ResolveInfo> shareTargets = null;
  public static final String[] weiboPackages = { "com.sina.weibo" };
  private final String weiboTag = "@SampleDocsTeam";
  Activity activity;
  private View anchorView;
  private View dialogView;
  /**
   * Index i of iconResIds pairs with index i of labelResIds. Index 0 is the share option and index
   * 1 the email option, matching the tag checks in the click handler.
   */
  private int[] iconResIds = {
      R.drawable.writer_send_weibo, 
      R.drawable.documents_ribbonicon_sendemail };
  private boolean hasShareTargets;
  private int[] labelResIds = {
      R.string.documentmanager_send_weibo_sina, 
      R.string.writer_share_email };
  private ArrowPopupWindow popupDialog;

  public ShareChooser(Activity activity, View anchorView)
  {
    this.anchorView = anchorView;
    this.activity = activity;
  }

  final String getFeedbackSubject()
  {
    String str = "";
    // Pad builds use the _pad string set. The language checks run first and the i18n build flag is
    // only the last fallback, which leaves an empty prefix when nothing matches.
    if (BuildFlags.isPadVersion())
    {
      if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_chinese)
        str = activity.getString(R.string.feedback_subject_zh_pad);
      else if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_taiwan)
        str = activity.getString(R.string.feedback_subject_tw_pad);
      else if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan)
        str = activity.getString(R.string.feedback_subject_ja_pad);
      else if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_english)
        str = activity.getString(R.string.feedback_subject_en_pad);
      else if (BuildFlags.isI18nVersion())
        str = activity.getString(R.string.feedback_subject_i18n_pad);
    }
    else if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_chinese)
      str = activity.getString(R.string.feedback_subject_zh);
    else if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_taiwan)
      str = activity.getString(R.string.feedback_subject_tw);
    else if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan)
      str = activity.getString(R.string.feedback_subject_ja);
    else if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_english)
      str = activity.getString(R.string.feedback_subject_en);
    else if (BuildFlags.isI18nVersion())
      str = activity.getString(R.string.feedback_subject_i18n);
    // Appends the OS release and the app version, giving subject(release;version).
    return str + "(" + Build.VERSION.RELEASE + ";" + activity.getString(R.string.app_version) + ")";
  }

  final String getFeedbackToMail()
  {
    // Falls back to an empty address when no language or i18n case matches.
    String str = "";
    if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_chinese)
      str = activity.getString(R.string.feedback_tomail_zh);
    else if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_taiwan)
      str = activity.getString(R.string.feedback_tomail_tw);
    else if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan)
      str = activity.getString(R.string.feedback_tomail_ja);
    else if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_english)
      str = activity.getString(R.string.feedback_tomail_en);
    else if (BuildFlags.isI18nVersion())
      str = activity.getString(R.string.feedback_tomail_i18n);
    return str;
  }

  public final void show()
  {
    // A fresh view is inflated on every call and its list is cleared, so rows never carry over
    // from an earlier show.
    dialogView = LayoutInflater.from(activity).inflate(R.layout.writer_list_dialog, null);
    LinearLayout layout = (LinearLayout)dialogView.findViewById(R.id.writer_list);
    layout.removeAllViews();
    int count = labelResIds.length;
    for (int i=0; i<count; i++)
    {
      if (i == 0)
      {
        // hasShareTargets is reset on each show and set only when row 0 is kept; after the loop it
        // decides between the popup and the direct mail path.
        hasShareTargets = false;
        if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) continue;
        if (queryShareTargets().size() == 0) continue;
        hasShareTargets = true;
      }
      // A divider goes before a row only if a row was already added, so skipping row 0 leaves no
      // leading divider.
      if (i != 0 && layout.getChildCount() > 0)
      {
        ImageView divider = new ImageView(activity);
        divider.setBackgroundResource(R.drawable.public_divider);
        layout.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      }
      
      View itemView = LayoutInflater.from(activity).inflate(R.layout.writer_list_icon_text_item, null);
      View itemLayout = itemView.findViewById(R.id.writer_item_layout);
      ImageView itemImage = (ImageView)itemView.findViewById(R.id.writer_item_image);
      TextView itemText = (TextView)itemView.findViewById(R.id.writer_item_text);
      
      itemImage.setImageResource(iconResIds[i]);
      itemText.setText(labelResIds[i]);
      layout.addView(itemView);
      // The index stored as the tag tells the click handler which action to run.
      itemLayout.setTag(Integer.valueOf(i));
      itemLayout.setOnTouchListener(new View.OnTouchListener()
      {
        @Override
        public final boolean onTouch(View v, MotionEvent event)
        {
          // Returning false leaves the touch unconsumed, so the click listener still fires.
          return false;
        }
      });
      itemLayout.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View v)
        {
          String message = "@SampleDocsTeam";
          message = message + " #" + getFeedbackSubject() + "#";
          // Row 0 queries the targets again and shares the tagged message through the first match.
          // Row 1 sends the feedback mail, or shows a toast when no mail app exists. Either way
          // the popup is dismissed afterwards.
          if (((Integer)v.getTag()).intValue() == 0)
          {
            List<ResolveInfo> targets = queryShareTargets();
            if (targets.size() > 0)
              ShareHelper.shareTo(targets.get(0), activity, message, null);
          }
          else if (((Integer)v.getTag()).intValue() == 1)
          {
            if (EmailIntents.hasEmailApp(activity))
            {
              OfficeApp.getInstance().trackAppEvent("share_mail");
              EmailIntents.sendMailTo(activity, getFeedbackSubject(), getFeedbackToMail());
            }
            else
            {
              Toast.makeText(activity, activity.getString(R.string.documentmanager_noEmailApp), Toast.LENGTH_SHORT).show();
            }
          }
          dismissDialog();
        }
      });
    }
    if (hasShareTargets)
    {
    	View anchor = anchorView;
    	View view = dialogView;
    	// The content view is detached from any previous parent before ArrowPopupWindow hosts it,
    	// since a view can have only one parent.
    	ViewGroup parent = (ViewGroup) view.getParent();
    	if (parent != null)
    	{
    		parent.removeView(view);
    	}
      popupDialog = new ArrowPopupWindow(anchor, view);
      popupDialog.showAuto(true);
      return;
    }
    // Without the share row no popup is shown: the feedback mail opens directly, or a toast
    // reports that no email app exists.
    if (EmailIntents.hasEmailApp(activity))
    {
      OfficeApp.getInstance().trackAppEvent("share_mail");
      EmailIntents.sendMailTo(activity, getFeedbackSubject(), getFeedbackToMail());
      return;
    }
    Toast.makeText(activity, activity.getString(R.string.documentmanager_noEmailApp), Toast.LENGTH_SHORT).show();
  }

  public final List<ResolveInfo> queryShareTargets()
  {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("image/*");
    PackageManager packageManager = activity.getPackageManager();
    shareTargets = packageManager.queryIntentActivities(intent,
      PackageManager.MATCH_DEFAULT_ONLY);
    for (int i=shareTargets.size()-1; i>=0; i--)
    {
      ActivityInfo activityInfo = shareTargets.get(i).activityInfo;
      if (!ShareAppList.isSinaWeiboPackage(activityInfo.applicationInfo.packageName))
    	  shareTargets.remove(i);
    }
    return shareTargets;
  }

  public final boolean dismissDialog()
  {
    // Returns true only if a popup exists and was showing when dismissed.
    boolean dismissed = false;
    if ((popupDialog != null) && (popupDialog.isShowing()))
    {
      popupDialog.dismiss();
      dismissed = true;
    }
    return dismissed;
  }
}
