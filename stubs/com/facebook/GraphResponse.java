/* Stand-in for the Facebook SDK's Graph response: the error text, null on success. */
package com.facebook;

public class GraphResponse {
	final String error;

	GraphResponse(String error) {
		this.error = error;
	}
}
