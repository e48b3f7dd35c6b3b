package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public final class DrawableLoader {

    private DrawableLoader() {
    }

    /**
     * The drawable of resId in the context's theme, vector and shape drawables included.
     */
    public static Drawable getDrawable(Context context, int resId) {
        // AppCompat's loader inflates vector drawables on API levels older than platform support.
        return AppCompatResources.getDrawable(context, resId);
    }
}
