/*
 * A grid cell layout whose onMeasure passes the width MeasureSpec as the height spec too, so a
 * cell given 120px of width is offered the same 120px of height.
 */
package bnb.App_kor_cherish_bnb.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeGridViewItem extends RelativeLayout {
    public RelativeGridViewItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /* 높이를 너비와 같게 재서 정사각형으로 만든다 */
        super.onMeasure(widthMeasureSpec,widthMeasureSpec);
    }
}
