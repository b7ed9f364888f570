/*
 * Handles one step of a chain that fetches the content of each courseware in a unit for
 * WordPlayerActivity. Each answer becomes one fragment: an AudioPlayerFragment when the content
 * has a video, otherwise a PlaybackFragment. That fragment is appended to the activity's fragments
 * list, and a tab named after the courseware is added. The callback then requests the next
 * courseware through a new instance whose remaining count is one lower, or, after the last one,
 * binds all fragments to the view pager. Because each request starts only after the previous
 * answer arrives, fragments and tabs are added in list order.
 */
package com.tv189.ikenglish.activity;

import android.util.Log;

import com.android.volley.VolleyError;
import com.tv189.education.user.util.HttpRequester;
import com.tv189.ikenglish.beans.CourseContentBeans;
import com.tv189.ikenglish.beans.CourseWaresBeans;
import com.tv189.ikenglish.player.AudioPlayerFragment;
import com.tv189.ikenglish.player.PlaybackFragment;
import com.tv189.ikenglish.adapter.CoursePagerAdapter;

import java.util.List;

class CoursewareContentCallback implements HttpRequester.HttpCallback {
    final WordPlayerActivity activity;

    final List courseware;

    /**
     * Count of coursewares still to handle, this one included. The current item is at index size
     * minus remaining: with 3 items, remaining 3 means item 0 and remaining 1 means item 2.
     */
    final int remaining;

    final int unitIndex;

    CoursewareContentCallback(WordPlayerActivity activity, List courseware, int remaining, int unitIndex) {
        this.activity = activity;
        this.courseware = courseware;
        this.remaining = remaining;
        this.unitIndex = unitIndex;
    }

    public void handleCourseware(CourseWaresBeans coursewareDetail) {
        if(coursewareDetail!=null){
            // Only the first info entry's content is read; it is a JSON string that the activity's
            // helpers each parse.
            String content = coursewareDetail.getInfo().get(0).getContent();
            String videoUrl = activity.getVideoUrl(content);
            List<CourseContentBeans.AudioBean> audios = activity.getAudioList(content);
            CourseContentBeans.BgmBean bgm =activity.getBgm(content);
            String isHaveVideo = activity.getContentType(content);
            // getContentType gives "1" only for a video with a non-empty file path, so content
            // that fails to parse takes the picture branch.
            if(isHaveVideo.equals("1")){
                activity.videoFragment =new AudioPlayerFragment();
                activity.videoFragment.setData(videoUrl, audios, bgm);
                activity.fragments.add(activity.videoFragment);
            }else{
                List<CourseContentBeans.Picture> pictures=activity.getPictures(content);
                activity.pictureFragment =new PlaybackFragment();
                // Without both pictures and audios, the fragment is still added and tabbed but
                // gets no data.
                if(pictures!=null&&audios!=null)
                    activity.pictureFragment.setData(pictures,audios, bgm);
                activity.fragments.add(activity.pictureFragment);
            }
            // The tab title comes from the same list item whose content was just handled.
            activity.tabLayout.addTab(activity.tabLayout.newTab().setText(((CourseWaresBeans.InfoBean) courseware.get(courseware.size()-remaining)).getName()));
            int left = remaining - 1;
            // After the last item, the pager adapter is created on first use. Otherwise the
            // existing adapter gets the new lists and the pager returns to page 0. The offscreen
            // limit equals the fragment count, so every page stays loaded.
            if(left == 0){
                if(activity.pagerAdapter ==null){
                    activity.pagerAdapter =new CoursePagerAdapter(activity.getSupportFragmentManager(), activity.fragments, courseware);
                    activity.viewPager.setOffscreenPageLimit((activity.fragments).size());
                    activity.viewPager.setAdapter(activity.pagerAdapter);
                    activity.tabLayout.setupWithViewPager(activity.viewPager);
                }else{
                    activity.pagerAdapter.setData(activity.fragments, courseware);
                    activity.pagerAdapter.notifyDataSetChanged();
                    activity.viewPager.setCurrentItem(0);
                    activity.viewPager.setOffscreenPageLimit((activity.fragments).size());
                }
            }else{
                // The next item sits at size minus left. With 3 items and remaining 3, left is 2,
                // so item 1 is requested next.
                activity.loadCoursewareContent(unitIndex,((CourseWaresBeans.InfoBean) courseware.get(courseware.size()-left)).getCoursewareId(), courseware, left);
            }
        }
    }

    @Override
    public void onFailed(VolleyError volleyError) {
        // A failure is only logged, so the chain stops here and the pager keeps what it had.
        if(volleyError!=null){
            Log.i(WordPlayerActivity.TAG,"requestCoursewares:"+volleyError.toString());
        }
    }

    @Override
    public void onSuccess(Object object) {
        handleCourseware((CourseWaresBeans) object);
    }
}
