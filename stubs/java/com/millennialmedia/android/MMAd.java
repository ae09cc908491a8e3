/* Stand-in for the Millennial Media SDK's MMAd type, the ad a RequestListener is told about. */
package com.millennialmedia.android;

public interface MMAd {
}
