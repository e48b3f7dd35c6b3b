/*
 * Builds a three-layer star drawable for a rating bar, each layer a TileDrawable tinted from a
 * theme colour attribute. The two progress layers are wrapped in TileLayer; getLayer unwraps them
 * by layer id, and setTileCount relies on it to give all three layers one star count.
 */
package ui.ratingbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import recover.restore.undelete.photo.video.file.R;

public final class RatingDrawable extends LayerDrawable {

    /**
     * With fill, the background is solid stars in colorControlHighlight and the secondary layer is
     * invisible; without it, both use outlined stars.
     */
    public RatingDrawable(Context context, boolean fill) {
        super(createLayers(context, fill));

        // Ids follow the array order from createLayers; getLayer and setTileCount find layers only
        // through these ids.
        setId(0, android.R.id.background);
        setId(1, android.R.id.secondaryProgress);
        setId(2, android.R.id.progress);
    }

    private static Drawable[] createLayers(Context context, boolean fill) {
        final Drawable[] layers = new Drawable[3];

        final int starId = fill ? R.drawable.mrb_star_icon_black_36dp : R.drawable.mrb_star_border_icon_black_36dp;
        final int colorAttr = fill ? R.attr.colorControlHighlight : R.attr.colorControlNormal;
        final int[] attrs = {colorAttr};

        // getColor yields 0 if the theme lacks the attribute; recycle runs in finally so the
        // TypedArray is released even if reading throws.
        TypedArray ta = context.obtainStyledAttributes(attrs);
        int color;
        try {
            color = ta.getColor(0, 0);
        } finally {
            ta.recycle();
        }

        final Drawable unwrappedIcon = resources.DrawableLoader.getDrawable(context, starId);
        final TileDrawable tile = new TileDrawable(unwrappedIcon);
        // mutate swaps in a mutated wrapped drawable, so the filter set on it while drawing does
        // not spread to other uses of that resource.
        tile.mutate();
        tile.setTint(color);
        layers[0] = tile;
        if (fill) {
            final Drawable unwrappedIcon2 = resources.DrawableLoader.getDrawable(context, R.drawable.mrb_star_icon_black_36dp);
            final TileDrawable tile2 = new TileDrawable(unwrappedIcon2);
            tile2.mutate();
            // Colour 0 is fully transparent, so with the default SRC_IN tint mode this layer draws
            // nothing.
            tile2.setTint(0);
            layers[1] = new TileLayer(tile2);
        } else {
            final int[] attrs2 = {R.attr.colorControlActivated};
            TypedArray ta2 = context.obtainStyledAttributes(attrs2);
            int color2;
            try {
                color2 = ta2.getColor(0, 0);
            } finally {
                ta2.recycle();
            }
            final Drawable unwrappedIcon3 = resources.DrawableLoader.getDrawable(context, R.drawable.mrb_star_border_icon_black_36dp);
            final TileDrawable tile3 = new TileDrawable(unwrappedIcon3);
            tile3.mutate();
            tile3.setTint(color2);
            layers[1] = new TileLayer(tile3);
        }
        // The progress layer is the same in both modes: solid stars in colorControlActivated.
        final int[] attrs3 = {R.attr.colorControlActivated};
        TypedArray ta3 = context.obtainStyledAttributes(attrs3);
        int color3;
        try {
            color3 = ta3.getColor(0, 0);
        } finally {
            ta3.recycle();
        }
        final Drawable unwrappedIcon4 = resources.DrawableLoader.getDrawable(context, R.drawable.mrb_star_icon_black_36dp);
        final TileDrawable tile4 = new TileDrawable(unwrappedIcon4);
        tile4.mutate();
        tile4.setTint(color3);
        layers[2] = new TileLayer(tile4);

        return layers;
    }

    @SuppressLint("NewApi")
    public final TileDrawable getLayer(int id) {
        final Drawable layer = findDrawableByLayerId(id);
        switch (id) {
            case android.R.id.background:
                return (TileDrawable) layer;
            case android.R.id.progress:
            case android.R.id.secondaryProgress:
                return (TileDrawable) ((TileLayer) layer).tile;
            default:
                throw new RuntimeException();
        }
    }

    /**
     * Each layer is invalidated after its count changes so the new star layout is redrawn.
     */
    public final void setTileCount(int n) {
        TileDrawable tile = getLayer(android.R.id.background);
        tile.tileCount = n;
        tile.invalidateSelf();
        tile = getLayer(android.R.id.secondaryProgress);
        tile.tileCount = n;
        tile.invalidateSelf();
        tile = getLayer(android.R.id.progress);
        tile.tileCount = n;
        tile.invalidateSelf();
    }
}
