/*
 * Puts a TabBar with two TabItems into a real activity, and each tab's listener appends "selected
 * X" or "unselected X" to one shared event list. The tests check where the icon sits relative to
 * the title, that selected state reaches the tab and all four of its parts, how tapping and
 * deselectTab move the selection and which events they fire, and how the icon is replaced. setUp
 * idles the looper after setting the content view so positions and sizes are measured before any
 * test reads them.
 */
package com.galvirex.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvirex.ui.ScreenViewInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabItemTest {

    private Activity mActivity;
    private TabBar mTabBar;
    private TabItem mFirst;
    private TabItem mSecond;
    /**
     * JUnit makes a new instance for each test, so the list starts empty every time and records
     * events from both tabs in the order they fire.
     */
    private final List<String> mEvents = new ArrayList<String>();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mTabBar = new TabBar(mActivity, null);
        mFirst = tab("first");
        mSecond = tab("second");
        mActivity.setContentView(mTabBar);
        // Runs the pending layout pass so views have real positions and sizes before a test
        // measures them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TabItem tab(String text) {
        TabItem tab = new TabItem(mActivity, mTabBar);
        tab.setText(text);
        tab.setTabListener(new TabBarInterface.TabListener() {
            // The event text comes from the title, so it shows which tab fired as well as which
            // kind of event it was.
            public void onTabSelected(TabItem tab) { mEvents.add("selected " + tab.getTitle().getText()); }
            public void onTabUnselected(TabItem tab) { mEvents.add("unselected " + tab.getTitle().getText()); }
        });
        // Zero width with weight 1 gives each tab half of the bar.
        mTabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return tab;
    }

    /**
     * A selected tab must carry the flag on itself and on its title, both markers and its icon, so
     * state drawables on any of them switch together.
     */
    private static void assertShownSelected(TabItem tab, boolean selected) {
        assertEquals(selected, tab.isSelected());
        assertEquals(selected, tab.getTitle().isSelected());
        assertEquals(selected, tab.getTopMarker().isSelected());
        assertEquals(selected, tab.getBottomMarker().isSelected());
        assertEquals(selected, tab.getTabIcon().isSelected());
    }

    @Test
    public void tabShowsItsIconCentredAboveTheTitleAndKeepsItsScreen() {
        ImageView icon = new ImageView(mActivity);
        icon.setMinimumWidth(20);
        icon.setMinimumHeight(20);
        final View screen = new View(mActivity);
        ScreenViewInterface screenView = new ScreenViewInterface() {
            public View asView() { return screen; }
        };
        mFirst.setTabIcon(icon).setScreen(screenView);
        // Idled again so the new icon is measured and laid out before its position is read.
        shadowOf(Looper.getMainLooper()).idle();

        int[] iconAt = new int[2];
        int[] titleAt = new int[2];
        icon.getLocationInWindow(iconAt);
        mFirst.getTitle().getLocationInWindow(titleAt);
        // The icon's bottom edge must be at or above the title's top edge.
        assertTrue(iconAt[1] + icon.getHeight() <= titleAt[1]);
        // Centres are compared with a tolerance of 1 because halving odd widths rounds down; for
        // example, a title at x 0 with width 101 has centre 50, and an icon at x 40 with width 21
        // has centre 50.
        assertEquals(titleAt[0] + mFirst.getTitle().getWidth() / 2, iconAt[0] + icon.getWidth() / 2, 1);
        assertSame(screenView, mFirst.getScreenView());
    }

    @Test
    public void tapSelectsTheTabAndDeselectsThePreviousOne() {
        mFirst.performClick();
        assertShownSelected(mFirst, true);

        // Tapping the icon, not the tab, must also select the tab and deselect the first one.
        mSecond.getTabIcon().performClick();
        assertShownSelected(mFirst, false);
        assertShownSelected(mSecond, true);

        // Tapping the tab that is already selected keeps it selected and fires "selected second" a
        // second time, with no "unselected" before it.
        mSecond.performClick();
        assertShownSelected(mSecond, true);
        assertEquals(Arrays.asList("selected first", "unselected first", "selected second", "selected second"), mEvents);
    }

    @Test
    public void deselectTabClearsOnlyTheSelectedTab() {
        mFirst.performClick();
        // Deselecting a tab that is not selected must leave the first tab selected and fire no
        // event.
        mSecond.deselectTab();
        assertShownSelected(mFirst, true);

        // Deselecting the selected tab fires "unselected first", so the later tap on the second
        // tab adds only "selected second".
        mFirst.deselectTab();
        assertShownSelected(mFirst, false);
        mSecond.performClick();
        assertEquals(Arrays.asList("selected first", "unselected first", "selected second"), mEvents);
    }

    @Test
    public void newIconReplacesTheOldOneAndStillAnswersTaps() {
        ImageView oldIcon = mFirst.getTabIcon();
        ViewGroup holder = (ViewGroup) oldIcon.getParent();
        ImageView newIcon = new ImageView(mActivity);
        mFirst.setTabIcon(newIcon);
        // The old icon is detached and the new one takes the same parent.
        assertNull(oldIcon.getParent());
        assertSame(holder, newIcon.getParent());

        // The new icon must forward taps to the tab just as the old one did.
        newIcon.performClick();
        assertShownSelected(mFirst, true);
        assertFalse(mSecond.isSelected());

        // With a null icon the title must still be a direct child of the tab.
        mFirst.setTabIcon(null);
        assertSame(mFirst, mFirst.getTitle().getParent());
    }
}
