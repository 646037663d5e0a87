/* Stand-in for the Facebook SDK's Graph request error: the type only. */
package com.facebook;

/**
 * Carries no error code or message here, unlike the SDK's error.
 */
public class FacebookRequestError {
}
