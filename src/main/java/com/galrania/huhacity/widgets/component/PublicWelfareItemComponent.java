/*
 * A white list item that shows one public welfare entry: photo, title, a checkable join count,
 * location and distance. It then shows either a finished mark or the remaining days with a
 * progress bar. setData copies the entity into the bound views. Clicks on the photo or the count
 * go to the listener set through setOnViewClickListener. getTvVol lets the caller reach the count
 * view, for example to change its checked state.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities_v3.PublicWelfareLoveEntity;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.widgets.autolayout.AutoRelativeLayout;

public class PublicWelfareItemComponent extends AutoRelativeLayout {
    @Bind(R.id.img_photo)
    ImageView mImgPhoto;
    @Bind(R.id.img_finish)
    ImageView mImgFinish;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_vol)
    CheckedTextView mTvVol;
    @Bind(R.id.tv_finish)
    TextView mTvFinish;
    @Bind(R.id.layout_days_residue)
    View mLayoutDaysResidue;
    @Bind(R.id.tv_days_residue)
    TextView mTvDaysResidue;
    @Bind(R.id.progress_bar_days_residue)
    ProgressBar mProsBarDays;
    @Bind(R.id.location_view)
    LocationAndContactView_V3 mLocationView;
    /**
     * Optional; while it is null, clicks on the photo and the count are ignored.
     */
    private OnViewClickListener mClickListener;

    public PublicWelfareItemComponent(Context context) {
        this(context, null);
    }

    public PublicWelfareItemComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_public_welfare_item, this);
        setBackgroundColor(Color.WHITE);
        // Bind after inflate, since the fields refer to ids inside the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_photo, R.id.tv_vol})
    public void onClick(View v) {
        if (mClickListener != null) {
            mClickListener.onViewClick(v);
        }
    }

    public void setData(PublicWelfareLoveEntity data) {
        // A null entity leaves every view showing its previous contents.
        if (data != null) {
            BitmapHelper.bind(mImgPhoto, data.getPictures());
            mTvTitle.setText(data.getCommonwealtitle());
            mTvVol.setText(getContext().getString(R.string.public_welfare_days_joinnum,
                    data.getLikenum()));
            mTvVol.setChecked(data.isLike());
            mLocationView.setAddress(data.getAddress(), data.getLongitude(), data.getLatitude());
            mLocationView.setDistance(data.getDistance());
            // The finished flag picks one of two exclusive states: finish image and label visible
            // with the days block gone, or the reverse.
            boolean isFinished = data.isFinished();
            mImgFinish.setVisibility(isFinished ? VISIBLE : GONE);
            mTvFinish.setVisibility(isFinished ? VISIBLE : GONE);
            mLayoutDaysResidue.setVisibility(isFinished ? GONE : VISIBLE);
            if (!isFinished) {
                mTvDaysResidue.setText(getContext().getString(R.string.public_welfare_days_residue,
                        data.getResdays()));
                // Progress counts elapsed days: with 30 total days and 12 remaining, max is 30 and
                // progress is 18, so the bar fills as the end nears.
                mProsBarDays.setMax(data.getTotaldays());
                mProsBarDays.setProgress(data.getTotaldays() - data.getResdays());
            }
        }
    }

    public CheckedTextView getTvVol() {
        return mTvVol;
    }

    public interface OnViewClickListener {

        void onViewClick(View v);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.mClickListener = listener;
    }
}
