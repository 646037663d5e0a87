/* Stand-in for the Facebook SDK's login button: the type only. */
package com.facebook.login.widget;

/**
 * Not a view here, unlike the SDK's, which is a Button.
 */
public class LoginButton {
}
