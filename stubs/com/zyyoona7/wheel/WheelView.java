// Stand-in for WheelView (com.zyyoona7.wheel, not served here): a vertical picker. It draws
// visibleItems rows around the selected item; dragging moves the selection by whole rows, and
// releasing tells the OnItemSelectedListener. The curved look is drawn flat.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.zyyoona7.wheel.adapter.ArrayWheelAdapter;
import com.zyyoona7.wheel.listener.OnItemSelectedListener;
import java.util.List;

/**
 * A vertical picker that draws visibleItems rows, plus one beyond each end, around the selection
 * and snaps a drag to whole rows on release. Unlike the library, it has no fling, no animated
 * scrolling and no curved drawing.
 */
public class WheelView extends View {
    private final ArrayWheelAdapter<Object> adapter = new ArrayWheelAdapter<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemSelectedListener listener;
    private int selectedPosition;
    private int visibleItems = 5;
    private int lineSpacing;
    private float textSize;
    private int selectedTextColor = Color.BLACK;
    private Typeface typeface = Typeface.DEFAULT;
    private boolean boldForSelectedItem;
    private float downY, offset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        lineSpacing = (int) (8 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @SuppressWarnings("unchecked")
    public void setData(List<?> data) {
        adapter.setData((List<Object>) data);
        selectedPosition = Math.max(0, Math.min(selectedPosition, adapter.getItemCount() - 1));
        invalidate();
    }

    public Object getSelectedItem() {
        return adapter.getItem(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        setSelectedPosition(position, false);
    }

    public void setSelectedPosition(int position, boolean isSmoothScroll) {
        // isSmoothScroll is ignored, so the selection always jumps at once, where the library can
        // animate the scroll.
        selectedPosition = Math.max(0, Math.min(position, adapter.getItemCount() - 1));
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getVisibleItems() { return visibleItems; }
    public void setVisibleItems(int visibleItems) { this.visibleItems = visibleItems; requestLayout(); }
    public int getLineSpacing() { return lineSpacing; }
    public void setLineSpacing(int lineSpacing) { this.lineSpacing = lineSpacing; requestLayout(); }
    public float getTextSize() { return textSize; }
    public void setTextSize(float textSize) { this.textSize = textSize; requestLayout(); }
    public int getSelectedTextColor() { return selectedTextColor; }
    public void setSelectedTextColor(int color) { selectedTextColor = color; invalidate(); }
    /**
     * Does nothing, so rows are always drawn flat; the library draws the rows on a curve when this
     * is true.
     */
    public void setCurved(boolean curved) {
    }

    public void setTypeface(Typeface typeface, boolean isBoldForSelectedItem) {
        this.typeface = typeface;
        boldForSelectedItem = isBoldForSelectedItem;
        invalidate();
    }

    private float itemHeight() {
        return textSize + lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight() * visibleItems), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(textSize);
        float center = getHeight() / 2f, item = itemHeight();
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            Object value = adapter.getItem(selectedPosition + i);
            if (value == null) continue;
            boolean selected = i == 0 && offset == 0;
            paint.setColor(selected ? selectedTextColor : Color.GRAY);
            paint.setTypeface(selected && boldForSelectedItem ? Typeface.create(typeface, Typeface.BOLD) : typeface);
            float y = center + i * item - offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(value), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = downY - event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int steps = Math.round(offset / itemHeight());
                offset = 0;
                setSelectedPosition(selectedPosition + steps);
                if (listener != null && adapter.getItemCount() > 0) listener.onItemSelected(this, adapter, selectedPosition);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
