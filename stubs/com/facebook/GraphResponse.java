/* Stand-in for the Facebook SDK's Graph response: an error, or null when the request succeeded. */
package com.facebook;

public class GraphResponse {
	private final FacebookRequestError error;

	public GraphResponse(FacebookRequestError error) {
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
