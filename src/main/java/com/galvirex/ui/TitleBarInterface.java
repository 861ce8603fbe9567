/*
 * Contract for a title bar: show or hide it, with or without animation, give it a text or an image
 * title, and read or replace its left and right button lists.
 */
package com.galvirex.ui;

import android.widget.ImageView;

import java.util.List;

public interface TitleBarInterface {

    void show(boolean animated);

    void hide(boolean animated);

    void setTitle(String title);

    List<TitleBarButtonInterface> getLeftButtons();

    List<TitleBarButtonInterface> getRightButtons();

    void setLeftButtons(List<TitleBarButtonInterface> buttons);

    void setRightButtons(List<TitleBarButtonInterface> buttons);

    void setImageTitle(ImageView titleImage);
}
