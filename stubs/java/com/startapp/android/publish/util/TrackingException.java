/* Stand-in for the StartApp SDK's TrackingException, a failed tracking call. */
package com.startapp.android.publish.util;

public class TrackingException extends Exception {
}
