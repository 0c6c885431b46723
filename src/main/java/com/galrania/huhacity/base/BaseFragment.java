/*
 * Generic base fragment whose type parameter names the callback interface the host activity is
 * expected to implement; onAttach casts the activity to it. onCreateView either inflates
 * getLayoutRes or falls back to ViewHelper.inject, then binds the views, injects the repository
 * from the app component and calls init. The view, the subscriptions and the loading overlay are
 * torn down in onDestroyView, while the context, the logger and the pending xUtils request are
 * cleared in onDetach. The loading overlay sits on the host activity's content frame, not inside
 * this fragment's own view.
 */
package com.galrania.huhacity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.HuhaRepository;
import com.galrania.huhacity.dialogs.AlertDialogFragment;
import com.galrania.huhacity.tools.AlertDialogHelper;
import com.galrania.huhacity.tools.xutils.ViewHelper;
import com.galrania.huhacity.ui.activity.LoginActivity;
import com.galrania.huhacity.widgets.LoadView;
import com.galrania.logger.LogManager;
import com.galrania.logger.Logger;

import org.xutils.common.Callback;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment<T> extends Fragment {
    protected Context mContext = null;
    /**
     * Because T is erased, the cast in onAttach is unchecked: any activity is stored, and a host
     * that does not implement T fails only when it is used as T.
     */
    protected T mActivityCallBack = null;
    protected Logger logger = null;
    private boolean mLogcat = true;
    /**
     * Set in onCreateView; the progress methods treat a non-null value as a sign that the view
     * exists.
     */
    View rootView = null;
    private View loaddingView;
    private LoadView widgetLoad;
    protected HuhaRepository repository;
    /**
     * Scoped to the view: onDestroyView unsubscribes it and resets it to null, so the next view
     * starts with a fresh container.
     */
    private CompositeSubscription mCompositeSubscription;

    protected final Logger getLogger() {
        return LogManager.getLogger(getClass().getName());
    }

    protected Callback.Cancelable mPost;

    public boolean isLogcat() {
        return mLogcat;
    }

    public void setLogcat(boolean logcat) {
        mLogcat = logcat;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;

        // Created in onAttach, before onCreate, so every later callback can log until onDetach
        // nulls it; the null checks skip logging after that.
        logger = getLogger();
        if (isLogcat() && logger != null) {
            logger.verbose("onAttach()");
        }
        try {
            mActivityCallBack = (T) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        if (isLogcat() && logger != null) {
            logger.verbose("onDetach()");
        }
        // Cleared here rather than in onDestroy, because the context is only valid while the
        // fragment is attached.
        mContext = null;
        logger = null;
        cancelRequest();
        super.onDetach();
    }

    protected void cancelRequest() {
        if (mPost != null) {
            mPost.cancel();
            mPost = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isLogcat() && logger != null) {
            logger.verbose("onCreateView()");
        }
        // A nonzero layout is inflated without attaching it to container, since the fragment
        // manager adds the returned view itself.
        int resId = getLayoutRes();
        if (resId != 0) {
            rootView = inflater.inflate(resId, container, false);
        }
        if (rootView == null) {
            rootView = ViewHelper.inject(this, inflater, container);
        }
        ButterKnife.bind(this, rootView);
        // Uses the activity context from onAttach; repository is ready before init runs.
        setupFragmentComponent(HuhaApp.get(mContext).getAppComponent());
        init(rootView, savedInstanceState);
        return rootView;
    }

    protected abstract void init(View view, Bundle savedInstanceState);

    protected void setupFragmentComponent(AppComponent appComponent) {
        repository = appComponent.provideRepository();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (isLogcat() && logger != null) {
            logger.verbose("onCreate()");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (isLogcat() && logger != null) {
            logger.verbose("onDestroy()");
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (isLogcat() && logger != null) {
            logger.verbose("onActivityCreated()");
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        if (isLogcat() && logger != null) {
            logger.verbose("onDestroyView()");
        }
        // Subscriptions end with the view, not the fragment. The container is dropped here, since
        // in RxJava 1 an unsubscribed CompositeSubscription unsubscribes anything added to it
        // later.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
        // Runs before super.onDestroyView while getActivity is still non-null, so the overlay on
        // the activity's content frame can still be found.
        dismissProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (isLogcat() && logger != null) {
            logger.verbose("onPause()");
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (isLogcat() && logger != null) {
            logger.verbose("onResume()");
        }
        super.onResume();
    }

    public T getActivityCallback() {
        return mActivityCallBack;
    }

    public void showLoginDialog() {
        // Uses the child fragment manager, so the dialog belongs to this fragment rather than to
        // the host activity.
        AlertDialogHelper.showLoginDialog(mContext, getChildFragmentManager(), new AlertDialogFragment.DialogClickListener() {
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
        // Does nothing before a view has been created or once the fragment is detached; the
        // overlay covers the whole activity content, not just this fragment.
        if (rootView != null) {
            FrameLayout frameLayout;
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            View contentView = activity.findViewById(android.R.id.content);
            if (contentView != null && contentView instanceof FrameLayout) {
                frameLayout = (FrameLayout) contentView;
                if (loaddingView == null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    loaddingView = inflater.inflate(R.layout.widget_loadding_view, null, false);
                }
                ViewParent parent = loaddingView.getParent();
                // The reused overlay may still be attached from an earlier show, and a view can
                // have only one parent, so it is removed first.
                if (parent != null) {
                    ((FrameLayout) parent).removeView(loaddingView);
                }
                widgetLoad = (LoadView) loaddingView.findViewById(R.id.widget_loadview);
                frameLayout.addView(loaddingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                widgetLoad.startLoad();
            }
        }
    }

    protected void dismissProgressDialog() {
        if (rootView != null) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            View contentView = activity.findViewById(android.R.id.content);
            if (contentView != null && contentView instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) contentView;
                // Looked up by the overlay's root id inside the activity content, so a fragment
                // can remove an overlay it did not add itself.
                View loaddingView = contentView.findViewById(R.id.layout_loadding_view);
                if (loaddingView != null) {
                    frameLayout.removeView(loaddingView);
                }
                if (widgetLoad != null) {
                    widgetLoad.pauseLoad();
                }
            }
        }
    }

    /**
     * Zero makes onCreateView build the view through ViewHelper.inject instead.
     */
    public int getLayoutRes() {
        return 0;
    }

    public CompositeSubscription getCompositeSubscription() {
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
