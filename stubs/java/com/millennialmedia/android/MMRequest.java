/* Stand-in for the Millennial Media SDK's MMRequest, the (empty) parameters of an ad request. */
package com.millennialmedia.android;

public class MMRequest {
}
