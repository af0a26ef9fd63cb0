/*
 * ImageView that sizes itself to its drawable's aspect ratio along the axes named by the fit
 * attribute. The constructor reads the attributes once into final fields. onMeasure first takes
 * the offered size minus padding as the available space and may cap it at a fraction of a chosen
 * ancestor's size. It then scales the drawable's intrinsic size into that space and passes EXACTLY
 * specs to ImageView's measure.
 */
package com.ixlerel.dev13737.app142418;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final boolean fitHeight;
    private final boolean fitWidth;
    /**
     * Both ratios default to 1.0, which turns the ancestor cap off.
     */
    private final double heightRatio;
    private final int ratioTargetId;
    private final double widthRatio;

    public AspectRatioImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(final Context context, final AttributeSet attrs,
                                final int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // fit is a flag set: bit 1 fits width, bit 2 fits height. Both may be set.
        this.fitWidth = (typedArray.getInt(R.styleable.AspectRatioImageView_fit, 0) & 1) == 1;
        // A fit value of 3 sets both bits and scales to fit inside both bounds.
        this.fitHeight = (typedArray.getInt(R.styleable.AspectRatioImageView_fit, 0) & 2) == 2;
        // The -1 default means no ratio target, so the ancestor search is skipped.
        this.ratioTargetId = typedArray.getResourceId(R.styleable.AspectRatioImageView_ratioTarget, -1);
        this.widthRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(final int origWidthMeasureSpec, final int origHeightMeasureSpec) {
        // The measure mode is not checked, so the spec size acts as a bound whatever the mode.
        final int widthSize = MeasureSpec.getSize(origWidthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(origHeightMeasureSpec);
        final int paddingX = this.getPaddingLeft() + this.getPaddingRight();
        final int paddingY = this.getPaddingTop() + this.getPaddingBottom();
        double availableWidth = widthSize - paddingX;
        double availableHeight = heightSize - paddingY;
        View ratioTargetView = null;

        ViewParent parent = getParent();
        if (this.ratioTargetId != -1 && (this.widthRatio != 1.0 || this.heightRatio != 1.0)) {
            // Limit the available size by a ratio of the ancestor with the given id
            while (parent instanceof View) {
                ratioTargetView = (View) parent;
                if (ratioTargetView.getId() == this.ratioTargetId) {
                    final ViewGroup.LayoutParams layoutParams = ratioTargetView.getLayoutParams();
                    if (layoutParams != null) {
                        double maxWidth = 0.0;
                        // A positive width is a fixed pixel size; MATCH_PARENT and WRAP_CONTENT
                        // are negative, so the ancestor's last measured width is used, which is 0
                        // before its first measure.
                        if (layoutParams.width > 0) {
                            maxWidth = layoutParams.width;
                        } else {
                            maxWidth = ratioTargetView.getMeasuredWidth();
                        }
                        // Example: ancestor 1000 px wide, widthRatio 0.5 and padding 20 give a cap
                        // of 480.
                        maxWidth = maxWidth * this.widthRatio - paddingX;

                        double maxHeight = 0.0;
                        if (layoutParams.height > 0) {
                            maxHeight = layoutParams.height * this.heightRatio - paddingY;
                        } else {
                            maxHeight = ratioTargetView.getMeasuredHeight() * this.heightRatio - paddingY;
                        }

                        // The cap only ever narrows the space, and a cap of 0 or less is ignored.
                        if (maxWidth > 0.0 && availableWidth > maxWidth) {
                            availableWidth = maxWidth;
                        }
                        if (maxHeight > 0.0 && availableHeight > maxHeight) {
                            availableHeight = maxHeight;
                        }
                    }
                    break;
                }
                parent = ratioTargetView.getParent();
            }
        }

        final Drawable drawable = this.getDrawable();
        if (drawable == null) {
            super.onMeasure(origWidthMeasureSpec, origHeightMeasureSpec);
        } else {
            double widthScale;
            double heightScale;
            if (this.fitWidth && this.fitHeight) {
                double drawableWidth = drawable.getIntrinsicWidth();
                double drawableHeight = drawable.getIntrinsicHeight();
                // A drawable with no intrinsic size reports -1, so plain ImageView measuring is
                // used instead.
                if (drawableWidth <= 0.0 || drawableHeight <= 0.0) {
                    super.onMeasure(origWidthMeasureSpec, origHeightMeasureSpec);
                    return;
                }
                widthScale = Math.abs(availableWidth / drawableWidth);
                heightScale = Math.abs(availableHeight / drawableHeight);
                // The smaller scale keeps the whole image inside both bounds. Example: space
                // 400x300 and drawable 200x100 give scales 2 and 3, so 2 is used, for 400x200 plus
                // padding.
                double minScale = Math.min(widthScale, heightScale);
                drawableWidth *= minScale;
                drawableHeight *= minScale;
                // Adding 0.5 before the int cast rounds to nearest.
                super.onMeasure(MeasureSpec.makeMeasureSpec((int) (0.5 + drawableWidth) + paddingX, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (0.5 + drawableHeight) + paddingY, MeasureSpec.EXACTLY));
            } else if (this.fitWidth) {
                // Here widthScale and heightScale hold the drawable's intrinsic width and height,
                // not scale factors.
                widthScale = drawable.getIntrinsicWidth();
                if (widthScale <= 0.0) {
                    super.onMeasure(origWidthMeasureSpec, origHeightMeasureSpec);
                    return;
                }
                heightScale = drawable.getIntrinsicHeight();
                // Width follows the parent's spec and height is derived from it. Example:
                // available width 300 and a 200x100 drawable give 0.5 + 150, cast to 150, plus
                // paddingY.
                super.onMeasure(origWidthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (0.5 + availableWidth * heightScale / widthScale) + paddingY, MeasureSpec.EXACTLY));
            } else if (this.fitHeight) {
                heightScale = drawable.getIntrinsicHeight();
                if (heightScale <= 0.0) {
                    super.onMeasure(origWidthMeasureSpec, origHeightMeasureSpec);
                    return;
                }
                widthScale = drawable.getIntrinsicWidth();
                // The same as the fitWidth case with the axes swapped: width is derived from the
                // available height.
                super.onMeasure(MeasureSpec.makeMeasureSpec((int) (0.5 + availableHeight * widthScale / heightScale) + paddingX, MeasureSpec.EXACTLY), origHeightMeasureSpec);
            } else {
                // With neither bit set, the view measures as a plain ImageView.
                super.onMeasure(origWidthMeasureSpec, origHeightMeasureSpec);
            }
        }
    }
}
