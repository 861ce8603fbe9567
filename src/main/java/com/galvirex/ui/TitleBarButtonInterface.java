/*
 * A title bar button that exposes its view and carries an element prefix.
 */
package com.galvirex.ui;

import android.view.View;

public interface TitleBarButtonInterface {

    void setElementPrefix(String prefix);

    String getElementPrefix();

    View asView();
}
