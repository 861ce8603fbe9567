/*
 * Contract for a tab item; each setter returns the item itself so calls can be chained, as in
 * setTabIcon(icon).setScreen(screen).
 */
package com.galvirex.ui.tab;

import android.view.View;
import android.widget.ImageView;

import com.galvirex.ui.ScreenViewInterface;

public interface TabItemInterface {

    TabItemInterface setScreen(ScreenViewInterface tabContent);

    TabItemInterface setTabIcon(ImageView tabIcon);

    TabItemInterface setText(String text);

    View asView();
}
