package com.galvirex.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class UIUtils {

    /**
     * Full width, no fixed height, weight 1: the child takes the spare height of a vertical
     * LinearLayout.
     */
    public static final LinearLayout.LayoutParams FLEX_HEIGHT = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);

    private Context mContext;

    public UIUtils(Context context) {
        mContext = context;
    }

    /**
     * Rounds to the nearest pixel. 10 dip at density 1.5 gives 15, and 3 dip gives 4.5, rounded to
     * 5.
     */
    public int pixelsFromDIP(float dip) {
        return Math.round(dip * mContext.getResources().getDisplayMetrics().density);
    }
}
