// Stand-in for CalendarView's MonthView (com.haibin.calendarview, not served here): draws the
// weeks of one month, six rows of seven days from Sunday, through the subclass's onDraw* hooks.
// A tap selects a day of the shown month. showWeekOnly keeps just the selected day's row.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public abstract class MonthView extends View {
    protected final Paint mCurMonthTextPaint = textPaint(Color.BLACK);
    protected final Paint mOtherMonthTextPaint = textPaint(Color.LTGRAY);
    protected final Paint mCurDayTextPaint = textPaint(Color.RED);
    protected final Paint mSelectTextPaint = textPaint(Color.WHITE);
    protected final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemWidth, mItemHeight;
    protected float mTextBaseLine;
    final List<Calendar> days = new ArrayList<>();
    Calendar selected;
    boolean showWeekOnly;
    CalendarView owner;
    private boolean previewed;

    public MonthView(Context context) {
        super(context);
        mSelectedPaint.setColor(0xFF7755FF);
        float textSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint, mSelectTextPaint}) {
            paint.setTextSize(textSize);
        }
    }

    private static Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    protected void onPreviewHook() {
    }

    private int firstRow() {
        int index = Math.max(0, days.indexOf(selected));
        return showWeekOnly ? index / 7 : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mItemWidth = width / 7;
        mItemHeight = (int) (48 * getResources().getDisplayMetrics().density);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        setMeasuredDimension(width, mItemHeight * (showWeekOnly ? 1 : 6));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!previewed) {
            previewed = true;
            onPreviewHook();
        }
        int first = firstRow() * 7, count = showWeekOnly ? 7 : days.size();
        for (int i = 0; i < count && first + i < days.size(); i++) {
            Calendar day = days.get(first + i);
            int x = (i % 7) * mItemWidth, y = (i / 7) * mItemHeight;
            boolean isSelected = day.sameDay(selected);
            // Schemes are not kept: hasScheme is always false, onDrawScheme is never called and
            // what onDrawSelected returns is ignored, unlike the library, which draws the scheme
            // of a marked day.
            if (isSelected) onDrawSelected(canvas, day, x, y, false);
            onDrawText(canvas, day, x, y, false, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any finger lift counts as a tap here, even after a drag, where the library drops a tap
        // once the finger has moved.
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            int index = firstRow() * 7 + (int) (event.getY() / mItemHeight) * 7 + Math.min(6, (int) (event.getX() / mItemWidth));
            if (index >= 0 && index < days.size() && owner != null) owner.select(days.get(index));
        }
        return true;
    }
}
