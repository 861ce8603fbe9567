package com.galvirex.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * FrameLayout that always gets onDraw calls, so subclasses can draw or rebuild there.
 */
public class AGFrameLayout extends FrameLayout {

    public AGFrameLayout(Context context) {
        super(context);
        // A FrameLayout is skipped for onDraw by default; subclasses do their work there.
        setWillNotDraw(false);
    }
}
