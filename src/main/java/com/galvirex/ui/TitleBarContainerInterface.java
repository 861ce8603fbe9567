/*
 * Exposes the layer options and the view of a title bar's container.
 */
package com.galvirex.ui;

import android.view.View;

public interface TitleBarContainerInterface {

    LayerOptions getLayerOptions();

    View asView();
}
