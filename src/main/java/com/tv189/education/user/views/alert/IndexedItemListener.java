package com.tv189.education.user.views.alert;

public interface IndexedItemListener {
    /**
     * Like SingleItemListener, but also passes the item's position.
     */
    public void onItemSelected(Object item, int index);
}
