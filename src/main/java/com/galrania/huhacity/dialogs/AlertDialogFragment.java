/*
 * Shows a general-purpose two-button alert whose message, button labels, button backgrounds,
 * custom content and visibility are set before it is shown. Most setters only store values, and
 * onCreateView applies them once the layout is inflated and bound. hideNegative, hideButtons and
 * setCustomView also change the views at once when they already exist. A press on either button
 * notifies DialogClickListener and then ComplexListener, then dismisses. Every dismissal reaches
 * ComplexListener.onDismiss.
 */
package com.galrania.huhacity.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.autolayout.AutoFrameLayout;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;

/**
 * 对话框,通用
 */
public class AlertDialogFragment extends DialogFragment {
    @Bind(R.id.tv_message)
    TextView tvMessage;
    @Bind(R.id.dlg_negative)
    Button dlgNegative;
    @Bind(R.id.dlg_positive)
    Button dlgPositive;
    @Bind(R.id.layout_button)
    View buttonView;
    @Bind(R.id.container)
    FrameLayout container;
    private DialogClickListener dialogClickListener;
    private ComplexListener complexListener;
    private String message;
    private int grayResId;
    private int importantResId;
    private View customView;
    private String positiveStr;
    private String negativeStr;
    /**
     * Both default to true. hideNegative and hideButtons set them to false so the choice holds
     * until onCreateView reads it.
     */
    private boolean showNegative = true;
    private boolean showButton = true;

    public void setImportantGravity(ImportantGravity gravity) {
        this.gravity = gravity;
    }

    /**
     * Chooses which button gets the highlighted background, by default the positive one on the
     * right. It is read only in onCreateView, so changing it after the view exists has no visible
     * effect.
     */
    private ImportantGravity gravity = ImportantGravity.RIGHT;

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, when the dialog window exists; it replaces the window background with
        // the app's dialog drawable.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dlg_background);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 必须放在 contentView(layout) 设置之前
        View v = inflater.inflate(R.layout.dialog_alert_common, container, false);
        ButterKnife.bind(this, v);

        // Chooses each button's background from the stored gravity. getImportBgRes and
        // getGrayResId supply default selectors when no id was set.
        initGravity(gravity);

        tvMessage.setText(message);
        // The content area is at least 232 design units tall, scaled to the screen through
        // AutoLayoutHelper.
        this.container.setMinimumHeight(AutoLayoutHelper.getInstance().scale(232,false,false));

        dlgPositive.setText(getPositiveName());
        dlgNegative.setText(getNegativeName());
        dlgNegative.setVisibility(showNegative ? View.VISIBLE : View.GONE);
        // A custom view takes over the container: whatever it holds is removed, and the view is
        // centred at its wrap-content size.
        if (null != customView) {
            this.container.removeAllViews();
            FrameLayout.LayoutParams params = new AutoFrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            this.container.addView(customView, params);
        }
        buttonView.setVisibility(showButton ? View.VISIBLE : View.GONE);
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, whether from a button or otherwise, before the superclass
        // handles it.
        if (null != complexListener) {
            complexListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    @OnClick({R.id.dlg_negative, R.id.dlg_positive})
    public void dlgButtonClick(View view) {
        // Positive fires onConfirm and negative fires onCancel, first on DialogClickListener and
        // then on ComplexListener, and either listener may be null. Any other id goes straight to
        // dismiss.
        switch (view.getId()) {
            case R.id.dlg_positive:
                if (null != dialogClickListener) {
                    dialogClickListener.onConfirm();
                }

                if (null != complexListener) {
                    complexListener.onConfirm();
                }

                break;
            case R.id.dlg_negative:
                if (null != dialogClickListener) {
                    dialogClickListener.onCancel();
                }
                if (null != complexListener) {
                    complexListener.onCancel();
                }

                break;
            default:
                break;
        }
        // Every button press closes the dialog, which then triggers ComplexListener.onDismiss
        // after the confirm or cancel callback.
        dismiss();
    }

    /**
     * LEFT highlights the negative button and greys the positive one, and RIGHT does the reverse.
     */
    private void initGravity(ImportantGravity gravity) {
        switch (gravity) {
            case LEFT:
                dlgNegative.setBackgroundResource(getImportBgRes());
                dlgPositive.setBackgroundResource(getGrayResId());
                break;
            case RIGHT:
                dlgNegative.setBackgroundResource(getGrayResId());
                dlgPositive.setBackgroundResource(getImportBgRes());
                break;
        }
    }

    public DialogClickListener getDialogClickListener() {
        return dialogClickListener;
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public void setGrayResId(int grayResId) {
        this.grayResId = grayResId;
    }

    public int getImportantResId() {
        return importantResId;
    }

    public void setImportantResId(int importantResId) {
        this.importantResId = importantResId;
    }

    private int getImportBgRes() {
        // An unset id is 0, which falls back to the built-in important selector. Any positive id
        // is used as given.
        return importantResId > 0 ? importantResId : R.drawable.selector_dlg_important_bg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private int getGrayResId() {
        return grayResId > 0 ? grayResId : R.drawable.selector_dlg_gray_bg;
    }

    public ComplexListener getComplexListener() {
        return complexListener;
    }

    public void setComplexListener(ComplexListener complexListener) {
        this.complexListener = complexListener;
    }

    public View getCustomView() {
        return customView;
    }

    public void setCustomView(View customView) {
        // If the view is already built, the container is refilled at once with default layout
        // params rather than the centred ones onCreateView uses. Otherwise the view is only stored
        // for onCreateView.
        if (null != customView && container != null) {
            container.removeAllViews();
            container.addView(customView);
        }
        this.customView = customView;
    }

    /**
     * 显示对话框
     *
     * @param fm 管理者
     */
    public void show(FragmentManager fm) {
        // commitAllowingStateLoss lets this run after the host has saved its state without
        // throwing. The fragment's tag is the class's simple name.
        FragmentTransaction ft = fm.beginTransaction();
        String TAG = AlertDialogFragment.class.getSimpleName();
        ft.add(this, TAG);
        ft.commitAllowingStateLoss();
        ft.show(this);
    }

    public interface DialogClickListener {
        /**
         * 在点击正按钮时回调方法
         */
        void onConfirm();

        /**
         * 在点击反按钮之后回调方法
         */
        void onCancel();
    }

    public interface ComplexListener extends DialogClickListener {
        /**
         * 在调用消失方法时，不论是否点击按钮，都会调用该方法
         */
        void onDismiss();
    }

    public enum ImportantGravity {
        LEFT, RIGHT
    }

    public String getPositiveName() {
        // With no label set it falls back to the confirm string resource. getString needs the
        // fragment attached to a context.
        return null != positiveStr ? positiveStr : getString(R.string.confirm);
    }

    public void setPositiveName(String positiveStr) {
        this.positiveStr = positiveStr;
    }

    public String getNegativeName() {
        return null != negativeStr ? negativeStr : getString(R.string.cancel);
    }

    public void setNegativeName(String negativeStr) {
        this.negativeStr = negativeStr;
    }

    /**
     * Stores the choice for a later onCreateView and, if the view is already bound, hides the
     * button at once. hideButtons does the same for the whole button row.
     */
    public void hideNegative() {
        this.showNegative = false;
        if (null != dlgNegative) {
            this.dlgNegative.setVisibility(View.GONE);
        }
    }

    public void hideButtons() {
        this.showButton = false;
        if (null != buttonView) {
            this.buttonView.setVisibility(View.GONE);
        }
    }
}
