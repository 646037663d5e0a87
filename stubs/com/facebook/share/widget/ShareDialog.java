/*
 * Stand-in for the Facebook SDK's share dialog. It can always show; show refuses a photo that has
 * no bitmap with a FacebookException, as the SDK's content check does, else starts the
 * stand-in's share screen for a result (action com.facebook.standin.SHARE). RESULT_OK calls
 * onSuccess, RESULT_CANCELED onCancel, any other answer onError.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
	public static final int REQUEST_CODE = 0xFB02;
	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Always true here; the SDK's canShow checks whether that content type can be shown, and
	 * photos need the Facebook app.
	 */
	public static boolean canShow(Class<?> contentType) {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, data -> new Sharer.Result());
	}

	public void show(SharePhotoContent content) {
		for (SharePhoto photo : content.getPhotos()) {
			if (photo.getBitmap() == null) {
				throw new FacebookException("a photo has no bitmap");
			}
		}
		activity.startActivityForResult(new Intent("com.facebook.standin.SHARE")
				.putExtra("photos", content.getPhotos().size()), REQUEST_CODE);
	}
}
