/*
 * Plain user record whose copy makes a new instance with the same four field values;
 * DetailedFileNode copies its members with it.
 */
package unnamed;

public final class UserInfo {
	
	public String userId;
	public String displayName;
	public String alias;
	public String email;
	
	public final UserInfo copy() {
		UserInfo result = new UserInfo();
		result.userId = userId;
		result.displayName = displayName;
		result.alias = alias;
		result.email = email;
		return result;
	}
	
}
