/*
 * Receives the answer to a book-list request for MainActivity. A non-null answer has its info
 * handed to the activity's book data store, which is then set as the adapter of the book menu
 * list. Failures are only logged.
 */
package com.tv189.ikenglish.activity;

import android.util.Log;

import com.android.volley.VolleyError;
import com.tv189.education.user.util.HttpRequester;
import com.tv189.ikenglish.beans.BookBeans;

class BookInfoCallback implements HttpRequester.HttpCallback {
    final MainActivity activity;

    BookInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void handleBooks(BookBeans books) {
        if(books!=null){
            activity.bookDataStore.setBooks(books.getInfo());
            activity.bookMenuList.setAdapter(activity.bookDataStore);
        }
    }

    @Override
    public void onFailed(VolleyError volleyError) {
        if(volleyError!=null){
            Log.d(MainActivity.tag,"msg"+volleyError.getMessage());
        }
    }

    @Override
    public void onSuccess(Object object) {
        handleBooks((BookBeans) object);
    }
}
