/*
 * Background thread that downloads each lesson picture in list order and hands it to the UI
 * thread. Each loaded bitmap is wrapped as a drawable and sent to uiHandler as a ToPlay message,
 * which appends it as an animation frame. A picture whose bitmap comes back null is skipped, so
 * the animation can end up with fewer frames than pictureList. When the loop ends, the BitmapReady
 * flag keeps later setups from starting another download.
 */
package com.tv189.ikenglish.player;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.Log;

import com.tv189.ikenglish.common.ApiUrls;
import com.tv189.ikenglish.media.BitmapLoader;

class PictureLoader extends Thread {

    final PlaybackFragment owner;

    PictureLoader(PlaybackFragment owner) {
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
                Drawable aPicture = new BitmapDrawable(owner.currentBitmap);
                Log.d(PlaybackFragment.TAG, "==drawable==:" + aPicture.toString());
                Message iMsg = owner.uiHandler.obtainMessage(PlaybackFragment.ToPlay);
                iMsg.obj = aPicture;
                owner.uiHandler.sendMessage(iMsg);
            }
        }
        owner.addFlag(PlaybackFragment.BitmapReady);
    }

}
