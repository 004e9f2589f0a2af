/*
 * Base PopupWindow whose content is a data-binding layout named by the subclass through
 * getLayoutId. The constructor runs initView, which inflates the binding, makes the window
 * focusable with a transparent background, lets the subclass set an animation, wires an optional
 * view to dismiss on click, and starts at full width with wrapped height. Every show method except
 * showAtAnchorBottom works out offsets from the measured sizes of the anchor and the content and
 * ends in one of the showAsDropDown overrides. The size setters record fullScreenMode, which the
 * one-argument showAsDropDown uses from Android N on to stretch the height down to the bottom of
 * the visible window.
 */
package app.module.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telmerel.sixjfkd.R;
import app.core.ui.nav.DimenUtils;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class LifecycleHelper<T extends ViewDataBinding> extends PopupWindow {
    /**
     * Binding for the layout from getLayoutId; it is set during construction.
     */
    public T mBinding;
    public Context context;
    public View contentView;
    /**
     * Written by the size setters and read only by showAsDropDown(View).
     */
    private boolean fullScreenMode;
    /**
     * When true, dismiss puts the host window's alpha back to 1, undoing a backgroundAlpha dim.
     */
    public boolean mShowPopCenter;


    /**
     * initView runs inside this constructor, so an overridden getLayoutId, initAnimStyle or
     * getDarkViewId runs before the subclass's field initializers and constructor body and must
     * not depend on subclass state.
     */
    public LifecycleHelper(Context ctx) {
        super(ctx);
        context = ctx;
        initView();
    }

    public abstract int getLayoutId();

    public void initAnimStyle(Context context) {
    }

    public int getDarkViewId() {
        return 0;
    }

    /**
     * Clicking the view from getDarkViewId closes the popup.
     */
    private void onDarkViewClick(View view) {
        dismiss();
    }


    public void initView() {
        mBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context), getLayoutId(), null, false);
        contentView = mBinding.getRoot();
        setContentView(contentView);
        setFocusable(true);
        // A non-null background, even a transparent one, lets the popup handle outside touches and
        // the back key on older Android versions.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        initAnimStyle(context);
        View darkView = contentView.findViewById(getDarkViewId());
        if (darkView != null)
            darkView.setOnClickListener(this::onDarkViewClick);
        // Default size: full width with wrapped height, and fullScreenMode set to true.
        setNoScreen();
    }


    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Dimming needs an Activity window; with any other context the call does nothing. For
        // example 0.5f makes the whole activity window half transparent.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = bgAlpha;
            window.setAttributes(lp);
        }

    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Only centred popups undo the dim.
        if (mShowPopCenter)
            backgroundAlpha(1);
    }

    private ArrayList<Integer> mOnClickViewsId;

    /**
     * Ids are appended, duplicates included, so calls add up rather than replace.
     */
    public void addOnChildClickViews(Integer... ids) {
        if (mOnClickViewsId == null) {
            mOnClickViewsId = new ArrayList<>();
        }
        mOnClickViewsId.addAll(Arrays.asList(ids));
    }

    private View.OnClickListener onChildClickListener;

    /**
     * Loops over mOnClickViewsId, so addOnChildClickViews must have been called first, and each id
     * must exist inside contentView.
     */
    public void setOnChildClickListener(View.OnClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
        for (int vid : mOnClickViewsId) {
            contentView.findViewById(vid).setOnClickListener(this.onChildClickListener);
        }
    }


    /**
     * 获取窗口的高度
     *
     * @return 单位：像素
     */
    public int getContentViewHeight() {
        View view = getContentView();

        // Before the first layout the measured height is 0; measure(0, 0) uses an UNSPECIFIED
        // spec, so the view reports its natural size.
        int height = view.getMeasuredHeight();
        if (height <= 0) {
            view.measure(0, 0);
            height = view.getMeasuredHeight();
        }
        return height;
    }

    /**
     * 获取窗口的宽度
     *
     * @return 单位：像素
     */
    public int getContentViewWidth() {
        View view = getContentView();
        int width = view.getMeasuredWidth();
        // Same fallback as the height: an UNSPECIFIED measure when nothing has been measured yet.
        if (width <= 0) {
            view.measure(0, 0);
            width = view.getMeasuredWidth();
        }
        return width;
    }

    public void setFullScreen() {
        fullScreenMode = true;
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
    }

    /**
     * Full width with the height passed through DimenUtils.getHeight; fullScreenMode is set to
     * true here as well.
     */
    public void setNoScreen(int height) {
        fullScreenMode = true;
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(DimenUtils.getHeight(context, height));
    }

    public void setNoScreen() {
        fullScreenMode = true;
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
    }

    /**
     * The only setter that clears fullScreenMode, so the one-argument showAsDropDown keeps the
     * wrapped height.
     */
    public void setWrapScreen() {
        fullScreenMode = false;
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
    }


    /**
     * 设置窗口显示动画
     */
    public void setAnimStyleDown(Context context, View view) {
        Animation down_to_up = AnimationUtils.loadAnimation(context, R.anim.view_click_in);
        down_to_up.setFillAfter(true);    // 设置保持动画最后的状态
        view.startAnimation(down_to_up);
    }


    public void debug(String msg) {
        Log.d("testZ", msg);
    }

    ///////////////////////////////////////////////////////////////////////////
    // show
    ///////////////////////////////////////////////////////////////////////////

    public void showAtAnchorBottom(View parentView) {
        super.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    public void showAsDownCenter(View anchorView) {

        int x1 = anchorView.getMeasuredWidth();
        int x2 = getContentViewWidth();
        // Half the anchor width minus the full content width; for example anchor 200 and content
        // 80 gives 100 - 80 = 20 px right of the anchor's left edge.
        int x = x1 / 2 - x2;
        debug("w1=" + x1);
        debug("w2=" + x2);
        debug("xoff=" + x);
        showAsDropDown(anchorView, x, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        debug("xoff=" + xoff);
        debug("yoff=" + yoff);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAsDropDownAlignRight(View anchorView) {
        View view = getContentView();
        // Measures again on each call; for example anchor 300 and content 120 gives x = 180,
        // lining up the right edges.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();

        int x = anchorView.getMeasuredWidth() - width;
        int y = 0;
        showAsDropDown(anchorView, x, y);
    }

    /*
       以anchor、view的 和屏幕 顶端 为准，
       设置view在anchor下方××位置，
       并以两者Left为x轴
    */
    public void showAsDropDownAlignXY(View anchorView, View view, int distY) {
        // The popup width is set to distY.
        setWidth(distY);
        int[] location1 = new int[2];
        view.getLocationInWindow(location1);
        int x1 = location1[0];
        int[] location2 = new int[2];
        anchorView.getLocationInWindow(location2);
        int x2 = location2[0];
        // The gap between the left edges in window coordinates, for example 250 - 100 = 150, so
        // the popup's left edge lines up with view.
        int x = x1 - x2;
        int y = 0;
        showAsDropDown(anchorView, x, y);
    }


    public void showAsDropDownByWidth(View anchorView, int width) {
        setWidth(width);
        showAsDropDown(anchorView);
    }

    public void showAsDropDownInCenterFixWidth(View anchorView, Integer width) {
        if (width != null)
            setWidth(width);

        int x1;
        if (width != null)
            x1 = width;
        else {
            View view = getContentView();
            view.measure(0, 0);
            x1 = view.getMeasuredWidth();
        }
        debug("x1=" + x1);
        int x2 = anchorView.getMeasuredWidth();
        debug("x=" + x2);
        // Centres the popup under the anchor; for example anchor 500 and width 300 gives (500 -
        // 300) / 2 = 100. A popup wider than the anchor gets a negative x and reaches left of it.
        int x = (x2 - x1) / 2;
        int y = 0;
        showAsDropDown(anchorView, x, y);
    }


    public void showAsDropDownSameWidth(View anchorView) {
        // The measured width is 0 until the anchor has been laid out.
        int width = anchorView.getMeasuredWidth();
        debug("anchor width = " + width);
        showAsDropDownByWidth(anchorView, width);
    }


    public void showAsUpRight(View anchorView) {

        int x1 = anchorView.getMeasuredWidth();
        int x2 = getContentViewWidth();
        int x = x1 - x2;
        debug("w1=" + x1);
        debug("w2=" + x2);
        debug("xoff=" + x);


        int y2 = getContentViewHeight();
        int y1 = anchorView.getMeasuredHeight();
        // A drop-down starts below the anchor, so shifting up by anchor height plus content height
        // puts the popup's bottom at the anchor's top; for example 48 + 200 gives -248.
        int y = -(y1 + y2);
        debug("h1=" + y1);
        debug("h2=" + y2);
        debug("yoff=" + y);

        showAsDropDown(anchorView, x, y);
    }

    public void showAsUpRightCenter(View anchorView) {
        showAsUpRightCenter(anchorView, 0);
    }

    public void showAsUpRightCenter(View anchorView, int offsetY) {

        // Half the anchor width, so the popup's right edge sits at the anchor's horizontal centre;
        // for example 200 / 2 - 80 = 20.
        int x1 = anchorView.getMeasuredWidth() / 2;
        int x2 = getContentViewWidth();
        int x = x1 - x2;
        debug("w1=" + x1);
        debug("w2=" + x2);
        debug("xoff=" + x);


        int y2 = getContentViewHeight();
        int y1 = anchorView.getMeasuredHeight();
        int y = -(y1 + y2);
        debug("h1=" + y1);
        debug("h2=" + y2);
        debug("yoff=" + y);

        // offsetY is added after the upward shift, so a positive value moves the popup back down.
        showAsDropDown(anchorView, x, y + offsetY);
    }


    @Override
    public void showAsDropDown(View anchorView) {
        //设置PopupWindow的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && anchorView != null && fullScreenMode) {
            Rect visibleFrame = new Rect();
            anchorView.getGlobalVisibleRect(visibleFrame);

            // The cast requires the anchor's context to be an Activity whenever this branch runs.
            Activity activity = (Activity) anchorView.getContext();
            Rect outFrame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outFrame);
            // The height is the decor frame's visible bottom minus the anchor's visible bottom. For
            // example, 1920 - 1800 = 120.
            int bos = outFrame.bottom - visibleFrame.bottom;
            setHeight(bos);
        }

        super.showAsDropDown(anchorView);
    }

    public void showAsDropDownInCenter(View anchorView) {
        // Passing null makes the fixed-width variant measure the content for its width.
        showAsDropDownInCenterFixWidth(anchorView, null);
    }

}
