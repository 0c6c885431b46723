/*
 * Base activity that runs a fixed creation sequence. Status-bar tinting and the portrait lock come
 * first, before super.onCreate; then the screen joins the activity stack, gets its optional layout
 * from getLayoutRes, has its views injected and bound, and receives the repository from the app
 * component before the subclass's init runs. While alive it swaps plain layout containers for
 * auto-scaling ones during inflation, clears EditText focus on outside taps, and can lay a loading
 * overlay over the content frame. On destroy it leaves the stack, unsubscribes the lazily created
 * CompositeSubscription and cancels the xUtils request held in mPost.
 */
package com.galrania.huhacity.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.galrania.framework.util.InputMethodUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.HuhaRepository;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.ActivityStackManager;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.tools.TintManager;
import com.galrania.huhacity.tools.xutils.ViewHelper;
import com.galrania.huhacity.ui.activity.LoginActivity;
import com.galrania.huhacity.widgets.LoadView;
import com.galrania.huhacity.widgets.autolayout.AutoFrameLayout;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;
import com.galrania.logger.LogManager;
import com.galrania.logger.Logger;
import com.galrania.logger.util.SystemUiUtils;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate after the content is set up and nulled in onDestroy; lifecycle
     * callbacks log through it only while isLogcat() is true.
     */
    protected Logger logger = null;
    private boolean mLogcat = true;
    public Context mContext;
    /**
     * When true, dispatchTouchEvent drops focus and hides the keyboard for a focused EditText
     * whenever a touch starts outside it; on by default.
     */
    private boolean autoClearEdittextFocus = true;
    /**
     * When true, the toolbar home item is consumed without finishing the activity.
     */
    private boolean interruptHomeEvent = false;

    protected TintManager mTintManager;
    /**
     * Theme attributes read in preOnCreate; index 0 supplies the status bar tint colour.
     */
    protected static int[] ATTRS = new int[]{
            R.attr.colorPrimaryDark
    };
    /**
     * Inflated on the first showProgressDialog and reused afterwards; it is re-added to the
     * content frame on each show.
     */
    private View loaddingView;
    private LoadView widgetLoad;
    protected HuhaRepository repository;
    /**
     * Stays null until getCompositeSubscription or addSubscription creates it, so onDestroy skips
     * unsubscribing when nothing was added.
     */
    protected CompositeSubscription mCompositeSubscription;
    /**
     * Matched in onCreateView against the unqualified tag names the inflater passes for these
     * framework containers.
     */
    private static final String LAYOUT_LINEARLAYOUT = "LinearLayout";
    private static final String LAYOUT_FRAMELAYOUT = "FrameLayout";
    private static final String LAYOUT_RELATIVELAYOUT = "RelativeLayout";

    public boolean isLogcat() {
        return mLogcat;
    }

    public void setLogcat(boolean logcat) {
        mLogcat = logcat;
    }

    /**
     * Keyed by the runtime subclass name, so each screen logs under its own class.
     */
    private Logger getLogger() {
        return LogManager.getLogger(getClass().getName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item is reported as handled even when interruptHomeEvent keeps the activity
        // open, so the superclass never acts on it.
        if (id == android.R.id.home) {
            if (!interruptHomeEvent) {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setAutoClearEdittextFocus(boolean isAutoClear) {
        autoClearEdittextFocus = isAutoClear;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so an override of preOnCreate cannot use anything that is
        // set up further down in this method.
        preOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
        mContext = this;
        AutoLayoutHelper.getInstance().attach(this);
        // Zero means no layout is set here; the content then has to come from ViewHelper.inject or
        // from the subclass.
        int resId = getLayoutRes();
        if (resId != 0)
            setContentView(resId);
        ViewHelper.inject(this);
        // Binding comes after the content is set, because it looks the annotated views up in that
        // content.
        ButterKnife.bind(this);
        logger = getLogger();
        if (isLogcat()) {
            logger.verbose("___onCreate()");
        }
        // Injection happens before init, so init and anything it starts can already use
        // repository.
        setupActivityComponent(HuhaApp.get(this).getAppComponent());
        init(savedInstanceState);
    }

    protected int getLayoutRes() {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The root of the inflated layout (the first child of the content frame) is told to fit
        // system windows, so it is padded clear of the tinted status bar.
        if (SystemUiUtils.shouldFitSystemWindows()) {
            ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
            View parentView = contentFrameLayout.getChildAt(0);
            parentView.setFitsSystemWindows(true);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (SystemUiUtils.shouldFitSystemWindows()) {
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view, params);
    }

    @SuppressLint("NewApi")
    @Override
    public void setContentView(View view) {
        if (SystemUiUtils.shouldFitSystemWindows()) {
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view);
    }

    // Replaces the plain layout containers with their auto-scaling counterparts
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Each name matches at most one check; any other name, including a fully qualified one,
        // falls through to the default inflation.
        View view = null;
        if (name.equals(LAYOUT_FRAMELAYOUT)) {
            view = new AutoFrameLayout(context, attrs);
        }
        if (name.equals(LAYOUT_LINEARLAYOUT)) {
            view = new AutoLinearLayout(context, attrs);
        }
        if (name.equals(LAYOUT_RELATIVELAYOUT)) {
            view = new AutoRelativeLayout(context, attrs);
        }
        view = view != null ? view : super.onCreateView(name, context, attrs);
        return view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined, in raw screen coordinates against the field's visible
        // rect; for example, a tap at y=900 on a field spanning y 200..260 clears its focus.
        if (autoClearEdittextFocus && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && v instanceof EditText) {
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodUtils.hideSoftInput((EditText) v, BaseActivity.this);
                }
            }
        }
        // The event is always passed on afterwards, so the tapped view still receives it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        if (isLogcat()) {
            logger.verbose("___onResume");
        }
        super.onResume();
        ActivityStackManager.getInstance().bringToTop(this);
    }

    @Override
    protected void onStop() {
        if (isLogcat()) {
            logger.verbose("___onStop()");
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        if (isLogcat()) {
            logger.verbose("___onPause()");
        }
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (isLogcat()) {
            logger.verbose("___onNewIntent()");
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (isLogcat()) {
            logger.verbose("___onDestroy()");
        }
        super.onDestroy();
        // The activity also leaves the stack in finish, so it is dropped whether it ends through
        // finish or is destroyed by the system.
        ActivityStackManager.getInstance().removeActivity(this);
        logger = null;
        mContext = null;
        mTintManager = null;
        ButterKnife.unbind(this);
        if (mCompositeSubscription != null) {
            // Pending subscriptions are cancelled so their callbacks do not reach the destroyed
            // screen.
            mCompositeSubscription.unsubscribe();
            dismissProgressDialog();
        }
        cancelRequest();
    }

    @Override
    public void finish() {
        super.finish();
        ActivityStackManager.getInstance().removeActivity(this);
    }

    protected abstract void init(@Nullable Bundle savedInstanceState);

    /**
     * Handle of the current xUtils request; subclasses store it here so that cancelRequest can
     * abort it on destroy.
     */
    protected org.xutils.common.Callback.Cancelable mPost;

    /**
     * Cancels only the request last stored in mPost and clears the field, so a repeated call does
     * nothing.
     */
    protected void cancelRequest() {
        if (mPost != null) {
            mPost.cancel();
            mPost = null;
        }
    }

    protected void preOnCreate(@Nullable Bundle savedInstanceState) {
        // Every screen built on this class is locked to portrait unless a subclass overrides
        // preOnCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mTintManager = new TintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        TypedArray typedArray = getTheme().obtainStyledAttributes(ATTRS);
        // The theme's colorPrimaryDark becomes the status bar tint; if the theme lacks it, the
        // rgb_eb2d23 colour resource is used instead.
        int color = typedArray.getColor(
                0, getResources().getColor(R.color.rgb_eb2d23));
        typedArray.recycle();
        mTintManager.setStatusBarTintColor(color);
    }

    protected void showLoginDialog() {
        // Confirming opens LoginActivity; cancelling only closes the dialog.
        AlertDialogHelper.showLoginDialog(mContext, getSupportFragmentManager(), new AlertDialogFragment.DialogClickListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    protected void showProgressDialog() {
        showProgressDialog(null);
    }

    protected void showProgressDialog(Bundle args) {
        showProgressDialog(args, null);
    }

    /**
     * Lays the loading view over the existing content as a full-size last child and starts its
     * animation; nothing happens when the content view is not a FrameLayout.
     */
    protected void showProgressDialog(Bundle args, final DialogInterface.OnCancelListener onCancelListener) {
        FrameLayout frameLayout;
        LayoutInflater inflater;
        View contentView = findViewById(android.R.id.content);
        if (contentView != null && contentView instanceof FrameLayout) {
            frameLayout = (FrameLayout) contentView;
            if (loaddingView == null) {
                inflater = LayoutInflater.from(this);
                loaddingView = inflater.inflate(R.layout.widget_loadding_view, null, false);
            }
            ViewParent parent = loaddingView.getParent();
            // The cached view may still sit in a frame from an earlier show, and a view can have
            // only one parent, so it is detached before being added again.
            if (parent != null) {
                ((FrameLayout) parent).removeView(loaddingView);
            }
            widgetLoad = (LoadView) loaddingView.findViewById(R.id.widget_loadview);
            frameLayout.addView(loaddingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            widgetLoad.startLoad();
        }
    }

    /**
     * The fragment of that class that the fragment manager restored after the screen was recreated, or null: a
     * pager keeps the restored fragments, so a screen that builds its pages again uses these.
     */
    @SuppressWarnings("unchecked")
    protected <F extends Fragment> F findRestoredFragment(Class<?> cls) {
        // getFragments can be null when no fragment was ever added; the first instance of cls or a
        // subclass, in the manager's order, is returned.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (cls.isInstance(f)) {
                    return (F) f;
                }
            }
        }
        return null;
    }

    protected void dismissProgressDialog() {
        View contentView = findViewById(android.R.id.content);
        if (contentView != null && contentView instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) contentView;
            // The overlay is found by its root id inside the content frame rather than through the
            // cached field, so dismissing does nothing when it was never shown.
            View loaddingView = contentView.findViewById(R.id.layout_loadding_view);
            if (loaddingView != null) {
                frameLayout.removeView(loaddingView);
            }
            if (widgetLoad != null) {
                // Stops the animation of the last shown widget even when no overlay was found.
                widgetLoad.pauseLoad();
            }
        }
    }

    /**
     * Subclasses override this to pull more from the component; it runs before init.
     */
    protected void setupActivityComponent(AppComponent appComponent) {
        repository = appComponent.provideRepository();
    }

    public boolean isInterruptHomeEvent() {
        return interruptHomeEvent;
    }

    public void setInterruptHomeEvent(boolean interruptHomeEvent) {
        this.interruptHomeEvent = interruptHomeEvent;
    }

    public CompositeSubscription getCompositeSubscription() {
        // Lazily created on first access, so callers always get the same container until the
        // activity is destroyed.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        return mCompositeSubscription;
    }

    public void addSubscription(Subscription s) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(s);
    }
}
