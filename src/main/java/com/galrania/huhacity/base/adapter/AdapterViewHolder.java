/*
 * Ties a list row view to a holder stored as that view's tag and caches child lookups by id, so
 * repeated binds skip findViewById. QuickAdapter gets holders through get(), which inflates a
 * layout and reuses an existing holder only for the same layout id. Rows built in code are wrapped
 * with the public constructor instead. Each setter looks its child up through getView and applies
 * one property to it.
 */
package com.galrania.huhacity.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.huhacity.tools.xutils.BitmapHelper;

/**
 * 列表条目的 ViewHolder：以 tag 绑定在条目 View 上，按 id 缓存子 View，并提供常用的赋值方法
 */
public class AdapterViewHolder {
    /**
     * Found children keyed by view id; only non-null lookups are stored.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final Context mContext;
    private final View mConvertView;
    /**
     * Layout resource the row was inflated from, or 0 for a row built in code; get() compares it
     * to decide on reuse.
     */
    private final int mLayoutId;
    private int mPosition;

    private AdapterViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        // Inflates with attachToRoot false, so the parent's layout params apply but the adapter
        // view still adds the row itself.
        this(context, LayoutInflater.from(context).inflate(layoutId, parent, false), layoutId, position);
    }

    /**
     * 包装在代码中创建的条目 View
     */
    public AdapterViewHolder(Context context, View convertView, int position) {
        this(context, convertView, 0, position);
    }

    private AdapterViewHolder(Context context, View convertView, int layoutId, int position) {
        mContext = context;
        mLayoutId = layoutId;
        mPosition = position;
        mConvertView = convertView;
        // The tag is how get() and HomeListAdapter find this holder again on a recycled
        // convertView.
        mConvertView.setTag(this);
    }

    /**
     * 复用 convertView 上的 holder；convertView 为空或布局不同时重新创建
     */
    static AdapterViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView != null && convertView.getTag() instanceof AdapterViewHolder) {
            AdapterViewHolder holder = (AdapterViewHolder) convertView.getTag();
            // A recycled view from another layout is not reused and a fresh one is inflated, so
            // with layouts A and B, data for B is never bound into A.
            if (holder.mLayoutId == layoutId) {
                holder.mPosition = position;
                return holder;
            }
        }
        return new AdapterViewHolder(context, parent, layoutId, position);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return (T) view;
    }

    /**
     * findView is getView(viewId) without the generic return type; getView(), getConvertView() and
     * getItemView() all return the same row root.
     */
    public View findView(int viewId) {
        return getView(viewId);
    }

    public View getView() {
        return mConvertView;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getItemView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * 把该 id 的子 View 从它的父布局中移除
     */
    public void removeView(int viewId) {
        // The id is dropped from the cache so a later lookup searches the tree again; once the
        // view is detached, that search finds nothing.
        View view = getView(viewId);
        mViews.remove(viewId);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * This and the setters below throw NullPointerException when no child has the id, since the
     * lookup result is used directly.
     */
    public void setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
    }

    public void setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        // Resolves the color resource to its value before applying it.
        view.setTextColor(mContext.getResources().getColor(colorRes));
    }

    public void setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
    }

    public void setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
    }

    /**
     * 网络图片
     */
    public void setImageUrl(int viewId, String url) {
        // setImageUrl, setImage and setImagePath all pass the string to BitmapHelper.bind in the
        // same way and differ only in name.
        ImageView view = getView(viewId);
        BitmapHelper.bind(view, url);
    }

    /**
     * 网络地址或本地路径
     */
    public void setImage(int viewId, String urlOrPath) {
        ImageView view = getView(viewId);
        BitmapHelper.bind(view, urlOrPath);
    }

    /**
     * 本地文件路径
     */
    public void setImagePath(int viewId, String path) {
        ImageView view = getView(viewId);
        BitmapHelper.bind(view, path);
    }

    public void setImageUri(int viewId, String uri) {
        ImageView view = getView(viewId);
        // Parses the string into a Uri and sets it on the ImageView directly, without
        // BitmapHelper.
        view.setImageURI(Uri.parse(uri));
    }

    public void setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false means GONE, so the view also gives up its layout space; setVisibility is needed
        // for INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
    }

    public void setChecked(int viewId, boolean checked) {
        // Throws ClassCastException if the view does not implement Checkable.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
    }

    public void setEnabled(int viewId, boolean enabled) {
        View view = getView(viewId);
        view.setEnabled(enabled);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
    }
}
