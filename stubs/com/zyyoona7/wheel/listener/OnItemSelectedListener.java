// Stand-in for WheelView's OnItemSelectedListener (com.zyyoona7.wheel, not served here): told when
// the user stops the wheel on an item.
package com.zyyoona7.wheel.listener;

import com.zyyoona7.wheel.WheelView;
import com.zyyoona7.wheel.adapter.ArrayWheelAdapter;

public interface OnItemSelectedListener {
    void onItemSelected(WheelView wheelView, ArrayWheelAdapter<?> adapter, int position);
}
