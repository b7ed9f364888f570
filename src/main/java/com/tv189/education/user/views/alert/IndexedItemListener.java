package com.tv189.education.user.views.alert;

public interface IndexedItemListener {
    /**
     * Receives the AlertView as item and the position of the chosen button.
     */
    public void onItemSelected(Object item, int index);
}
