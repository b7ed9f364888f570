package com.tv189.education.user.views.alert;

public interface SingleItemListener {

	/**
	 * Receives the selected item as a plain Object.
	 */
	public void onItemSelected(Object item);

}
