/*
 * An ImageView that draws its image plain, as a bordered circle, or as a rounded rectangle, chosen
 * by the type attribute or setType. For the shaped modes, onDraw turns the current drawable into a
 * bitmap shader on every draw, setUpShader scales it to cover the shape, and the shape is painted
 * with it. onMeasure squares the view for circles and stores the diameter and radius that
 * setUpShader and onDraw use later. onSizeChanged keeps the rounded rectangle's bounds matching
 * the view, and the type and corner radius survive state saving inside a Bundle.
 */
package com.galrania.huhacity.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.galrania.framework.utils.BitmapUtils;
import com.galrania.framework.utils.DensityUtils;
import com.galrania.huhacity.R;

public class RoundImageView extends ImageView {

    /**
     * setType turns any value other than TYPE_ROUND or TYPE_CIRCLE into TYPE_NORMAL, which falls
     * back to plain ImageView drawing.
     */
    private static final int TYPE_NORMAL = 0;

    private static final int TYPE_ROUND = 2;

    private static final int TYPE_CIRCLE = 1;

    private Paint paint;

    private Matrix matrix = new Matrix();

    private BitmapShader shader;

    /**
     * Corner radius in px for TYPE_ROUND, used for both the x and y radius.
     */
    private int borderRadius;

    private int type;

    private int borderColor;

    /**
     * Ring thickness in px for TYPE_CIRCLE: the image circle is drawn this much smaller than the
     * border circle.
     */
    private int borderWidth;

    /**
     * Bounds of the rounded rectangle; replaced on each size change and created in onDraw if still
     * null.
     */
    private RectF rect;

    /**
     * Set only in onMeasure for TYPE_CIRCLE; the radius is half the diameter, rounded down.
     */
    private int radius;

    private int diameter;

    public RoundImageView(Context context) {

        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {

        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // Attributes of R.styleable.RoundImageView: the corner radius (default 5dp), the type, the
        // border color and the border width in px.
        borderRadius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_riv_border_radius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        type = typedArray.getInt(R.styleable.RoundImageView_riv_type, TYPE_NORMAL);
        borderColor = typedArray.getColor(R.styleable.RoundImageView_riv_border_color, Color.WHITE);
        // The default width of 1 is in px, not dp.
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_riv_border_width, 1);
        typedArray.recycle();
    }

    private void setUpShader(Drawable drawable) {

        if (drawable == null) {
            return;
        }
        Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
        if (bitmap == null) {
            return;
        }
        // The scale matrix has no translation, so the image is anchored at the top-left corner,
        // and CLAMP repeats edge pixels where the scaled bitmap ends.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        if (type == TYPE_CIRCLE) {
            //让circle按照较短边缩放
            int length = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // A 200x100 bitmap with diameter 80 gives scale 0.8, drawn at 160x80, which covers the
            // circle.
            scale = diameter * 1.0f / length;
        } else if (type == TYPE_ROUND) {
            if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                float widthScale = getWidth() * 1.0f / bitmap.getWidth();
                float heightScale = getHeight() * 1.0f / bitmap.getHeight();
                // The larger factor makes the bitmap cover the view: a 200x100 bitmap in a 100x100
                // view gives 0.5 and 1.0, so the scale is 1.0 and the right half falls outside.
                scale = Math.max(widthScale, heightScale);
            }
        }
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {

        if (getDrawable() == null) {
            return;
        }
        // Rebuilding the shader on every draw picks up a changed drawable or size.
        setUpShader(getDrawable());
        if (type == TYPE_ROUND) {
            if (rect == null) {
                rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            }
            canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
        } else if (type == TYPE_CIRCLE) {

            // A full-radius circle in borderColor goes down first, then the image circle of radius
            // - borderWidth over it; with radius 40 and width 1, a 1 px ring shows.
            Paint borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            canvas.drawCircle(radius, radius, radius, borderPaint);
            canvas.drawCircle(radius, radius, radius - borderWidth, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (type == TYPE_CIRCLE) {
            diameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
            radius = diameter / 2;
            // The shorter side wins, so a 120x80 measure becomes 80x80 with radius 40.
            setMeasuredDimension(diameter, diameter);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        // Only Bundles written by onSaveInstanceState carry these keys; any other state goes
        // straight to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("state_instance"));
            type = bundle.getInt("state_type");
            borderRadius = bundle.getInt("state_border_radius");
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        // Border color and width are not saved; they are read from the attributes again when the
        // view is recreated.
        Bundle bundle = new Bundle();
        bundle.putParcelable("state_instance", super.onSaveInstanceState());
        bundle.putInt("state_type", type);
        bundle.putInt("state_border_radius", borderRadius);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        if (type == TYPE_ROUND) {
            rect = new RectF(0, 0, w, h);
        }
    }

    public void setBorderRadius(int borderRadius) {

        // The argument passes through DensityUtils.dip2px before it is compared and stored, and a
        // redraw happens only when the converted value changes.
        int pixDp = DensityUtils.dip2px(getContext(), borderRadius);
        if (this.borderRadius != pixDp) {
            this.borderRadius = pixDp;
            invalidate();
        }
    }

    public void setType(int type) {

        if (this.type != type) {
            this.type = type;

            // requestLayout is used rather than invalidate, because switching to or from
            // TYPE_CIRCLE changes the measured size.
            if (this.type != TYPE_ROUND && this.type != TYPE_CIRCLE) {
                this.type = TYPE_NORMAL;
            }
            requestLayout();
        }
    }

}
