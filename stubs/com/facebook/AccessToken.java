/* Stand-in for the Facebook SDK's access token: the token text, and the current token. */
package com.facebook;

public class AccessToken {
	private static AccessToken currentAccessToken;
	private final String token;

	public AccessToken(String token) {
		this.token = token;
	}

	public static AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		// Only a static field here; the SDK also persists the token.
		currentAccessToken = accessToken;
	}

	public String getToken() {
		return token;
	}
}
