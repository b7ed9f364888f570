/*
 * Reacts to a tap on the share board. The two copy entries only show a toast. Every other platform
 * gets a web link card with a title, a description and the app icon as thumbnail, shared through
 * the activity's shareListener, which then receives the outcome.
 */
package com.tv189.education.user.activity;

import android.widget.Toast;

import com.tv189.education.user.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

class ShareBoardClickHandler implements ShareBoardlistener {

    final NewUserCenterActivity activity;

    ShareBoardClickHandler(NewUserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

        // Entries are told apart by their display key string; a null mShowWord would throw
        // NullPointerException here.
        if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy")) {
            Toast.makeText(activity, "复制文本按钮", Toast.LENGTH_LONG).show();
        } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
            Toast.makeText(activity, "复制链接按钮", Toast.LENGTH_LONG).show();
        } else {
            UMImage image = new UMImage(activity, R.drawable.share_icon);

            UMWeb web = new UMWeb("http://portal.example:18097/akyy_portal/share.html");
            web.setTitle("看视频学英语教材，测评+配音");//标题
            web.setDescription("下载APP,一起看英语，推荐你试试");//描述
            web.setThumb(image);

            // share_media is the platform picked on the board, so the card goes only to that one.
            new ShareAction(activity).withMedia(web)
                    .setPlatform(share_media)
                    .setCallback(activity.shareListener).share();
        }
    }
}
