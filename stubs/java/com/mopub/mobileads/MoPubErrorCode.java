/* Stand-in for the MoPub SDK's MoPubErrorCode; the silent stand-in never fails a banner, so it names no error. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
