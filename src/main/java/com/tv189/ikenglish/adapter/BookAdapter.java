/*
 * Feeds a RecyclerView of books. Each row loads its cover through Glide from ApiUrls.resHost plus
 * the book's cover path, shows the book name, and gets a BookClickListener bound to its position.
 * The list comes in through setBooks and must be set before the RecyclerView asks for the count,
 * because books starts out null. loggedIn is only stored here; BookClickListener reads it at click
 * time to choose between opening the book and showing the login screen.
 */
package com.tv189.ikenglish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.tv189.ikenglish.R;
import com.tv189.ikenglish.beans.BookBeans;
import com.tv189.ikenglish.common.ApiUrls;
import com.tv189.ikenglish.viewholder.BookViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BookAdapter extends RecyclerView.Adapter {
    private static final int[] BOOK_COVERS = new int[]{
            R.drawable.a1, R.drawable.b1, R.drawable.a2, R.drawable.b2, R.drawable.a3,
            R.drawable.b3, R.drawable.a4, R.drawable.b4, R.drawable.a5, R.drawable.b5
    };
    private static final int[] BOOK_NAMES = new int[]{
            R.string.book_name_a1, R.string.book_name_b1, R.string.book_name_a2,
            R.string.book_name_b2, R.string.book_name_a3, R.string.book_name_b3,
            R.string.book_name_a4, R.string.book_name_b4, R.string.book_name_a5,
            R.string.book_name_b5
    };

    Context context;

    List<BookBeans.BookInfo> books;

    boolean loggedIn;

    public BookAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Requires setBooks to have run first; with books still null this call throws a
        // NullPointerException.
        return books.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BookViewHolder) holder, position);
    }

    public void bindItem(BookViewHolder holder, int position) {
        // The URL is a plain concatenation of the host and the cover path; if the load fails,
        // Glide shows book_cover_default instead.
        Glide.with(context).load(ApiUrls.resHost + books.get(position).getCoverPath())
                .error(R.drawable.book_cover_default).into(holder.coverImage);
        holder.nameText.setText(books.get(position).getName());
        // A new listener is built on each bind, so it always carries the position this holder was
        // last bound to.
        holder.coverImage.setOnClickListener(new BookClickListener(this, position));
    }

    public void setBooks(List<BookBeans.BookInfo> books) {
        // A non-empty list is kept by reference, and an empty one is replaced by a fresh
        // ArrayList; a null argument throws here. The view is not notified, so callers redraw with
        // clear().
        if (!books.isEmpty()) {
            this.books = books;
        } else {
            this.books = new ArrayList<>();
        }

    }

    /**
     * Takes effect on the next click without a redraw, because the listener reads the field only
     * when it fires.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Redraws the grid after a login change; the books are kept.
     */
    public void clear() {
        notifyDataSetChanged();
    }

    public BookViewHolder createItemHolder(ViewGroup parent, int position) {
        // Passing parent with attachToRoot false applies the parent's layout params and leaves
        // attaching the row to the RecyclerView.
        View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bookmune_item, parent, false);
        return new BookViewHolder(convertView);
    }

    public List<BookBeans.BookInfo> getBooks() {
        return books;
    }
}
