/*
 * A centred text button labelled Back that meets the title bar button contract by returning itself
 * as its view and storing the element prefix it is given.
 */
package com.galvirex.ui.titlebar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galvirex.ui.TitleBarButtonInterface;

public class BackButton extends TextView implements TitleBarButtonInterface {

    private String mElementPrefix;

    public BackButton(Context context) {
        super(context);
        setText("Back");
        setGravity(Gravity.CENTER);
    }

    /**
     * GONE takes the button out of layout as well as out of sight.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void setElementPrefix(String prefix) {
        this.mElementPrefix = prefix;
    }

    @Override
    public String getElementPrefix() {
        return mElementPrefix;
    }

    @Override
    public View asView() {
        return this;
    }
}
