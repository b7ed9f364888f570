/*
 * Background thread used by setupAnimation to download the lesson pictures in list order and pass
 * them to the UI thread as ToPlay messages. PicturePlaybackHandler appends each one as a 3-second
 * frame. A picture whose bitmap comes back null is skipped, so the frame count may be lower than
 * pictureList.size(). When done, it sets BitmapReady so later setups start no further loader.
 */
package com.tv189.ikenglish.player;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.Log;

import com.tv189.ikenglish.common.ApiUrls;
import com.tv189.ikenglish.media.BitmapLoader;

class ResourcePictureLoader extends Thread {

    final PlaybackFragment owner;

    ResourcePictureLoader(PlaybackFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        for (int i = 0; i < owner.pictureList.size(); ++i) {
            owner.currentBitmap =
                    BitmapLoader.loadBitmap(ApiUrls.resHost + owner.pictureList.get(i).getFilepath());
            if (owner.currentBitmap != null) {
                Log.d(PlaybackFragment.TAG, "==bitmap==:" + owner.currentBitmap.toString());
                // Passing the context's Resources gives the drawable the display density;
                // owner.context is read here from the worker thread.
                Drawable aPicture = new BitmapDrawable(owner.context.getResources(),
                        owner.currentBitmap);
                Log.d(PlaybackFragment.TAG, "==drawable==:" + aPicture.toString());
                Message iMsg = owner.uiHandler.obtainMessage(PlaybackFragment.ToPlay);
                iMsg.obj = aPicture;
                owner.uiHandler.sendMessage(iMsg);
            }
        }
        owner.addFlag(PlaybackFragment.BitmapReady);
    }

}
