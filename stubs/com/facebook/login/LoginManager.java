/*
 * Stand-in for the Facebook SDK's login. logInWithReadPermissions starts the stand-in's login
 * screen for a result (action com.facebook.standin.LOGIN, the permissions in "permissions"). Its
 * answer RESULT_OK with an "access_token" extra makes that the current token and calls onSuccess;
 * RESULT_CANCELED calls onCancel; any other answer calls onError.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
	public static final int REQUEST_CODE = 0xFB01;
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, data -> {
			String token = data == null ? null : data.getStringExtra("access_token");
			if (token == null) {
				throw new FacebookException("no access token");
			}
			AccessToken.setCurrentAccessToken(new AccessToken(token));
			return new LoginResult();
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent("com.facebook.standin.LOGIN")
				.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void logOut() {
		// Only the token is cleared here; the SDK's logOut also clears the current profile.
		AccessToken.setCurrentAccessToken(null);
	}
}
