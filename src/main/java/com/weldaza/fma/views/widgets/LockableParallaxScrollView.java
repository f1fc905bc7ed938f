package com.weldaza.fma.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that can be held still, while a view inside it (a map) takes the gestures.
 */
public class LockableParallaxScrollView extends ScrollView {
    private boolean scrollingEnabled = true;

    public LockableParallaxScrollView(Context context) {
        super(context);
    }

    public LockableParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    /**
     * While disabled, this view never intercepts, so a child such as the map keeps every gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollingEnabled && super.onInterceptTouchEvent(event);
    }

    /**
     * Returning false while disabled also leaves the touch unconsumed, so the view never scrolls
     * itself.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollingEnabled && super.onTouchEvent(event);
    }
}
