/*
 * A ViewPager whose swipe paging is off while nonSlidable is true, because it refuses both to
 * intercept and to handle touches; setNonSlidable(false) brings back normal ViewPager swiping.
 */
package com.pelvetix.mobile.tmc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 描述： 不可滑动的ViewPager
 */
public class NonSlidableViewPager extends ViewPager {

    private boolean nonSlidable = true; //页面是否不可滑动


    public NonSlidableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false lets each touch pass through to child views instead of being taken as a
        // page swipe.
        if (nonSlidable) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (nonSlidable) {
            return false;
        }
        return super.onTouchEvent(event);
    }


    /**
     * 设置页面是否不可滑动
     */
    public void setNonSlidable(boolean nonSlidable) {
        this.nonSlidable = nonSlidable;
    }

}
