/* Stand-in for the Millennial Media SDK's MMException, a failed request with its error code. */
package com.millennialmedia.android;

public class MMException extends Exception {
	private final int code;

	public MMException(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
