/*
 * ViewPager whose swiping can be switched off. When disabled, it neither intercepts nor handles
 * touches, so finger swipes never change the page and touches fall through to child views, while
 * page changes made from code still work.
 */
package com.obdezo.bizcard.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager{

    /**
     * Checked on every touch event, so a change takes effect from the next gesture.
     */
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent){
        if(pagingEnabled){
            return super.onInterceptTouchEvent(motionEvent);
        }else{
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent){
        if(pagingEnabled){
            return super.onTouchEvent(motionEvent);
        }else{
            return false;
        }
    }

    /**
     *
     * @param pagingEnabled - true or false
     */
    public void setPagingEnabled(boolean pagingEnabled){
        this.pagingEnabled = pagingEnabled;
    }
}
