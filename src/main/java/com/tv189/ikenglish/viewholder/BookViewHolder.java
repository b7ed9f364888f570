/*
 * Holds the views of one book item, looked up once when the holder is created, so binding can set
 * the cover, name and download markers without further findViewById calls.
 */
package com.tv189.ikenglish.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tv189.ikenglish.R;

/**
 * The view holder for book item
 */
public class BookViewHolder extends RecyclerView.ViewHolder {

    public ImageView coverImage;
    public TextView nameText;
    /**
     * Kept as a plain View because the code uses it only as a view, not as a specific widget. Any
     * field is null if its id is missing from the item layout.
     */
    public View undownloadView;
    public ImageView undownloadFlag;

    public BookViewHolder(View itemView) {
        super(itemView);
        coverImage = (ImageView) itemView.findViewById(R.id.iv_book_cover);
        nameText = (TextView) itemView.findViewById(R.id.tv_book_name);
        undownloadView = itemView.findViewById(R.id.undownloadView);
        undownloadFlag = (ImageView) itemView.findViewById(R.id.iv_undownload_flag);
    }

}
