// Stand-in for CalendarView (com.haibin.calendarview, not served here): a month of days with the
// selected one marked. A tap selects a day; a day of another month, or a horizontal swipe, turns to
// that month. getWeekViewPager() shows only the selected day's week, getMonthViewPager() the month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class CalendarView extends LinearLayout {
    private final DefaultMonthView monthView, weekView;
    private final GestureDetector swipe;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    private int year, month;
    private Calendar selected;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        monthView = new DefaultMonthView(context);
        weekView = new DefaultMonthView(context);
        weekView.showWeekOnly = true;
        weekView.setVisibility(GONE);
        addView(weekView);
        addView(monthView);
        swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                // A swipe only turns the month and leaves the selected day and the select listener
                // alone, where the library moves the selection into the new month and reports it
                // with isClick false.
                showMonth(year, month + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
        java.util.Calendar now = java.util.Calendar.getInstance();
        selected = day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        showMonth(selected.getYear(), selected.getMonth());
    }

    public View getMonthViewPager() {
        return monthView;
    }

    /**
     * This week row is a plain view that turns by month with the rest, not a pager of weeks as in
     * the library.
     */
    public View getWeekViewPager() {
        return weekView;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return swipe.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    void select(Calendar day) {
        selected = day;
        if (day.getYear() != year || day.getMonth() != month) {
            showMonth(day.getYear(), day.getMonth());
        }
        monthView.selected = weekView.selected = day;
        monthView.invalidate();
        weekView.requestLayout();
        weekView.invalidate();
        if (selectListener != null) selectListener.onCalendarSelect(day, true);
    }

    private void showMonth(int y, int m) {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(y, m - 1, 1);
        year = first.get(java.util.Calendar.YEAR);
        month = first.get(java.util.Calendar.MONTH) + 1;
        first.add(java.util.Calendar.DAY_OF_MONTH, 1 - first.get(java.util.Calendar.DAY_OF_WEEK));
        java.util.Calendar today = java.util.Calendar.getInstance();
        for (DefaultMonthView view : new DefaultMonthView[]{monthView, weekView}) {
            view.days.clear();
            java.util.Calendar cursor = (java.util.Calendar) first.clone();
            for (int i = 0; i < 42; i++) {
                Calendar day = day(cursor.get(java.util.Calendar.YEAR), cursor.get(java.util.Calendar.MONTH) + 1,
                        cursor.get(java.util.Calendar.DAY_OF_MONTH));
                day.setCurrentDay(cursor.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)
                        && cursor.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR));
                view.days.add(day);
                cursor.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            view.selected = selected;
            view.requestLayout();
            view.invalidate();
        }
        if (monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
    }

    private Calendar day(int y, int m, int d) {
        Calendar day = new Calendar();
        day.setYear(y);
        day.setMonth(m);
        day.setDay(d);
        day.setCurrentMonth(y == year && m == month);
        return day;
    }

    /**
     * onCalendarOutOfRange is never called, since no date range is kept here, where the library
     * calls it for a tap on a day outside its set range.
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private class DefaultMonthView extends MonthView {
        DefaultMonthView(Context context) {
            super(context);
            owner = CalendarView.this;
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2.5f, mSelectedPaint);
            return false;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                            : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
