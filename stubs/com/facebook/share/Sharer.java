/* Stand-in for the Facebook SDK's sharer: the type of a share's result. */
package com.facebook.share;

public interface Sharer {
	/**
	 * No post id here, unlike the SDK's, which has getPostId.
	 */
	class Result {
	}
}
