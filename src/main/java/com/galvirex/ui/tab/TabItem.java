/*
 * A single tab cell of a tab bar, stacked vertically as a 4 dip top marker, a content area and a 4
 * dip bottom marker, where the content is either a 50 dip icon holder above a one-line title or
 * the title alone. addItemsToLayout rebuilds that stack from the current fields, once in the
 * constructor and again on each setTabIcon. A click runs selectTab, which hands the tab to the
 * hosting TabBar. setSelectedState and setDeselectState mark every subview and report to the
 * TabListener. The bar and the screen are held only weakly.
 */
package com.galvirex.ui.tab;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvirex.ui.AGLinearLayout;
import com.galvirex.ui.ScreenViewInterface;
import com.galvirex.utils.UIUtils;

import java.lang.ref.WeakReference;

@TargetApi(11)
public class TabItem extends AGLinearLayout implements TabItemInterface {

    private View mTopMarker;
    private View mBottomMarker;

    private TextView mTitle;

    private RelativeLayout mTabIconHolder;

    /**
     * Weak references do not keep the screen or bar alive, so get() can return null once either is
     * collected.
     */
    private WeakReference<ScreenViewInterface> mScreenViewWeakReference;
    private WeakReference<TabBar> mTabBarWeakReference;

    private TabBarInterface.TabListener mTabListener;

    /**
     * Kept so addItemsToLayout can attach it again to an icon set after setTabListener.
     */
    private View.OnClickListener mClickListener;

    private ImageView mTabIcon;

    private UIUtils mUIUtils;

    public TabItem(Context context, TabBar hostingTabBar) {
        super(context, null);
        // mUIUtils must exist before addItemsToLayout converts dip sizes, and createDefaultViews
        // must run first because addItemsToLayout dereferences the title, holder and markers.
        mUIUtils = new UIUtils(context);
        mTabBarWeakReference = new WeakReference<TabBar>(hostingTabBar);
        setupLayoutParameters();
        createDefaultViews();
        addItemsToLayout();
    }

    public TabItemInterface setScreen(ScreenViewInterface tabContent) {
        this.mScreenViewWeakReference = new WeakReference<ScreenViewInterface>(tabContent);
        return this;
    }

    /**
     * Passing null drops the icon holder and leaves the title alone between the markers. The
     * rebuild also clears the selected look of this view and its title without telling the TabBar
     * or listener.
     */
    public TabItemInterface setTabIcon(ImageView tabIcon) {
        this.mTabIcon = tabIcon;
        addItemsToLayout();
        return this;
    }

    /**
     * Clears this layout and re-adds markers and content in order, so each call leaves exactly one
     * top marker, one content view and one bottom marker.
     */
    private void addItemsToLayout() {
        this.removeAllViews();

        LinearLayout.LayoutParams topMarkerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mUIUtils.pixelsFromDIP(4), 0);
        this.addView(mTopMarker, topMarkerParams);

        // createDefaultViews always makes an empty ImageView, so this branch is skipped only after
        // setTabIcon(null).
        if(mTabIcon != null) {
            // Drops any earlier icon so the holder holds just the current one.
            mTabIconHolder.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mTabIconHolder.addView(mTabIcon, params);

            this.addView(wrapTitleAndIcon(), UIUtils.FLEX_HEIGHT);

            // A newly set icon carries no listener, so the stored one is attached again here.
            if(mClickListener != null) {
                setOnClickListener(mClickListener);
                if(mTabIconHolder != null) {
                    mTabIconHolder.setOnClickListener(mClickListener);
                }
                if(mTabIcon != null) {
                    mTabIcon.setOnClickListener(mClickListener);
                }
            }
        } else {
            // The title may still sit in the wrapper of an earlier icon
            if (mTitle.getParent() != null) {
                ((ViewGroup) mTitle.getParent()).removeView(mTitle);
            }
            this.addView(mTitle, UIUtils.FLEX_HEIGHT);
        }

        // Every rebuild shows the tab as unselected until the selection state is applied again.
        mTitle.setSelected(false);
        setSelected(false);

        LinearLayout.LayoutParams bottomMarkerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mUIUtils.pixelsFromDIP(4), 0);
        this.addView(mBottomMarker, bottomMarkerParams);

    }

    /**
     * Builds a fresh vertical wrapper on every call rather than reusing the last one.
     */
    private LinearLayout wrapTitleAndIcon() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Detach the holder from any previous wrapper before re-adding it
        if (mTabIconHolder.getParent() != null) {
            ViewGroup parent = (ViewGroup) mTabIconHolder.getParent();
            // Clearing the old wrapper also removes the title, its other child, so the title check
            // below usually finds no parent.
            parent.removeAllViews();
        }

        // Weight 1 gives the icon holder the spare height, while the title's weight 0 and wrapped
        // height keep it to one line below.
        LinearLayout.LayoutParams iconHolderParams = new LinearLayout.LayoutParams(mUIUtils.pixelsFromDIP(50), mUIUtils.pixelsFromDIP(50), 1);
        iconHolderParams.gravity = Gravity.CENTER;

        linearLayout.addView(mTabIconHolder, iconHolderParams);

        if (mTitle.getParent() != null) {
            ViewGroup parent = (ViewGroup) mTitle.getParent();
            parent.removeAllViews();
        }
        linearLayout.addView(mTitle, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                0
        ));

        return linearLayout;
    }

    private void createDefaultViews() {
        mTitle = new TextView(this.getContext());
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setSingleLine(true);
        mTabIconHolder = new RelativeLayout(this.getContext());
        mTabIcon = new ImageView(this.getContext());
        mTopMarker = new View(this.getContext());
        mBottomMarker = new View(this.getContext());
    }

    private void setupLayoutParameters() {
        LinearLayout.LayoutParams myLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(myLayoutParams);
        setOrientation(LinearLayout.VERTICAL);
    }

    public TabItemInterface setText(String text) {
        mTitle.setText(text);
        return this;
    }

    /**
     * Selection goes through the TabBar instead of setting state here, so the bar decides which
     * tab is selected.
     */
    public void selectTab() {
        TabBar tabBar = mTabBarWeakReference.get();
        tabBar.notifyTabSelection(this);
    }

    public void deselectTab() {
        TabBar tabBar = mTabBarWeakReference.get();
        tabBar.removeSelection(this);
    }

    /**
     * A click only calls selectTab; the TabListener itself is called from setSelectedState and
     * setDeselectState, not from the click.
     */
    public TabItem setTabListener(TabBarInterface.TabListener tabListener) {
        this.mTabListener = tabListener;
        this.mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab();
            }
        };

        setOnClickListener(mClickListener);
        if(mTabIconHolder != null) {
            mTabIconHolder.setOnClickListener(mClickListener);
        }
        if(mTabIcon != null) {
            mTabIcon.setOnClickListener(mClickListener);
        }

        return this;
    }

    /**
     * Package-private, so only code in this package can drive the selected state and its listener
     * callback.
     */
    void setSelectedState() {
        setSubViewsSelectedState(true);
        if(mTabListener != null) {
            this.mTabListener.onTabSelected(this);
        }
    }

    void setDeselectState() {
        setSubViewsSelectedState(false);
        if(mTabListener != null) {
            this.mTabListener.onTabUnselected(this);
        }
    }

    public TextView getTitle() {
        return this.mTitle;
    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * Passing the selected flag to each child lets state-dependent drawables and text colours on
     * the markers, title and icon switch together.
     */
    public void setSubViewsSelectedState(boolean state) {
        setSelected(state);
        mTopMarker.setSelected(state);
        mBottomMarker.setSelected(state);
        mTitle.setSelected(state);
        if(mTabIcon != null) {
            mTabIcon.setSelected(state);
        }
    }

    public View getBottomMarker() {
        return mBottomMarker;
    }

    public View getTopMarker() {
        return mTopMarker;
    }

    public ImageView getTabIcon() {
        return mTabIcon;
    }

    public ScreenViewInterface getScreenView() {
        // Returns null if setScreen was never called or the screen has been collected.
        return mScreenViewWeakReference != null ? mScreenViewWeakReference.get() : null;
    }
}
