/*
 * Holds one cloud account's settings: the service record found by the liveSpace string resource,
 * plus the auto-login flag and token kept in AccountPrefs. loadSettings fills both at construction
 * and saveSettings writes both back. The getters and setters that touch accountInfo need
 * loadSettings to have found a service.
 */
package cn.norvavio.moffice.common.livespace;

import android.content.Context;

import cn.norvavio.moffice.R;

import unnamed.AccountPrefs;
import unnamed.CloudService2;
import unnamed.CloudServiceDatabase;

public final class LiveSpaceAccount
{
	private Context context;
	private CloudServiceDatabase store;
	private AccountPrefs preferences;

	private CloudService2 accountInfo;
	private boolean syncEnabled;
	private String account;
	
	public void setSyncEnabled(boolean enabled)
	{
		syncEnabled = enabled;
	}
	
	public void setAccount(String newAccount)
	{
		this.account = newAccount;
	}
	
	public LiveSpaceAccount(Context context)
	{
		super();
		this.context = context;
		this.store = new CloudServiceDatabase(context);
		
		preferences = new AccountPrefs(context);
		
		loadSettings();
	}
	
	public String getDomain()
	{
		return accountInfo.info3;
	}
	
	public String getUsername()
	{
		return accountInfo.info1;
	}
	
	public void loadSettings()
	{
		// Load object state
		CloudService2[] services = this.store.queryServicesByName(
				context.getString(R.string.documentmanager_liveSpace));
		if (services != null && services.length > 0)
		{
			// Only the first matching service is used; when none matches, accountInfo keeps its
			// earlier value.
			accountInfo = services[0];
		}
		
		syncEnabled = preferences.isAutoLogin();
		account = preferences.getToken();
	}
	
	public void saveSettings()
	{
		// The service record is matched by its own name when written back, so the name must stay
		// unchanged between load and save.
		this.store.updateService(accountInfo.name, accountInfo);
		
		preferences.setAutoLogin(syncEnabled);
		preferences.setToken(account);
	}

	public void setExtra(String id, String path)
	{
		this.accountInfo.setEncodedInfos(id, path);
	}
	
	public String getToken()
	{
		return accountInfo.getDecodedInfo1();
	}
	
	public String getSecret()
	{
		return accountInfo.getDecodedInfo2();
	}
	
	public void setDomain(String domain)
	{
		this.accountInfo.info3 = domain;
	}
	
	public void setPassword(String aUserPassword)
	{
		accountInfo.info2 = aUserPassword;
	}
	
	/**
	 * @return service instance key
	 */
	public String getKey()
	{
		return accountInfo.key;
	}
	
	/**
	 * @return the stored account
	 */
	public String getAccount()
	{
		return account;
	}
	
	public boolean isSyncEnabled()
	{
		return syncEnabled;
	}
}
