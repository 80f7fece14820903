/*
 * Abstract full-screen LinearLayout panel for one cloud storage account, built from a host Storage
 * and a CloudService2 setting. Subclasses supply the view, the login check, folder opening and
 * cleanup. dispatchLoginState sends control to onLoginRequired or onLoggedIn, and the final
 * helpers pass saving, refreshing and showing on to the host Storage.
 */
package cn.norvavio.moffice.documentmanager.storage.common;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.documentmanager.storage.Storage;

import unnamed.CloudService2;

public abstract class CloudStorage extends LinearLayout {

	public Storage storage;
	public CloudService2 setting;
	public ActivityController activityController;
	
	/**
	 * The Storage must be non-null, because the view's context and the activity controller are
	 * both read from it before anything else is set.
	 */
	public CloudStorage(Storage storage, CloudService2 setting) {
		super(storage.getContext());
		this.activityController = storage.activity;
		this.storage = storage;

		this.setting = setting;
		
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	/** 初始化界面*/
	public abstract void initView();
	
	/** 保存设置*/
	public final void saveSetting() {
		storage.setStorageSetting(setting);
	}

	/** 是否以登录*/
	public abstract boolean isLoggedIn();
	
	/** 分发登录状态事件*/
	public final void dispatchLoginState() {
		if (!isLoggedIn())
			onLoginRequired();
		else
			onLoggedIn();
	}
	
	/** 需要登录*/
	public abstract void onLoginRequired();
	
	/** 已经登录*/
	public abstract void onLoggedIn();

	/** 刷新Storage*/
	public final void refreshStorage() {
		storage.notifyTabChange();
	}

	/** 显示Storage*/
	public final void showStorage() {
		storage.show();
	}

	/** 打开文件夹*/
	public abstract void openFolder(String folder);
	
	/** 释放Storage对应的资源*/
	public abstract void release();

}
