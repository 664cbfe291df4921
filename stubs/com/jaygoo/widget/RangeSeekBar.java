// Stand-in for RangeSeekBar (com.jaygoo.widget, not served here): only a binding's field type;
// nothing reads or sets a range, so it is a plain view.
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RangeSeekBar extends View {
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
