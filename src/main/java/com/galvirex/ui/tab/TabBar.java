/*
 * Keeps track of the one selected tab and switches the visual state of the old and new tab
 * whenever the selection changes.
 */
package com.galvirex.ui.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galvirex.ui.AGLinearLayout;

/**
 * A horizontal row of TabItems that keeps at most one of them selected.
 */
public class TabBar extends AGLinearLayout implements TabBarInterface {

    /**
     * The tab last passed to notifyTabSelection, or null when nothing is selected yet or the
     * selection was removed.
     */
    private TabItem mSelectedTab;

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * The previous tab is deselected only when it differs, so choosing the current tab again keeps
     * it selected and just reapplies its selected state.
     */
    void notifyTabSelection(TabItem tab) {
        if(mSelectedTab != null && mSelectedTab != tab) {
            mSelectedTab.setDeselectState();
        }
        mSelectedTab = tab;
        tab.setSelectedState();
    }

    /**
     * Does nothing unless the given tab is the selected one, so clearing some other tab cannot
     * drop the current selection.
     */
    void removeSelection(TabItem tab) {
        if(mSelectedTab == tab) {
            mSelectedTab = null;
            tab.setDeselectState();
        }
    }
}
