package ui.ratingbar;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * A progress layer: shows its tile from the left up to the fraction its level gives (0..10000),
 * as the rating bar sets it.
 */
public final class TileLayer extends ClipDrawable {

    public final Drawable tile;

    public TileLayer(Drawable tile) {
        // LEFT with HORIZONTAL fills from the left, so level 5000 shows the left half of the tile.
        super(tile, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        this.tile = tile;
    }
}
