/*
 * Handles a tap on a book cover. Books at positions 0 and 1 always open in WordPlayerActivity; any
 * other book opens only when the adapter's loggedIn flag is set, and otherwise LoginActivity is
 * started.
 */
package com.tv189.ikenglish.adapter;

import android.content.Intent;
import android.view.View;

import com.tv189.education.user.activity.LoginActivity;
import com.tv189.ikenglish.activity.WordPlayerActivity;

class BookClickListener implements View.OnClickListener {

    final BookAdapter adapter;
    final int position;

    BookClickListener(BookAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Example: position 2 while logged out starts LoginActivity, while position 1 opens the
        // player either way.
        if (position < 2 || adapter.loggedIn) {
            Intent intent = new Intent(adapter.context, WordPlayerActivity.class);
            // The extras "1" and "2" carry the book's resource id and name, read from the
            // adapter's current list at click time.
            intent.putExtra("1", adapter.getBooks().get(position).getResourceId());
            intent.putExtra("2", adapter.getBooks().get(position).getName());
            adapter.context.startActivity(intent);
        } else {
            adapter.context.startActivity(new Intent(adapter.context, LoginActivity.class));
        }
    }
}
