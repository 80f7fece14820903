/*
 * Provides the contact toolbar shown next to a single cell's value. The call, SMS and email
 * buttons forward to a CellActionListener set by the owner, and a toggle button shows or hides the
 * group holding the other icons. The call button is visible only when the SIM state last read by
 * updateSimState matched, and that flag takes effect the next time the icon group is shown or
 * hidden. The static launchDialer lists the apps that handle a dial intent and drops some
 * packages. It then starts the only one left, offers a chooser, or shows a toast when none remain.
 */
package cn.norvavio.moffice.spreadsheet.view;

import cn.norvavio.moffice.R;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.LauncherItem;
import cn.norvavio.moffice.common.beans.LauncherList;
import cn.norvavio.moffice.spreadsheet.SpreadsheetTracker;
import cn.norvavio.moffice.spreadsheet.ui.ViewWidthAnimator;

import java.util.ArrayList;
import java.util.List;

import unnamed.PathUtil;

public class BackBoradExpandToolBarView extends LinearLayout
  implements View.OnClickListener
{
  /**
   * Packages left out of the dialer choice in launchDialer.
   */
  private static final String[] EXCLUDED_PACKAGES = { "com.android.bluetooth", "com.UCMobile", "xcxin.filexpert", "com.android.mms", "com.skype.raider", "com.google.android.apps.docs", "com.evernote" };
  private CellActionListener listener;
  private boolean hasSim;
  private ImageView mCall;
  private ImageView mEmail;
  private LinearLayout mOtherIcons;
  private boolean mOtherIconsShown;
  private ImageView mRemove;
  private ImageView mSms;
  private View rootView;

  public BackBoradExpandToolBarView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.rootView = ((LinearLayout)LayoutInflater.from(paramContext).inflate(R.layout.et_backboard_toolbar_view, null));
    addView(this.rootView, -1, -1);
    this.mOtherIcons = ((LinearLayout)findViewById(R.id.et_toolbar_other_icons_layout));
    this.mCall = ((ImageView)findViewById(R.id.et_backboard_PhoneBttn));
    this.mSms = ((ImageView)findViewById(R.id.et_backboard_MsmBttn));
    this.mEmail = ((ImageView)findViewById(R.id.et_backboard_EmailBttn));
    this.mRemove = ((ImageView)findViewById(R.id.et_backboard_rm));
    this.mCall.setOnClickListener(this);
    this.mSms.setOnClickListener(this);
    this.mEmail.setOnClickListener(this);
    this.mRemove.setOnClickListener(this);
    this.mOtherIconsShown = false;
    // Starts with the other icons hidden; hasSim is still false, so the call button starts hidden
    // too.
    updateOtherIcons(this.mOtherIconsShown);
  }

  /**
   * Sets the component on the passed intent, so the same intent object is retargeted on each call;
   * a missing activity shows a toast instead.
   */
  private static void startActivityForComponent(Activity paramActivity, ComponentName paramComponentName, Intent paramIntent, int paramInt)
  {
    try
    {
      paramIntent.setComponent(paramComponentName);
      paramActivity.startActivityForResult(paramIntent, paramInt);
      return;
    }
    catch (ActivityNotFoundException localActivityNotFoundException)
    {
      Toast.makeText(paramActivity, paramActivity.getString(R.string.et_dial_no_sys_match_activity), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Resolves ACTION_DIAL for paramString and builds a launcher item with icon and label for each
   * activity outside EXCLUDED_PACKAGES. It then picks by count: none shows a toast, one starts at
   * once, and several open a chooser whose selection dismisses the dialog and starts the chosen
   * component with paramInt as request code.
   */
  public static void launchDialer(final Activity paramActivity, String paramString, final int paramInt)
  {
    ArrayList localArrayList = new ArrayList();
    PackageManager localPackageManager = paramActivity.getPackageManager();
    final Intent localIntent = new Intent("android.intent.action.DIAL", Uri.parse(paramString));
    List localList = localPackageManager.queryIntentActivities(localIntent, 65536);
    for (int i = 0; i < localList.size(); i++)
    {
      ActivityInfo localActivityInfo2 = ((ResolveInfo)localList.get(i)).activityInfo;
      if (!PathUtil.contains(EXCLUDED_PACKAGES, localActivityInfo2.applicationInfo.packageName))
      {
        ComponentName localComponentName2 = new ComponentName(localActivityInfo2.applicationInfo.packageName, localActivityInfo2.name);
        Drawable localDrawable2 = localActivityInfo2.loadIcon(localPackageManager);
        String str2 = localActivityInfo2.loadLabel(localPackageManager).toString();
        LauncherItem localLauncherItem2 = new LauncherItem(localDrawable2, str2, localComponentName2);
        localArrayList.add(localLauncherItem2);
      }
    }
    if (localArrayList.isEmpty())
      Toast.makeText(paramActivity, paramActivity.getString(R.string.et_dial_no_sys_match_activity), Toast.LENGTH_SHORT).show();
    else if (localArrayList.size() == 1)
    {
      ComponentName localComponentName1 = ((LauncherItem)localArrayList.get(0)).componentName;
      startActivityForComponent(paramActivity, localComponentName1, localIntent, paramInt);
    }
    else
    {
      final CustomDialog localCustomDialog = new CustomDialog(paramActivity, CustomDialog.IconType.info);
      localCustomDialog.setTitleResLeft(R.string.et_dial_choose_app_dailog_title).setCustomView(new LauncherList(paramActivity, localArrayList, new LauncherList.OnLauncherItemSelectedListener()
      {
        public final void onLauncherItemSelected(ComponentName paramComponentName)
        {
          localCustomDialog.dismiss();
          BackBoradExpandToolBarView.startActivityForComponent(paramActivity, paramComponentName, localIntent, paramInt);
        }
      }));
      localCustomDialog.clearCustomPanelPadding();
      localCustomDialog.setPositiveButton(R.string.public_cancel, new DialogInterface.OnClickListener()
      {
        @Override
        public final void onClick(DialogInterface paramDialogInterface, int paramInt)
        {
          paramDialogInterface.dismiss();
        }
      });
      localCustomDialog.show();
    }
  }

  private void updateOtherIcons(boolean paramBoolean)
  {
    // The call button follows hasSim, independently of the requested group state.
    ImageView localImageView = this.mCall;
    int i = 8;
    if (this.hasSim)
      i = 0;
    localImageView.setVisibility(i);
    if (paramBoolean)
      this.mOtherIcons.setVisibility(View.VISIBLE);
    else
      this.mOtherIcons.setVisibility(View.GONE);
  }

  public final void updateSimState()
  {
	// Only one SIM state value sets hasSim, and the result is applied by the next updateOtherIcons
	// call.
	int i = ((TelephonyManager)getContext().getSystemService("phone")).getSimState();
	if (5 == i)
		this.hasSim = true;
	else
		this.hasSim = false;
  }

  public final boolean isOtherIconsShown()
  {
    return this.mOtherIconsShown;
  }

  public final void setOtherIconsShown(boolean paramBoolean)
  {
    // Sets the flag and applies it, unlike setShowOtherIcon, which only sets it.
    this.mOtherIconsShown = paramBoolean;
    updateOtherIcons(this.mOtherIconsShown);
  }

  @Override
  public void onClick(View paramView)
  {
    // Call, SMS and email do nothing without a listener, and SMS and email both call
    // sendCellMessage.
    if (paramView == this.mCall)
    {
      if (this.listener != null)
      {
        this.listener.dialCell();
        SpreadsheetTracker.trackEvent("et_backboard_contact");
      }
    }
    else if (paramView == this.mSms)
    {
      if (this.listener != null)
      {
        this.listener.sendCellMessage();
        SpreadsheetTracker.trackEvent("et_backboard_contact");
      }
    }
    else if (paramView == this.mEmail)
    {
      if (this.listener != null)
      {
        this.listener.sendCellMessage();
        SpreadsheetTracker.trackEvent("et_backboard_contact");
      }
    }
    else if (paramView == this.mRemove)
    {
      SpreadsheetTracker.trackEvent("et_backboard_contact_action");
      // The toggle flips the group, then calls collapseSimple when the group becomes shown and
      // expandSimple when it becomes hidden, passing the toggle button and the group.
      this.mOtherIconsShown = (!this.mOtherIconsShown);
      updateOtherIcons(this.mOtherIconsShown);
      boolean bool = this.mOtherIconsShown;
      if (this.mOtherIconsShown)
      {
        ViewWidthAnimator.collapseSimple(this.mRemove, this.mOtherIcons);
        return;
      }
      ViewWidthAnimator.expandSimple(this.mRemove, this.mOtherIcons);
    }
  }

  public void setPhoneOrMsgHelper(CellActionListener paramCellActionListener)
  {
    this.listener = paramCellActionListener;
  }

  public void setShowOtherIcon(boolean paramBoolean)
  {
    // Changes only the flag; visibility is not updated until setOtherIconsShown or the toggle
    // runs.
    this.mOtherIconsShown = paramBoolean;
  }

  /**
   * Implemented by the backboard, which acts on the text of the displayed cell.
   */
  public static abstract interface CellActionListener
  {
    public abstract void dialCell();

    public abstract void sendCellMessage();
  }
}
