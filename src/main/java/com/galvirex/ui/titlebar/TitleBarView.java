/*
 * A fixed-height title bar built as a FrameLayout with three layers: a row of left buttons, a row
 * of right buttons, and a title that is either text or an image. Setters change fields and call
 * layoutsNeedsUpdate, which raises a flag and invalidates; the next onDraw clears the flag and
 * runs updateItemsInLayout, so several changes before one draw cause a single rebuild. Each
 * rebuild places only buttons visible at that moment and tags them with a side prefix. show and
 * hide switch visibility, tell the weakly held container whether the navigation bar is hidden, and
 * can turn the container's LayoutTransition off or back on.
 */
package com.galvirex.ui.titlebar;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvirex.ui.AGFrameLayout;
import com.galvirex.ui.AGLinearLayout;
import com.galvirex.ui.TitleBarButtonInterface;
import com.galvirex.ui.TitleBarContainerInterface;
import com.galvirex.ui.TitleBarInterface;
import com.galvirex.ui.TitleTextView;
import com.galvirex.utils.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TitleBarView extends AGFrameLayout implements TitleBarInterface {

    /**
     * Used as raw pixels for the row and title margins, unlike the dip-converted sizes.
     */
    private final static int PADDING = 8;
    /**
     * In dip, converted to pixels for each button's height at render time.
     */
    private static final float BUTTON_HEIGHT = 34f;
    private static final String LEFT = "left";
    private static final String RIGHT = "right";

    private BackButton mBackButton;
    private TitleTextView mTitle;
    private View.OnClickListener mBackButtonTap;

    private WeakReference<TitleBarContainerInterface> mLayerContainerInterfaceWeakReference;

    private List<TitleBarButtonInterface> mLeftButtons = new ArrayList<TitleBarButtonInterface>();
    private List<TitleBarButtonInterface> mRightButtons =  new ArrayList<TitleBarButtonInterface>();
    private LinearLayout mLeftItems;
    private LinearLayout mRightItems;
    private ImageView mImageTitle;

    /**
     * In dip; setupLayout converts it once, so changing it later has no effect on the height.
     */
    private int mHeight = 44;

    private UIUtils mUIUtils;
    private boolean mLayoutsNeedsUpdate;
    /**
     * Holds the container's transition while animation is switched off, so a later animated call
     * can restore it.
     */
    private LayoutTransition mContainerTransition;

    /**
     * mUIUtils is created first because setupLayout converts the dip height; the rows must exist
     * before the first scheduled rebuild fills them.
     */
    public TitleBarView(Context context, TitleBarContainerInterface layerContainerInterface) {
        super(context);
        mUIUtils = new UIUtils(context);
        mLayerContainerInterfaceWeakReference = new WeakReference<TitleBarContainerInterface>(layerContainerInterface);
        setupLayout();
        createDefaultViews();
        layoutsNeedsUpdate();
    }

    // Defers the rebuild of the bar's children to the next draw pass
    private void layoutsNeedsUpdate() {
        this.mLayoutsNeedsUpdate = true;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The flag is cleared before rebuilding, so one draw rebuilds once however many setters
        // ran before it.
        if(mLayoutsNeedsUpdate) {
            this.mLayoutsNeedsUpdate = false;
            updateItemsInLayout();
        }
    }

    /**
     * A null argument or one that is not a BackButton is ignored with no change.
     */
    public void setBackButton(TitleBarButtonInterface backButton) {

        if(backButton != null && backButton instanceof BackButton) {
            // The old back button is taken out and the new one goes in at index 0, which keeps it
            // the leftmost left button.
            // After setLeftButtons(null) it starts a new list.
            if(this.mLeftButtons == null) {
                this.mLeftButtons = new ArrayList<TitleBarButtonInterface>();
            }
            this.mLeftButtons.remove(mBackButton);
            this.mBackButton = (BackButton) backButton;
            this.mLeftButtons.add(0, this.mBackButton);
            // The new button gets the forwarding listener, so taps still reach mBackButtonTap.
            setupBackButtonClickListener();
            layoutsNeedsUpdate();
        }
    }

    /**
     * The forwarding listener reads this field on each tap, so it may be set before or after the
     * back button is replaced.
     */
    public void setBackButtonClickListener(View.OnClickListener onClickListener) {
        this.mBackButtonTap = onClickListener;
    }

    private void setupBackButtonClickListener() {
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBackButtonTap != null) {
                    mBackButtonTap.onClick(v);
                }
            }
        });
    }

    /**
     * Public so callers who edit the live lists from getLeftButtons or getRightButtons can redraw;
     * the title is added last, so it is drawn above both button rows.
     */
    public void updateItemsInLayout() {
        renderLeftButtons();
        renderRightButtons();
        renderTitle();
    }

    private void renderTitle() {
        removeTitleViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Top and bottom margins of 8 raw pixels keep the title inside the bar's height.
        layoutParams.setMargins(0, PADDING, 0, PADDING);
        // An image title takes precedence, so text from setTitle stays hidden until
        // setImageTitle(null).
        if(mImageTitle != null) {
            addView(mImageTitle, layoutParams);
            mImageTitle.setTop(0);
            mImageTitle.setLeft(0);
        } else {
            this.removeView(mTitle);
            addView(mTitle, layoutParams);
            mTitle.setTop(0);
            mTitle.setLeft(0);
        }
    }

    private void removeTitleViews() {
        if(mImageTitle != null) {
            removeView(mImageTitle);
        }
        if(mTitle != null) {
            removeView(mTitle);
        }
    }

    private void renderRightButtons() {
        this.mRightItems.removeAllViews();
        for (TitleBarButtonInterface button : getVisibleButtons(mRightButtons)) {
            // Right buttons always get the right prefix, overwriting any they had.
            button.setElementPrefix(RIGHT);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mUIUtils.pixelsFromDIP(BUTTON_HEIGHT), 0f);
            params.gravity = Gravity.CENTER_VERTICAL;
            mRightItems.addView(button.asView(), params);
        }
    }

    private void renderLeftButtons() {
        this.mLeftItems.removeAllViews();
        for (TitleBarButtonInterface button : getVisibleButtons(mLeftButtons)) {
            // Left buttons keep an existing prefix, and only unset ones get the left prefix.
            if(button.getElementPrefix() == null) {
                button.setElementPrefix(LEFT);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mUIUtils.pixelsFromDIP(BUTTON_HEIGHT), 0f);
            params.gravity = Gravity.CENTER_VERTICAL;
            mLeftItems.addView(button.asView(), params);
        }
    }

    /**
     * A null list gives an empty row. Both INVISIBLE and GONE buttons are left out and list order
     * is kept, so a button made visible later appears only after the next rebuild.
     */
    private List<TitleBarButtonInterface> getVisibleButtons(List<TitleBarButtonInterface> buttons) {
        if(buttons == null) {
            return new ArrayList<TitleBarButtonInterface>();
        }
        List<TitleBarButtonInterface> visibleButtons = new ArrayList<TitleBarButtonInterface>();
        TitleBarButtonInterface titleBarButton;
        for (Iterator<TitleBarButtonInterface> iterator = buttons.iterator(); iterator.hasNext(); ) {
            titleBarButton = iterator.next();
            if(titleBarButton.asView().getVisibility() == View.VISIBLE) {
                visibleButtons.add(titleBarButton);
            }
        }
        return visibleButtons;
    }

    public BackButton getBackButton() {
        return this.mBackButton;
    }

    public TextView getTitle() {
        return mTitle;
    }

    protected void createDefaultViews() {
        this.mBackButton = new BackButton(this.getContext());
        // Hidden at first, so the default back button is skipped by getVisibleButtons until it is
        // shown and the bar rebuilds.
        this.mBackButton.hide();
        this.mLeftButtons.add(this.mBackButton);
        setupBackButtonClickListener();

        this.mTitle = new TitleTextView(this.getContext());
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setSingleLine(true);
        mTitle.setGravity(Gravity.CENTER);
        // The left row's margin is raw pixels.
        FrameLayout.LayoutParams leftItemsLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL|Gravity.LEFT);
        leftItemsLayoutParams.setMargins(PADDING, 0, 0, 0);

        // Both rows fill the whole frame; their gravity pushes the left row's buttons to the left
        // edge and the right row's to the right.
        mLeftItems = new AGLinearLayout(this.getContext(), null);
        mLeftItems.setGravity(Gravity.LEFT);
        this.addView(mLeftItems, leftItemsLayoutParams);

        mRightItems = new AGLinearLayout(this.getContext(), null);
        FrameLayout.LayoutParams rightItemsLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        rightItemsLayoutParams.setMargins(0, 0, PADDING, 0);
        mRightItems.setGravity(Gravity.RIGHT);
        this.addView(mRightItems, rightItemsLayoutParams);
    }

    private void setupLayout() {
        FrameLayout.LayoutParams myLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, mUIUtils.pixelsFromDIP(mHeight));
        setLayoutParams(myLayoutParams);
    }

    public View asView() {
        return this;
    }

    @Override
    public void show(boolean animated) {
        // The animation state is applied before the visibility change, so the container either
        // animates the change or shows it at once.
        enableAnimation(animated);
        this.setVisibility(View.VISIBLE);
        TitleBarContainerInterface containerInterface = getLayerContainer();
        if(containerInterface != null) {
            containerInterface.getLayerOptions().setHidesNavigationBar(false);
        }
    }

    private void enableAnimation(boolean animated) {
        TitleBarContainerInterface containerInterface = getLayerContainer();
        if(containerInterface == null) {
            return;
        }
        // Expects the container's view to be an AGLinearLayout. For example, hide(false) saves and
        // removes the transition, and a later show(true) puts the same transition back.
        final AGLinearLayout layerContainerView = (AGLinearLayout) containerInterface.asView();
        // Passing false removes the container's LayoutTransition; it is kept here and put back by
        // the next animated call.
        if(!animated) {
            if(layerContainerView.getLayoutTransition() != null) {
                mContainerTransition = layerContainerView.getLayoutTransition();
            }
            layerContainerView.setLayoutTransition(null);
        } else if(mContainerTransition != null) {
            layerContainerView.setLayoutTransition(mContainerTransition);
        }
    }

    @Override
    public void hide(boolean animated) {
        enableAnimation(animated);
        this.setVisibility(View.GONE);
        TitleBarContainerInterface containerInterface = getLayerContainer();
        if(containerInterface != null) {
            containerInterface.getLayerOptions().setHidesNavigationBar(true);
        }
    }

    @Override
    public void setTitle(String title) {
        // The title views leave at once, so no title shows until the next draw rebuilds the bar.
        removeTitleViews();
        mTitle.setText(title);
        layoutsNeedsUpdate();
    }

    public TitleBarContainerInterface getLayerContainer() {
        return mLayerContainerInterfaceWeakReference.get();
    }

    @Override
    public List<TitleBarButtonInterface> getLeftButtons() {
        return mLeftButtons;
    }

    @Override
    public List<TitleBarButtonInterface> getRightButtons() {
        return mRightButtons;
    }

    @Override
    public void setLeftButtons(List<TitleBarButtonInterface> buttons) {
        // The list is stored by reference and a later setBackButton edits it in place; a null list
        // draws an empty row until setBackButton starts a new one.
        this.mLeftButtons = buttons;
        layoutsNeedsUpdate();
    }

    @Override
    public void setRightButtons(List<TitleBarButtonInterface> buttons) {
        // Stored by reference; a null list draws an empty right row.
        this.mRightButtons = buttons;
        layoutsNeedsUpdate();
    }

    @Override
    public void setImageTitle(ImageView titleImage) {
        // Passing null makes the next rebuild fall back to the text title.
        removeTitleViews();
        mImageTitle = titleImage;
        layoutsNeedsUpdate();
    }
}
