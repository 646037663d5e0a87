/*
 * Stand-in for the Facebook SDK's Graph request, answered by a stand-in Graph server on the main
 * looper: the friends are those held in the system property facebook.friends (a JSON array, none
 * when unset), at most as many as the "limit" parameter. Without a current token it answers an
 * error and no array.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

public class GraphRequest {
	public interface GraphJSONArrayCallback {
		void onCompleted(JSONArray objects, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final GraphJSONArrayCallback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
		this.accessToken = accessToken;
		this.callback = callback;
	}

	public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/**
	 * Answers on the main looper from the facebook.friends property, where the SDK sends a Graph
	 * API call over the network. A missing token gives an error here without any server.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (accessToken == null) {
				callback.onCompleted(null, new GraphResponse(new FacebookRequestError()));
				return;
			}
			try {
				JSONArray friends = new JSONArray(System.getProperty("facebook.friends", "[]"));
				int limit = Integer.parseInt(parameters.getString("limit", String.valueOf(friends.length())));
				JSONArray page = new JSONArray();
				for (int i = 0; i < friends.length() && i < limit; i++) {
					page.put(friends.get(i));
				}
				callback.onCompleted(page, new GraphResponse(null));
			} catch (JSONException | NumberFormatException e) {
				callback.onCompleted(null, new GraphResponse(new FacebookRequestError()));
			}
		});
	}
}
