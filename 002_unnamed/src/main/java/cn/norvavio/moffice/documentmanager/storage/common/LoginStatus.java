/*
 * Outcome of a cloud login: success, rejected login, or connection failure.
 */
package cn.norvavio.moffice.documentmanager.storage.common;

public enum LoginStatus {

	/** 登录成功*/
	OK,
	
	/** 登录失败*/
	LOGINFALSE,
	
	/** 网络连接失败*/
	CONNECTIONERROR,
}
