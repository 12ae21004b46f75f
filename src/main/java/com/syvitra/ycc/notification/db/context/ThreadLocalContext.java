/*
 * Keeps one UserInfoContext per thread; get returns null where none was set.
 */
package com.syvitra.ycc.notification.db.context;

public class ThreadLocalContext
{
	private static final ThreadLocal<UserInfoContext> userInfoContext = new ThreadLocal<UserInfoContext>();
	
	public static UserInfoContext getUserInfoContext()
	{
		return userInfoContext.get();
	}
	
	public static void setUserInfoContext(final UserInfoContext info)
	{
		userInfoContext.set(info);
	}
	
	public static void unsetUserInfoContext()
	{
		// Clears this thread's slot so a reused thread doesn't keep a stale context.
		userInfoContext.remove();
	}
	
}
