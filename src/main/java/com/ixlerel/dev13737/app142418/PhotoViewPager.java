/*
 * ViewPager with one package-visible pendingState field that other classes set and clear. Only the
 * XML constructor exists, so the pager must be inflated from a layout.
 */
package com.ixlerel.dev13737.app142418;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo galleries' pager.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * State waiting to be applied to a page; cleared once a page is selected.
     */
    Parcelable pendingState;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
