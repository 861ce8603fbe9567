/*
 * Lets an object supply the view that a screen shows.
 */
package com.galvirex.ui;

import android.view.View;

public interface ScreenViewInterface {

    View asView();
}
