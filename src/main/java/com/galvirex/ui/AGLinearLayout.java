/*
 * A LinearLayout subclass that only passes the context and XML attributes on to its parent.
 */
package com.galvirex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AGLinearLayout extends LinearLayout {

    public AGLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
