package com.tv189.education.user.views.alert;

public interface OnDismissListener {

	/**
	 * Receives the dismissed AlertView as a plain Object.
	 */
	public void onDismiss(Object alertView);

}
