/*
 * Stand-in for the Facebook SDK's callback manager. The stand-in's screens answer as any Android
 * screen does, through onActivityResult: each registration owns a request code, and its answer
 * goes to its callback: RESULT_OK to onSuccess with what the parser reads from the data,
 * RESULT_CANCELED to onCancel, any other answer (or a parser's FacebookException) to onError.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public interface ResultParser<RESULT> {
		RESULT parse(Intent data);
	}

	private interface Handler {
		void handle(int resultCode, Intent data);
	}

	private final Map<Integer, Handler> handlers = new HashMap<>();

	public <RESULT> void registerCallback(int requestCode, final FacebookCallback<RESULT> callback,
			final ResultParser<RESULT> parser) {
		handlers.put(requestCode, (resultCode, data) -> {
			if (resultCode == Activity.RESULT_CANCELED) {
				callback.onCancel();
				return;
			}
			try {
				if (resultCode != Activity.RESULT_OK) {
					throw new FacebookException("result code " + resultCode);
				}
				callback.onSuccess(parser.parse(data));
			} catch (FacebookException e) {
				callback.onError(e);
			}
		});
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Handler handler = handlers.get(requestCode);
		if (handler == null) {
			return false;
		}
		handler.handle(resultCode, data);
		return true;
	}
}
