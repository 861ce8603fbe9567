/*
 * Declares the callback a tab uses to report selection and deselection.
 */
package com.galvirex.ui.tab;

public interface TabBarInterface {

    interface TabListener {

        void onTabSelected(TabItem tab);

        void onTabUnselected(TabItem tab);
    }
}
