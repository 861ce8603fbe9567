/*
 * A TextView used for titles that adds nothing beyond its constructor.
 */
package com.galvirex.ui;

import android.content.Context;
import android.widget.TextView;

public class TitleTextView extends TextView {

    public TitleTextView(Context context) {
        super(context);
    }
}
