/*
 * Builds an email intent with subject, body, recipient and attachment Uri, then asks the
 * PackageManager which activities can handle it and drops any whose package is in
 * IGNORED_PACKAGES. If none remain it shows a toast, if one remains it starts that one directly,
 * and if several remain it shows a CustomDialog so the user can pick. The public send methods all
 * go through sendEmail or sendMailTo. Both of those end in launchEmailComponent, which pins the
 * chosen component onto the same intent and starts it.
 */
package unnamed;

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
import android.widget.Toast;

import cn.norvavio.R;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.LauncherItem;
import cn.norvavio.moffice.common.beans.LauncherList;

import java.util.ArrayList;
import java.util.List;

public final class EmailIntents {
	
	/** 用以忽略的包 **/
	private static final String[] IGNORED_PACKAGES = {
			"com.android.bluetooth",
			"com.UCMobile",
			"xcxin.filexpert",
			"com.android.mms",
			"com.skype.raider",
			"com.google.android.apps.docs",
			"com.evernote",
			"com.mediatek.bluetooth"
	};

	/**
	 * Setting the component on the caller's intent makes Android start exactly that activity
	 * instead of resolving again; the intent object itself is changed, not copied. A negative
	 * requestCode, such as the -1 passed by the non-result entry points, makes
	 * startActivityForResult behave like a plain start with no result delivered back. If the
	 * component has gone since the query, the ActivityNotFoundException becomes the same
	 * no-email-app toast used when nothing is found.
	 */
	private static void launchEmailComponent(
			Activity owner,
			ComponentName component,
			Intent intent,
			int requestCode) {
		try {
			intent.setComponent(component);
			owner.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(owner,
					owner.getString(R.string.documentmanager_noEmailApp),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 通过文档地址利用其他应用传输文档
	 * 
	 * @param owner
	 *            发起的 Activity
	 * 
	 * @param uri
	 *            附件的 Uri
	 */
	public static void shareByEmail(Activity owner, Uri uri) {
		// -1 asks for no activity result; see launchEmailComponent.
		sendEmail(owner, uri, null, null, null, -1);
	}

	/**
	 * 通过文档地址利用其他应用传输文档
	 * 
	 * @param owner
	 *            发起的 Activity
	 * 
	 * @param uri
	 *            附件的 Uri
	 * 
	 * @param requestCode
	 *            回调参数
	 */
	public static void shareByEmailForResult(Activity owner, Uri uri,
			final int requestCode) {
		sendEmail(owner, uri, null, null, null, requestCode);
	}
	
	/**
	 * @param owner
	 *            发起的 Activity
	 * 
	 * @param uri 
	 * 
	 * @param subject 主题
	 * 
	 * @param text 发送内容
	 * 
	 * @param destAddr 
	 * 
	 * @param requestCode
	 *            回调
	 * 
	 * @see #composeEmail(Activity, String, String)
	 */
	private static void sendEmail(final Activity owner, Uri uri,
			String subject, String text, String destAddr, final int requestCode) {
		final List<LauncherItem> launcherItems = new ArrayList<LauncherItem>();
		final PackageManager packageMgr = owner.getPackageManager();
		//初始化Intent
		final Intent intent = new Intent(Intent.ACTION_SEND);
        //此项规定了intent的数据类型(MIME)
		intent.setType("message/rfc822");
		//如果收信人地址不为空则将其放在intent中
		if (destAddr != null)
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { destAddr });
		//在intent中创建主题
		intent.putExtra(Intent.EXTRA_SUBJECT, subject == null ? "" : subject);
		// A null subject or text is sent as an empty string rather than left absent.
		intent.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
		//附件的uri
		if (uri != null)
			intent.putExtra(Intent.EXTRA_STREAM, uri);

		// query all activities that able for handle this
		// intent.获取能够发送该intent的活动
		List<ResolveInfo> activities = packageMgr.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// The query used MATCH_DEFAULT_ONLY, so only activities that accept implicit starts are
		// listed. Each survivor becomes a LauncherItem holding its icon, label and explicit
		// ComponentName.
		int numActivities = activities.size();
		//遍历
		for (int i = 0; i < numActivities; i++) {
			ResolveInfo info = activities.get(i);
			ActivityInfo actInfo = info.activityInfo;
			//忽略列表中的应用
			if (PathUtil.contains(IGNORED_PACKAGES, actInfo.applicationInfo.packageName))
				continue;
			//创建启动器
			ComponentName componentName = new ComponentName(
					actInfo.applicationInfo.packageName, actInfo.name);
			Drawable icon = actInfo.loadIcon(packageMgr);
			String name = actInfo.loadLabel(packageMgr).toString();
			launcherItems.add(new LauncherItem(icon, name, componentName));
		}

		// There are three outcomes: an empty list shows a toast and starts nothing, exactly one
		// app is started at once with no dialog, and two or more are offered in a chooser dialog.
		if (launcherItems.isEmpty()) {
			//没有可用的邮件应用时提示
			Toast.makeText(owner,
					owner.getString(R.string.documentmanager_noEmailApp),
					Toast.LENGTH_SHORT).show();
		}else if (launcherItems.size() == 1){
            //仅存在一个可用的发送邮箱时，直接启动改component
			launchEmailComponent(owner, launcherItems.get(0).componentName, intent, requestCode);
		}else {
			final CustomDialog dialog = new CustomDialog(owner, CustomDialog.IconType.none);
			dialog.setTitleResLeft(R.string.documentmanager_chooseEmail).setCustomView(new LauncherList(
							owner, launcherItems,
							new LauncherList.OnLauncherItemSelectedListener() {
								@Override
								public void onLauncherItemSelected(
										ComponentName componentName) {
									// Dismissing first keeps the dialog from staying over the
									// owner while the chosen app starts; the captured intent then
									// gets that component set.
									dialog.dismiss();
									launchEmailComponent(owner, componentName, intent,
											requestCode);
								} }
					)
			);
			//取消客户面板填塞
			dialog.clearCustomPanelPadding();
			//“取消”按钮
			dialog.setPositiveButton(R.string.public_cancel,
					new DialogInterface.OnClickListener() {

						// The positive slot carries the cancel label and only closes the dialog,
						// so nothing is launched and no result is produced.
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			dialog.show();
		}
	}

	public static void composeEmail(Activity owner, String subject,
			String destAddr) {
		// Passes no attachment and a null body, which sendEmail turns into an empty EXTRA_TEXT.
		sendEmail(owner, null, subject, null, destAddr, -1);
	}

	public static void composeEmailWithText(Activity owner, String subject,
			String text, String destAddr) {
		sendEmail(owner, null, subject, text, destAddr, -1);
	}
	
	/**
	 * Follows the same flow as sendEmail but uses ACTION_SENDTO and a mailto: Uri built by
	 * appending address unchanged. The subject is passed as given, including null, and every
	 * launch uses -1, so no result ever comes back.
	 */
	public static void sendMailTo(final Activity owner, String subject, String address) {
		final List<LauncherItem> launcherItems = new ArrayList<LauncherItem>();
		final PackageManager packageMgr = owner.getPackageManager();
		final Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setType("message/rfc822");
		intent.setData(Uri.parse("mailto:" + address));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, "");
		// query all activities that able for handle this intent.
		List<ResolveInfo> activities = packageMgr.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		int numActivities = activities.size();
		for (int i = 0; i < numActivities; i++) {
			ResolveInfo info = activities.get(i);
			ActivityInfo actInfo = info.activityInfo;
			if (PathUtil.contains(IGNORED_PACKAGES, actInfo.applicationInfo.packageName))
				continue;
			ComponentName componentName = new ComponentName(
					actInfo.applicationInfo.packageName, actInfo.name);
			Drawable icon = actInfo.loadIcon(packageMgr);
			String name = actInfo.loadLabel(packageMgr).toString();
			launcherItems.add(new LauncherItem(icon, name, componentName));
		}

		if (launcherItems.isEmpty()) {
			Toast.makeText(owner,
					owner.getString(R.string.documentmanager_noEmailApp),
					Toast.LENGTH_SHORT).show();
		}else if (launcherItems.size() == 1){
			launchEmailComponent(owner, launcherItems.get(0).componentName, intent, -1);
		}else {
			final CustomDialog dialog = new CustomDialog(owner, CustomDialog.IconType.none);
			dialog.setTitleResLeft(R.string.documentmanager_chooseEmail).setCustomView(new LauncherList(
							owner, launcherItems, new LauncherList.OnLauncherItemSelectedListener() {
						@Override
						public void onLauncherItemSelected(ComponentName componentName) {
							dialog.dismiss();
							launchEmailComponent(owner, componentName, intent, -1);
						}
			}));
			dialog.clearCustomPanelPadding();
			dialog.setPositiveButton(R.string.public_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.show();
		}
	}
	
	/**
	 * Counts every activity for ACTION_SEND with message/rfc822 without skipping IGNORED_PACKAGES,
	 * so true does not guarantee that sendEmail will find a choice to offer.
	 */
	public static boolean hasEmailApp(Context context) {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		List<ResolveInfo> activities = packageManager.queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		return activities.size() > 0;
	}
}
