/*
 * Builds an activity whose vertical Container stacks a TitleBarView, a weighted screen holder and
 * a TabBar of three TabItems, and each tab's listener swaps its own screen into the holder. The
 * test steps through a back tap, a tab tap, then hide and show, and calls report after each step.
 * report draws the decor view with the looper idled before each pass, then prints the title, the
 * button rows that were actually placed, the selected tab, the screen in the holder and the bar's
 * visibility and layer option. mBitmap keeps the last drawing, and run writes it out at the end.
 */
package com.galvirex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvirex.ui.AGLinearLayout;
import com.galvirex.ui.LayerOptions;
import com.galvirex.ui.ScreenViewInterface;
import com.galvirex.ui.TitleBarButtonInterface;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.tab.TabBar;
import com.galvirex.ui.tab.TabBarInterface;
import com.galvirex.ui.tab.TabItem;
import com.galvirex.ui.titlebar.BackButton;
import com.galvirex.ui.titlebar.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the title bar and a tab bar in an Activity, taps through them, prints what the views show
 * after each step and writes the window to target/example.png. Run: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {

    /**
     * SELECTED colours the selected title, icon and bottom marker; NORMAL is only the unselected
     * title colour, while unselected drawables use light grey.
     */
    static final int SELECTED = Color.rgb(25, 118, 210);
    static final int NORMAL = Color.GRAY;

    /** The screen: a title bar on top, the selected tab's screen, and the tab bar below. */
    public static class ExampleActivity extends Activity {
        TitleBarView mTitleBar;
        FrameLayout mScreenHolder;
        TabBar mTabBar;
        /**
         * Kept in the order the tabs were added: index 0 is Home, selected at start, and index 1
         * is Search, tapped by the test.
         */
        List<TabItem> mTabs = new ArrayList<TabItem>();
        // A tab holds its screen weakly, so the screens are kept here.
        List<ScreenViewInterface> mScreens = new ArrayList<ScreenViewInterface>();
        /**
         * Shared with Container, so report can print the value that the title bar writes through
         * getLayerOptions.
         */
        LayerOptions mLayerOptions = new LayerOptions();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate and before any view is built, so the views
            // created below take its attributes.
            setTheme(android.R.style.Theme_Material_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            // The container has to exist first because the title bar is constructed with it as the
            // place it hides and shows itself in.
            Container container = new Container();
            mTitleBar = new TitleBarView(this, container);
            mTitleBar.setTitle("Galvirex");
            BackButton back = new BackButton(this);
            mTitleBar.setBackButton(back);
            mTitleBar.setBackButtonClickListener(new View.OnClickListener() {
                public void onClick(View v) { System.out.println("  back button tapped"); }
            });
            // Wrapping Arrays.asList in an ArrayList hands the bar a resizable list rather than
            // the fixed-size view that Arrays.asList returns.
            mTitleBar.setRightButtons(new ArrayList<TitleBarButtonInterface>(Arrays.<TitleBarButtonInterface>asList(new TextButton(this, "Edit"))));
            container.addView(mTitleBar);

            mScreenHolder = new FrameLayout(this);
            // Zero height with weight 1 makes the holder take whatever height the title bar and
            // the 160-pixel tab bar leave over.
            container.addView(mScreenHolder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

            // The tab bar has to exist before addTab runs, since each TabItem is built with it and
            // added to it.
            mTabBar = new TabBar(this, null);
            for (String name : new String[] {"Home", "Search", "Profile"}) {
                mTabs.add(addTab(name));
            }
            container.addView(mTabBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 160));
            setContentView(container);
            // Runs only after every tab and its listener are set up and the content view is in
            // place, so the holder that the listener fills is already in the window.
            mTabs.get(0).selectTab();
        }

        /**
         * Builds one tab with a state-coloured icon, a state-coloured title and bottom marker, its
         * own screen and a listener, then adds it to the bar.
         */
        private TabItem addTab(String name) {
            TabItem tab = new TabItem(this, mTabBar);
            ImageView icon = new ImageView(this);
            icon.setImageDrawable(stateColors());
            icon.setMinimumWidth(48);
            icon.setMinimumHeight(48);
            tab.setText(name);
            tab.setTabIcon(icon);
            // A ColorStateList uses the first state set that matches; the empty set matches any
            // state, so it has to come after state_selected or the title would always be grey.
            tab.getTitle().setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}}, new int[] {SELECTED, NORMAL}));
            // stateColors is called again rather than reusing the icon's drawable, so each view
            // gets its own drawable and its own state.
            tab.getBottomMarker().setBackground(stateColors());
            final TextView screen = new TextView(this);
            screen.setText(name + " screen");
            screen.setTextSize(24);
            screen.setGravity(Gravity.CENTER);
            mScreens.add(new ScreenViewInterface() {
                public View asView() { return screen; }
            });
            // The tab receives the very object just stored in mScreens, so the activity holds the
            // strong reference to it.
            tab.setScreen(mScreens.get(mScreens.size() - 1));
            tab.setTabListener(new TabBarInterface.TabListener() {
                public void onTabSelected(TabItem tab) {
                    // Clearing first also covers a tab that is selected again: its screen is still
                    // in the holder, and adding a view that already has a parent throws
                    // IllegalStateException.
                    mScreenHolder.removeAllViews();
                    mScreenHolder.addView(tab.getScreenView().asView());
                }

                // Nothing to undo here, because the next onTabSelected clears the holder.
                public void onTabUnselected(TabItem tab) { }
            });
            // Zero width with weight 1 splits the bar's width evenly among the three tabs.
            mTabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            return tab;
        }

        /**
         * A StateListDrawable also takes the first matching state, so the empty catch-all set is
         * added last and gives light grey whenever the view is not selected.
         */
        private StateListDrawable stateColors() {
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[] {android.R.attr.state_selected}, new ColorDrawable(SELECTED));
            drawable.addState(new int[] {}, new ColorDrawable(Color.LTGRAY));
            return drawable;
        }

        /** The container that the title bar hides and shows itself in. */
        class Container extends AGLinearLayout implements TitleBarContainerInterface {
            Container() {
                // Null attributes, since the container is built in code and not inflated from XML.
                super(ExampleActivity.this, null);
                // Vertical, so children stack in the order they are added: title bar, screen
                // holder, tab bar.
                setOrientation(VERTICAL);
            }

            public LayerOptions getLayerOptions() { return mLayerOptions; }

            public View asView() { return this; }
        }
    }

    /** A plain title bar button with a word on it. */
    static class TextButton extends TextView implements TitleBarButtonInterface {
        /**
         * Stored for the title bar, which reads it and may set it.
         */
        private String mElementPrefix;

        TextButton(Activity activity, String text) {
            super(activity);
            setText(text);
            setGravity(Gravity.CENTER);
        }

        public void setElementPrefix(String prefix) { mElementPrefix = prefix; }

        public String getElementPrefix() { return mElementPrefix; }

        public View asView() { return this; }
    }

    private ExampleActivity mActivity;
    /**
     * The drawing from the latest report, so after the last step it shows the state after the bar
     * was shown again.
     */
    private Bitmap mBitmap;

    @Test
    public void run() throws Exception {
        // setup() runs the activity through create, start, resume and visible, so the view tree is
        // attached before the first report.
        mActivity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        report("Started");
        // The listener set in onCreate only prints, so this step changes nothing else that report
        // shows.
        mActivity.mTitleBar.getBackButton().performClick();
        report("Tapped the back button");
        // Taps the TabItem view itself, which TabItemTest shows is enough to select a tab and
        // notify its listener.
        mActivity.mTabs.get(1).performClick();
        report("Tapped the second tab");
        mActivity.mTitleBar.hide(true);
        report("Hid the bar");
        mActivity.mTitleBar.show(true);
        report("Showed the bar");
        // The target directory must already exist relative to the working directory, otherwise the
        // stream constructor throws FileNotFoundException; try-with-resources closes the file even
        // when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/example.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/example.png");
    }

    /** Draws the window (which rebuilds the title bar), lets it lay out, draws again and prints. */
    private void report(String step) {
        View window = mActivity.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A new bitmap is made on each pass at the window's current size, and createBitmap
            // throws if the window has not been laid out and its width or height is still zero.
            mBitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(mBitmap));
        }
        TitleBarView bar = mActivity.mTitleBar;
        String selected = "none";
        // If more than one tab reported selected the last one would win; with none selected the
        // text stays "none".
        for (TabItem tab : mActivity.mTabs) {
            if (tab.isSelected()) {
                selected = tab.getTitle().getText().toString();
            }
        }
        // getChildAt returns null for an empty holder, and the cast holds because addTab only ever
        // puts TextView screens in it.
        TextView screen = (TextView) mActivity.mScreenHolder.getChildAt(0);
        System.out.println(step + ":");
        // isShown is true only when the title and all its ancestors are visible and attached, so
        // it reads "not shown" while the bar is hidden or the title has been taken out.
        System.out.println("  title: " + bar.getTitle().getText() + (bar.getTitle().isShown() ? " (shown)" : " (not shown)"));
        System.out.println("  left row: " + shown(bar.getLeftButtons()) + ", right row: " + shown(bar.getRightButtons()));
        System.out.println("  selected tab: " + selected + ", screen: " + (screen == null ? "none" : screen.getText()));
        // Any visibility other than VISIBLE, INVISIBLE included, prints as GONE.
        System.out.println("  bar: " + (bar.getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE")
                + ", hides navigation bar: " + mActivity.mLayerOptions.getHidesNavigationBar());
    }

    /**
     * Reports only buttons whose view has a parent, meaning the ones the bar actually placed in a
     * row; the cast holds for BackButton and TextButton, the only buttons used here.
     */
    private static List<String> shown(List<TitleBarButtonInterface> buttons) {
        List<String> words = new ArrayList<String>();
        for (TitleBarButtonInterface button : buttons) {
            if (button.asView().getParent() != null) {
                words.add(((TextView) button.asView()).getText().toString());
            }
        }
        return words;
    }
}
