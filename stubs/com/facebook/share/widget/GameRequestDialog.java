/*
 * Stand-in for the Facebook SDK's game request dialog. show starts the stand-in's request screen
 * for a result (action com.facebook.standin.GAME_REQUEST, the text in "message"). A RESULT_OK
 * answer carries the "request" id and the "to" list of recipients (empty when absent) to
 * onSuccess; RESULT_CANCELED calls onCancel, any other answer onError.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
	public static final int REQUEST_CODE = 0xFB03;
	private final Activity activity;

	public GameRequestDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, data -> {
			Intent answer = data == null ? new Intent() : data;
			List<String> to = answer.getStringArrayListExtra("to");
			return new Result(answer.getStringExtra("request"), to == null ? new ArrayList<>() : to);
		});
	}

	public void show(GameRequestContent content) {
		activity.startActivityForResult(new Intent("com.facebook.standin.GAME_REQUEST")
				.putExtra("message", content.getMessage()), REQUEST_CODE);
	}

	public static class Result {
		private final String requestId;
		private final List<String> requestRecipients;

		Result(String requestId, List<String> requestRecipients) {
			this.requestId = requestId;
			this.requestRecipients = requestRecipients;
		}

		public String getRequestId() {
			return requestId;
		}

		public List<String> getRequestRecipients() {
			return requestRecipients;
		}
	}
}
