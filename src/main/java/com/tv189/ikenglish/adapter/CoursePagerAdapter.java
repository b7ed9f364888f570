/*
 * Backs a ViewPager with prebuilt fragments and takes each page's title from a parallel list of
 * course infos, so the two lists must line up index for index. setData swaps both lists without
 * notifying. Because getItemPosition always returns POSITION_NONE, a later notifyDataSetChanged
 * destroys and rebuilds every page from the new lists.
 */
package com.tv189.ikenglish.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tv189.ikenglish.beans.CourseWaresBeans;

import java.util.List;

public class CoursePagerAdapter extends FragmentStatePagerAdapter{
    public static final String TAG = CoursePagerAdapter.class.getSimpleName();
    FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private List<CourseWaresBeans.InfoBean> infos;

    public CoursePagerAdapter(FragmentManager fm,
                              List<Fragment> fragment,
                              List<CourseWaresBeans.InfoBean> info) {
        super(fm);
        this.fragments = fragment;
        this.infos = info;
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Only replaces the references. The caller must then call notifyDataSetChanged, and newInfos
     * needs at least as many entries as newFragments.
     */
    public void setData(List<Fragment> newFragments, List<CourseWaresBeans.InfoBean> newInfos) {
        fragments = newFragments;
        infos = newInfos;
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone; infos is indexed with the same positions in
        // getPageTitle.
        return fragments.size();
    }

    // 返回POSITION_NONE，notify时重新生成页面
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return infos.get(position).getName();
    }
}
