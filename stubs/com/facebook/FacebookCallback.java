/* Stand-in for the Facebook SDK: the callback of a login, share or game request screen. */
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
