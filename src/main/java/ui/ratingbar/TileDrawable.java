/*
 * A TintedDrawable holding one wrapped drawable and a star count that TintedDrawable.draw reads;
 * -1 means fill the width.
 */
package ui.ratingbar;

import android.graphics.drawable.Drawable;

public final class TileDrawable extends TintedDrawable {

    public int tileCount;
    public Drawable wrapped;

    public TileDrawable(Drawable drawable) {
        this.tileCount = -1;
        this.wrapped = drawable;
    }

    @Override
    public final Drawable mutate() {
        wrapped = wrapped.mutate();
        return this;
    }
}
