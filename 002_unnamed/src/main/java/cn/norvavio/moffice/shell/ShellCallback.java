/*
 * Callbacks a host supplies to shell components. They cover state queries such as saving, locked,
 * night mode, read-only and feature flags, toolbar and fullscreen control, the user name, save
 * start and end notices, and access to the mode manager.
 */
package cn.norvavio.moffice.shell;

public interface ShellCallback {
	
	public void refreshState();
	
	public boolean isFeatureEnabled(int feature);
	
	public void enableFeature(int feature);
	
	public boolean isSaving();
	
	public boolean isLocked();
	
	public boolean isNightMode();
	
	public boolean isReadOnly();
	
	public void onExit();
	
	public ViewModeManager getModeManager();

	public void setFullscreen(boolean full);
	
	public void showToolbar();
	
	public void hideToolbar();
	
	public String getUserName();
	
	public void setUserName(String username);

	public void onSaveStart();
	
	public void onSaveEnd();

}
