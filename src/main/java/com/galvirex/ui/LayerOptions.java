/*
 * Holds one layer setting, whether the navigation bar is hidden, which stays false until it is
 * set.
 */
package com.galvirex.ui;

public class LayerOptions {

    private boolean mHidesNavigationBar;

    public void setHidesNavigationBar(boolean hidesNavigationBar) {
        this.mHidesNavigationBar = hidesNavigationBar;
    }

    public boolean getHidesNavigationBar() {
        return mHidesNavigationBar;
    }
}
