package com.obberel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of page titles over a ViewPager with a line under the current one. The pager's scroll moves
 * the line (scroll), and tapping a title shows its page. With setColor(true) the current title is
 * also drawn in the line's colour.
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    private static final int TEXT_COLOR = 0xff333333;
    private static final int LINE_COLOR = 0xffd0021b;

    private final Paint linePaint = new Paint();
    private final int lineHeight;
    private String[] titles = new String[0];
    private TextView[] titleViews = new TextView[0];
    private int position;
    private float offset;
    private boolean colorCurrent;

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        lineHeight = (int) (2 * getResources().getDisplayMetrics().density);
        linePaint.setColor(LINE_COLOR);
    }

    /** Makes one title per page; tapping title i shows page i of the pager. */
    public void setTitles(String[] titles, final ViewPager viewPager) {
        this.titles = titles;
        removeAllViews();
        titleViews = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setTextSize(15);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(TEXT_COLOR);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                    scroll(index, 0);
                }
            });
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            titleViews[i] = tv;
        }
        scroll(0, 0);
    }

    /** Puts the line between title position and the next one, offset (0..1) of the way along. */
    public void scroll(int position, float offset) {
        this.position = position;
        this.offset = offset;
        int current = Math.round(position + offset);
        for (int i = 0; i < titleViews.length; i++) {
            titleViews[i].setTextColor(colorCurrent && i == current ? LINE_COLOR : TEXT_COLOR);
        }
        invalidate();
    }

    public void setColor(boolean colorCurrent) {
        this.colorCurrent = colorCurrent;
        scroll(position, offset);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (titles.length == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) titles.length;
        float left = (position + offset) * tabWidth;
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
    }
}
