/* Stand-in for the Facebook SDK's token tracker: the type and its callback only. */
package com.facebook;

public abstract class AccessTokenTracker {
	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
