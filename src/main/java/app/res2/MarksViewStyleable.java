/*
 * Gathers styleable attribute arrays and attribute indexes from several custom views into one
 * class. Each int[] field is an attribute set to pass to obtainStyledAttributes. Each int field is
 * an index into the TypedArray that call returns, and an index is meaningful only with the array
 * of its own view.
 */
package app.res2;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class MarksViewStyleable {
    private MarksViewStyleable() {}
    /**
     * MarksView's attribute array; largeTextSize and smallTextSize are indexes into the TypedArray
     * it yields.
     */
    public static final int[] attrs = R.styleable.MarksView;
    public static final int[] ImeAnimateViewGroup = R.styleable.ImeAnimateViewGroup;
    public static final int ImeAnimateViewGroup_viewClassName = R.styleable.ImeAnimateViewGroup_viewClassName;
    /**
     * label and showIcon index RegisterInputLayout's attributes, not the arrays held in this
     * class.
     */
    public static final int label = R.styleable.RegisterInputLayout_label;
    public static final int largeTextSize = R.styleable.MarksView_largeTextSize;
    /**
     * Read with this array, the RecordVoiceBar_ indexes below give the colours, bar count,
     * spacing, width and reversed flag.
     */
    public static final int[] RecordVoiceBar = R.styleable.RecordVoiceBar;
    public static final int RecordVoiceBar_activeColor = R.styleable.RecordVoiceBar_activeColor;
    public static final int RecordVoiceBar_barCount = R.styleable.RecordVoiceBar_barCount;
    public static final int RecordVoiceBar_barSpacing = R.styleable.RecordVoiceBar_barSpacing;
    public static final int RecordVoiceBar_barWidth = R.styleable.RecordVoiceBar_barWidth;
    public static final int RecordVoiceBar_inactiveColor = R.styleable.RecordVoiceBar_inactiveColor;
    public static final int RecordVoiceBar_reversed = R.styleable.RecordVoiceBar_reversed;
    /**
     * Read with this array, the RoundedConstraintLayout_ indexes give border colour and width, a
     * corner radius, and one radius for each corner.
     */
    public static final int[] RoundedConstraintLayout = R.styleable.RoundedConstraintLayout;
    public static final int RoundedConstraintLayout_borderColor = R.styleable.RoundedConstraintLayout_borderColor;
    public static final int RoundedConstraintLayout_borderWidth = R.styleable.RoundedConstraintLayout_borderWidth;
    public static final int RoundedConstraintLayout_cornerRadius = R.styleable.RoundedConstraintLayout_cornerRadius;
    public static final int RoundedConstraintLayout_leftBottomRadius = R.styleable.RoundedConstraintLayout_leftBottomRadius;
    public static final int RoundedConstraintLayout_leftTopRadius = R.styleable.RoundedConstraintLayout_leftTopRadius;
    public static final int RoundedConstraintLayout_rightBottomRadius = R.styleable.RoundedConstraintLayout_rightBottomRadius;
    public static final int RoundedConstraintLayout_rightTopRadius = R.styleable.RoundedConstraintLayout_rightTopRadius;
    public static final int showIcon = R.styleable.RegisterInputLayout_showIcon;
    public static final int smallTextSize = R.styleable.MarksView_smallTextSize;
}
