// Stand-in for ViewPagerIndicator's LinePageIndicator, for an androidx ViewPager: a View that
// draws one short line per page of the pager's adapter, the current page in another colour.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LinePageIndicator extends View {

    private static final float LINE_WIDTH_DP = 12f;
    private static final float GAP_DP = 4f;
    private static final float STROKE_DP = 3f;
    private static final float VERTICAL_MARGIN_DP = 2f;

    private final Paint paintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private final float gap;
    private final float stroke;
    private final float verticalMargin;

    private ViewPager viewPager;
    private int currentPage;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            currentPage = pager.getCurrentItem();
            invalidate();
        }
    };

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        lineWidth = LINE_WIDTH_DP * density;
        gap = GAP_DP * density;
        stroke = STROKE_DP * density;
        verticalMargin = VERTICAL_MARGIN_DP * density;
        paintUnselected.setColor(Color.LTGRAY);
        paintUnselected.setStrokeWidth(stroke);
        paintSelected.setColor(Color.DKGRAY);
        paintSelected.setStrokeWidth(stroke);
    }

    /** Follows the pager's pages from now on; a pager followed before is let go. */
    public void setViewPager(ViewPager pager) {
        if (viewPager != pager) {
            if (viewPager != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
                viewPager.removeOnAdapterChangeListener(adapterChangeListener);
            }
            viewPager = pager;
            if (pager != null) {
                pager.addOnPageChangeListener(pageChangeListener);
                pager.addOnAdapterChangeListener(adapterChangeListener);
            }
        }
        currentPage = pager != null ? pager.getCurrentItem() : 0;
        invalidate();
    }

    private int pageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        float width = lineWidth;
        float totalWidth = count * width + (count - 1) * gap;
        if (totalWidth > available) {
            // Too many pages for the space: narrow the lines so all of them fit.
            width = Math.max(1f, (available - (count - 1) * gap) / count);
            totalWidth = count * width + (count - 1) * gap;
        }
        float left = getPaddingLeft() + (available - totalWidth) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + i * (width + gap);
            canvas.drawLine(x, y, x + width, y, i == currentPage ? paintSelected : paintUnselected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            int count = pageCount();
            float lines = count > 0 ? count * lineWidth + (count - 1) * gap : 0f;
            width = (int) Math.ceil(lines) + getPaddingLeft() + getPaddingRight();
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int desiredHeight = (int) Math.ceil(stroke + 2 * verticalMargin) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec));
    }
}
