/*
 * Tests TitleBarView inside a vertical Container that implements TitleBarContainerInterface with
 * its own LayerOptions. The bar rebuilds its title and button rows when drawn, so every setter is
 * followed by the draw helper before the child views are checked. The tests cover text and image
 * titles, which buttons reach each row and in what order, the prefixes the bar fills in, back
 * button replacement, listeners set before or after the button, hide and show with their layer
 * option, and getting the container's LayoutTransition back.
 */
package com.galvirex.ui.titlebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvirex.ui.AGLinearLayout;
import com.galvirex.ui.LayerOptions;
import com.galvirex.ui.TitleBarButtonInterface;
import com.galvirex.ui.TitleBarContainerInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TitleBarViewTest {

    static class Container extends AGLinearLayout implements TitleBarContainerInterface {
        /**
         * One set of options per container, which the hide and show test reads back after each
         * call.
         */
        final LayerOptions mLayerOptions = new LayerOptions();

        Container(Activity activity) {
            super(activity, null);
            setOrientation(VERTICAL);
        }

        @Override
        public LayerOptions getLayerOptions() {
            return mLayerOptions;
        }

        @Override
        public View asView() {
            return this;
        }
    }

    private Activity mActivity;
    private Container mContainer;
    private TitleBarView mBar;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mContainer = new Container(mActivity);
        mBar = new TitleBarView(mActivity, mContainer);
        // The bar joins the container before the content view is set, and setUp draws once so the
        // initial rows exist before any test inspects them.
        mContainer.addView(mBar);
        mActivity.setContentView(mContainer);
        draw();
    }

    /** Draws the container, as the window would, then lets the looper lay out what onDraw changed. */
    private void draw() {
        // Idling first lays the container out, so its width and height are non-zero when the
        // bitmap is created; idling afterwards lays out the views that the draw added or removed.
        shadowOf(Looper.getMainLooper()).idle();
        mContainer.draw(new Canvas(Bitmap.createBitmap(mContainer.getWidth(), mContainer.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Index 0 is the left button row and index 1 the right one, as the assertions below expect;
     * the cast holds only for those row children.
     */
    private List<View> row(int index) {
        ViewGroup row = (ViewGroup) mBar.getChildAt(index);
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < row.getChildCount(); i++) {
            views.add(row.getChildAt(i));
        }
        return views;
    }

    /**
     * Builds a BackButton with a chosen visibility and prefix, so one list can mix buttons that
     * should and should not be placed.
     */
    private BackButton button(int visibility, String prefix) {
        BackButton button = new BackButton(mActivity);
        button.setVisibility(visibility);
        button.setElementPrefix(prefix);
        return button;
    }

    @Test
    public void setTitleShowsTheText() {
        mBar.setTitle("Inbox");
        draw();
        // The text title must be a direct child of the bar, not of a row.
        assertSame(mBar, mBar.getTitle().getParent());
        assertEquals("Inbox", mBar.getTitle().getText().toString());
    }

    @Test
    public void imageTitleReplacesTheTextTitle() {
        ImageView image = new ImageView(mActivity);
        mBar.setImageTitle(image);
        draw();
        assertSame(mBar, image.getParent());
        // Setting an image title must detach the text title.
        assertNull(mBar.getTitle().getParent());
    }

    @Test
    public void rowsShowVisibleButtonsInOrderWithTheirPrefixes() {
        BackButton kept = button(View.VISIBLE, "custom");
        BackButton gone = button(View.GONE, null);
        BackButton invisible = button(View.INVISIBLE, null);
        BackButton plain = button(View.VISIBLE, null);
        BackButton right = button(View.VISIBLE, "custom");
        mBar.setLeftButtons(new ArrayList<TitleBarButtonInterface>(Arrays.asList(kept, gone, invisible, plain)));
        mBar.setRightButtons(new ArrayList<TitleBarButtonInterface>(Arrays.<TitleBarButtonInterface>asList(right)));
        draw();
        // Only VISIBLE buttons reach a row, in list order: GONE and INVISIBLE are both left out.
        assertEquals(Arrays.<View>asList(kept, plain), row(0));
        assertEquals(Arrays.<View>asList(right), row(1));
        // An existing prefix is kept, while a null one is filled with "left" or "right" depending
        // on the row the button is in.
        assertEquals("custom", kept.getElementPrefix());
        assertEquals("left", plain.getElementPrefix());
        assertEquals("right", right.getElementPrefix());
    }

    @Test
    public void nullListDrawsAnEmptyRow() {
        // A null list must give an empty row rather than fail, and a back button set later still
        // lands in that row.
        mBar.setLeftButtons(null);
        draw();
        assertTrue(row(0).isEmpty());

        BackButton back = new BackButton(mActivity);
        mBar.setBackButton(back);
        draw();
        assertEquals(Arrays.<View>asList(back), row(0));
    }

    @Test
    public void backButtonReplacesTheOldOneAndOthersAreIgnored() {
        // A fresh bar starts with an empty left row.
        assertTrue(row(0).isEmpty());
        BackButton first = new BackButton(mActivity);
        mBar.setBackButton(first);
        BackButton second = new BackButton(mActivity);
        mBar.setBackButton(second);
        // A null back button is ignored and the second button stays in place.
        mBar.setBackButton(null);
        // A button whose view is not a BackButton is ignored as well, so only the second button
        // stays and is the only view in the row.
        mBar.setBackButton(new TitleBarButtonInterface() {
            public void setElementPrefix(String prefix) { }
            public String getElementPrefix() { return null; }
            public View asView() { return new View(mActivity); }
        });
        draw();
        assertSame(second, mBar.getBackButton());
        assertEquals(Arrays.<View>asList(second), row(0));
    }

    @Test
    public void backButtonTapCallsTheListenerGivenBeforeOrAfter() {
        final List<String> taps = new ArrayList<String>();
        // One listener is set before the button and one after it; each tap must reach the listener
        // that is current when it happens, so one tap each.
        mBar.setBackButtonClickListener(new View.OnClickListener() {
            public void onClick(View v) { taps.add("before"); }
        });
        BackButton back = new BackButton(mActivity);
        mBar.setBackButton(back);
        back.performClick();
        mBar.setBackButtonClickListener(new View.OnClickListener() {
            public void onClick(View v) { taps.add("after"); }
        });
        back.performClick();
        assertEquals(Arrays.asList("before", "after"), taps);
    }

    @Test
    public void hideAndShowSetVisibilityAndTheLayerOption() {
        // Hiding sets GONE and turns the navigation bar option on; showing sets VISIBLE and turns
        // it off again.
        mBar.hide(true);
        assertEquals(View.GONE, mBar.getVisibility());
        assertTrue(mContainer.getLayerOptions().getHidesNavigationBar());
        mBar.show(true);
        assertEquals(View.VISIBLE, mBar.getVisibility());
        assertFalse(mContainer.getLayerOptions().getHidesNavigationBar());
    }

    @Test
    public void animatedCallAfterUnanimatedOneRestoresTheTransition() {
        LayoutTransition transition = new LayoutTransition();
        mContainer.setLayoutTransition(transition);
        // An unanimated call takes the LayoutTransition off the container, so hiding happens at
        // once.
        mBar.hide(false);
        assertNull(mContainer.getLayoutTransition());
        // A second unanimated call in a row must not overwrite the saved transition, so the
        // animated show that follows puts back the very same instance.
        mBar.show(false);
        mBar.show(true);
        assertSame(transition, mContainer.getLayoutTransition());
    }
}
