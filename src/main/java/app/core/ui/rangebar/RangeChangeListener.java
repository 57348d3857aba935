package app.core.ui.rangebar;

import bnb.App_kor_cherish_bnb.modules.rangeBarView.RangeSeekBar;

/** Hears a RangeSeekBar: the start of a drag, each value change, and the end of a drag. */
public interface RangeChangeListener {
    /**
     * isLeft tells which of the two thumbs is being dragged.
     */
    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
