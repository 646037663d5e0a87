/* Stand-in for the Facebook SDK's Graph response: the type only; an error answers no array. */
package com.facebook;

public class GraphResponse {
}
