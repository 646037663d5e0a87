/* Stand-in for the Facebook SDK's login result: the type only; the token is made current. */
package com.facebook.login;

public class LoginResult {
}
