/*
 * Builds a frame-by-frame animation in code from two parallel arrays, one of drawable ids and one
 * of per-frame durations in milliseconds. It attaches the animation to an image view and plays it
 * once as soon as the screen is created.
 */
package com.tv189.ikenglish.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tv189.ikenglish.R;

public class AnimationActivity extends Activity implements View.OnClickListener {
    //定义序列帧动画

    private AnimationDrawable animationDrawable;

    //动画所需要的图片
    private int[] frameIds = new int[]{
            R.drawable.arrow_down,
            R.drawable.ic_launcher,
            R.drawable.arrow_down,
            R.drawable.ic_launcher,
            R.drawable.arrow_down,
            R.drawable.ic_launcher,
    };

    //动画所需要的播放时长
    private int[] frameDurations = new int[]{
            500,
            1500,
            2500,
            3500,
            4500,
            6000
    };

    private ImageView animationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animation);
        animationView=(ImageView) findViewById(R.id.animation_iv);

        animationDrawable = new AnimationDrawable();
        //将序列帧加载到序列动画中
        for (int i = 0; i < frameIds.length; i++){
            Drawable drawable = getResources().getDrawable(frameIds[i]);
            // Frame i pairs frameIds[i] with frameDurations[i], so both arrays must keep the same
            // length; the six durations add up to 18500 ms for one pass.
            animationDrawable.addFrame(drawable, frameDurations[i]);
        }
        //设置只播放一次
        animationDrawable.setOneShot(true);
        // Because the animation is one-shot, it stops on its last frame, and that frame stays
        // shown in the view.
        animationView.setImageDrawable(animationDrawable);

        //开始播放
        animationDrawable.start();
    }

    @Override
    public void onClick(View v) {

    }
}
