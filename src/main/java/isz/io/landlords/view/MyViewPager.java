/*
 * ViewPager for image browsing that keeps normal paging but wraps interception. It returns false
 * instead of letting the IllegalArgumentException through.
 */
package isz.io.landlords.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的ViewPager: PhotoView缩放时ViewPager拦截触摸会抛IllegalArgumentException, 这里忽略它.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting hands this event to the child view; later events that do not throw
            // still page normally.
            return false;
        }
    }
}
