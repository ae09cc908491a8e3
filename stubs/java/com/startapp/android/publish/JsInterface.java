/* Stand-in for the StartApp SDK's JsInterface: the object a wall page reaches as a JavaScript interface; its close() runs the close callback it was given. */
package com.startapp.android.publish;

import android.webkit.JavascriptInterface;

public class JsInterface {
	private final Runnable onClose;

	public JsInterface(Runnable onClose) {
		this.onClose = onClose;
	}

	@JavascriptInterface
	public void close() {
		onClose.run();
	}
}
