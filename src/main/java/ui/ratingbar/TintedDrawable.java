/*
 * Keeps alpha, an explicit colour filter and a tint list plus mode, and renders by tiling a
 * TileDrawable's wrapped drawable. Tint setters store their input and call updateTintFilter, which
 * turns the tint colour for the current state into a PorterDuffColorFilter; they invalidate only
 * when it reports a change. At draw time an explicit colour filter takes precedence over the tint
 * filter.
 */
package ui.ratingbar;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class TintedDrawable extends Drawable implements Tintable {

    public int alpha = 0xff;
    public ColorFilter colorFilter;

    public final TintedConstantState constantState;
    public PorterDuffColorFilter tintColorFilter;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    public TintedDrawable() {
        // SRC_IN keeps the icon's shape and paints it in the tint colour.
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.constantState = new TintedConstantState();
    }

    /**
     * Returns true whenever a filter is built, even for an unchanged colour, and when an existing
     * filter is dropped; clearing an already absent filter reports false, so callers skip
     * invalidation.
     */
    public final boolean updateTintFilter() {
        boolean changed = false;
        if (tintList == null || tintMode == null) {
            if (tintColorFilter != null) {
                changed = true;
            }
            tintColorFilter = null;
        } else {
            // 0 is used when the list has no colour for the current state.
            int color = tintList.getColorForState(getState(), 0);
            tintColorFilter = new PorterDuffColorFilter(color, tintMode);
            changed = true;
        }
        return changed;
    }

    // Tiles the wrapped drawable of the TileDrawable subclass across the bounds
    @Override
    public final void draw(Canvas canvas) {
        final Rect rect = getBounds();
        if (rect.width() != 0 && rect.height() != 0) {
            int saveCount = canvas.save();
            canvas.translate(rect.left, rect.top);
            TileDrawable tileDrawable = (TileDrawable) this;
            int hostWidth = rect.width();
            int hostHeight = rect.height();
            // Alpha and filter are copied to the wrapped drawable on every draw because it is
            // drawn directly, not through this object.
            tileDrawable.wrapped.setAlpha(tileDrawable.alpha);
            ColorFilter filter = tileDrawable.colorFilter;
            if (filter == null) {
                filter = tileDrawable.tintColorFilter;
            }
            if (filter != null) {
                tileDrawable.wrapped.setColorFilter(filter);
            }
            int drawableHeight = tileDrawable.wrapped.getIntrinsicHeight();
            // Scale so one icon's intrinsic height fills the bounds: bounds 72 high with a 36-high
            // icon give 2.0, and a host 200 wide becomes 100 units in tile space.
            float scaleFactor = ((float) hostHeight) / ((float) drawableHeight);
            canvas.scale(scaleFactor, scaleFactor);
            float scaledHostWidth = ((float) hostWidth) / scaleFactor;

            // Negative count: lay icons side by side until the width is covered, so the last may
            // run past it; 100 units with 36-wide icons start tiles at 0, 36 and 72.
            if (tileDrawable.tileCount < 0) {
                int drawableWidth = tileDrawable.wrapped.getIntrinsicWidth();
                int widthOccupied = 0;
                while (widthOccupied < scaledHostWidth) {
                    tileDrawable.wrapped.setBounds(
                            widthOccupied,
                            0,
                            widthOccupied + drawableWidth,
                            drawableHeight
                    );
                    tileDrawable.wrapped.draw(canvas);
                    widthOccupied += drawableWidth;
                }
            } else {
                // Fixed count: split the width into equal slots and centre one icon in each,
                // overlapping if slots are narrower than the icon. With 100 units and 5 tiles each
                // slot is 20, so the first 36-wide icon spans -8 to 28. A count of 0 draws
                // nothing.
                float tileSize = scaledHostWidth / tileDrawable.tileCount;
                for (int i = 0; i < tileDrawable.tileCount; i++) {
                    int drawableWidth = tileDrawable.wrapped.getIntrinsicWidth();
                    float exactCenterX = (i + 0.5f) * tileSize;
                    float exactOffset = (float) drawableWidth / 2.0f;
                    tileDrawable.wrapped.setBounds(
                            Math.round(exactCenterX - exactOffset),
                            0,
                            Math.round(exactCenterX + exactOffset),
                            drawableHeight
                    );
                    tileDrawable.wrapped.draw(canvas);
                }
            }
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public final int getAlpha() {
        return alpha;
    }

    @Override
    public final ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public final ConstantState getConstantState() {
        return constantState;
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final boolean isStateful() {
        // Reports stateful only for a state-dependent tint list, so onStateChange is called for
        // it.
        return tintList != null && tintList.isStateful();
    }

    @Override
    public final boolean onStateChange(int[] states) {
        return updateTintFilter();
    }

    @Override
    public final void setAlpha(int alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public final void setTint(int color) {
        // Routes a single colour through setTintList as a one-colour list.
        setTintList(ColorStateList.valueOf(color));
    }

    @Override
    public final void setTintList(ColorStateList colorStateList) {
        this.tintList = colorStateList;
        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    @Override
    public final void setTintMode(PorterDuff.Mode mode) {
        this.tintMode = mode;
        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    public final class TintedConstantState extends ConstantState {
        @Override
        public final int getChangingConfigurations() {
            return 0;
        }

        @Override
        public final Drawable newDrawable() {
            // Returns this same instance, so drawables obtained from the constant state share all
            // of its fields.
            return TintedDrawable.this;
        }
    }
}
