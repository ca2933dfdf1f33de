/*
 * Shows a row of dot ImageViews. setIndicatorCount grows or shrinks the children to match the page
 * count, and setSelectedIndex gives the chosen dot the pressed background and every other child
 * the normal one. Dot size and margin are in density-independent units and are converted when the
 * count is set, so setDotSize and setDotMargin must come before setIndicatorCount to take effect.
 */
package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

public class PageIndicator extends LinearLayout {

    /**
     * Screen density factor read in the constructors and used to convert dot size and margin to
     * pixels.
     */
    private float density;

    private int dotSize;

    private int dotMargin;

    private LayoutParams indicatorParams;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDensity(context);
    }

    public PageIndicator(Context context) {
        super(context);
        initDensity(context);
    }

    public void setDotSize(int size) {
        dotSize = size;
    }

    public void initDensity(Context context) {
        density = MobileDeviceUtil.getInstance(context.getApplicationContext())
                .getScreenDensity();
    }

    public void setDotMargin(int margin) {
        dotMargin = margin;
    }

    /**
     * A size or margin of 0 means unset and falls back to 8 and 4 units. Example at density 2.0:
     * dots of 16 pixels with 8-pixel margins; a dot size of 10 gives 20 pixels.
     */
    public void setIndicatorCount(int count) {
        int size;
        if (dotSize == 0) {
            size = (int) (8 * density);
        } else {
            size = (int) (dotSize * density);
        }
        int margin;
        if (dotMargin == 0) {
            margin = (int) (4 * density);
        } else {
            margin = (int) (dotMargin * density);
        }

        indicatorParams = new LayoutParams(size, size);
        indicatorParams.setMargins(margin, margin, margin, margin);
        // Only the difference is added or removed, so dots that already exist keep the parameters
        // they were created with.
        if (count != getChildCount()) {
            if (count > getChildCount()) {
                int diff = count - getChildCount();
                for (int index = 0; index < diff; index++) {
                    ImageView view = new ImageView(getContext());
                    // Index getChildCount() - 1 inserts before the current last child; with no
                    // children it is -1, which appends.
                    addView(view, getChildCount() - 1, indicatorParams);
                }
            } else {
                int diff = getChildCount() - count;
                for (int index = 0; index < diff; index++) {
                    // Surplus dots are removed from the end.
                    removeViewAt(getChildCount() - 1);
                }
            }
        }
    }

    public void setSelectedIndex(int index) {
        int total = getChildCount();
        for (int i = 0; i < total; i++) {
            View view = getChildAt(i);
            // An index outside 0 to total - 1 leaves every dot in the normal state.
            if (i == index) {
                view.setBackgroundResource(R.drawable.use_course_pointer_pressed);
            } else {
                view.setBackgroundResource(R.drawable.use_course_pointer_normal);
            }
        }
    }
}
