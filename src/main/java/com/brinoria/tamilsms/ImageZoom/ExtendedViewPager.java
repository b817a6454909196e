package com.brinoria.tamilsms.ImageZoom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The image pager. A zoomed TouchImageView keeps a drag for its own panning (ViewPager asks its
 * canScrollHorizontally) until the image's edge is reached; then the drag turns the page.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
