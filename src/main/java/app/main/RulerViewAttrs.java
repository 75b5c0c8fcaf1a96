/*
 * Index constants and a styleable attribute array for a ruler view, in the layout used with
 * obtainStyledAttributes. Each RulerView_* constant is the position of its attribute inside the
 * RulerView array.
 */
package app.main;

import com.fenrivex.bamai.R;

/**
 * The class holds only static members and is abstract, so it is never instantiated.
 */
public abstract class RulerViewAttrs {
    public static final int RulerView_isScaleGradient = 0;
    public static final int RulerView_isShowScaleValue = 1;
    public static final int RulerView_mBottomLineColor = 2;
    public static final int RulerView_mBottomLineWidth = 3;
    /**
     * Each index must match the array order: 4 is the fifth entry of RulerView, which is
     * R.attr.mCurrentValue.
     */
    public static final int RulerView_mCurrentValue = 4;
    public static final int RulerView_mMaxScaleColor = 5;
    public static final int RulerView_mMaxScaleHeightRatio = 6;
    public static final int RulerView_mMaxScaleWidth = 7;
    public static final int RulerView_mMaxValue = 8;
    public static final int RulerView_mMidScaleColor = 9;
    public static final int RulerView_mMidScaleHeightRatio = 10;
    public static final int RulerView_mMidScaleWidth = 11;
    public static final int RulerView_mMiddleImg = 12;
    public static final int RulerView_mMinScaleColor = 13;
    public static final int RulerView_mMinScaleHeightRatio = 14;
    public static final int RulerView_mMinScaleWidth = 15;
    public static final int RulerView_mMinValue = 16;
    public static final int RulerView_mScaleBase = 17;
    public static final int RulerView_mScaleSpace = 18;
    public static final int RulerView_mScaleValueColor = 19;
    public static final int RulerView_mScaleValueSize = 20;
    /**
     * Passing this array to obtainStyledAttributes yields a TypedArray whose index i holds the
     * value for RulerView[i]. Reordering the entries without renumbering the constants above would
     * make reads return the wrong attributes.
     */
    public static final int[] RulerView = {R.attr.isScaleGradient, R.attr.isShowScaleValue, R.attr.mBottomLineColor, R.attr.mBottomLineWidth, R.attr.mCurrentValue, R.attr.mMaxScaleColor, R.attr.mMaxScaleHeightRatio, R.attr.mMaxScaleWidth, R.attr.mMaxValue, R.attr.mMidScaleColor, R.attr.mMidScaleHeightRatio, R.attr.mMidScaleWidth, R.attr.mMiddleImg, R.attr.mMinScaleColor, R.attr.mMinScaleHeightRatio, R.attr.mMinScaleWidth, R.attr.mMinValue, R.attr.mScaleBase, R.attr.mScaleSpace, R.attr.mScaleValueColor, R.attr.mScaleValueSize};
}
