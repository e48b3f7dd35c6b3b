package app.util2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.io.SegmentedByteString;

import com.google.android.material.color.MaterialColors;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;

import recover.restore.undelete.photo.video.file.R;

/**
 * Static helpers shared by the screens and the app's utility code.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Closes the closeable, ignoring a null one and any IOException on closing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Throws when offset and byteCount don't fit in size: a negative value, an offset past the
     * end, or fewer than byteCount bytes after offset.
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // (offset | byteCount) < 0 tests both signs at once. Using size - offset avoids the
        // overflow that offset + byteCount could cause.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    "size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * Index of the segment holding byte pos; the directory holds running end offsets, so pos + 1
     * is looked up and a miss gives its insertion point.
     */
    public static int segmentIndex(SegmentedByteString byteString, int pos) {
        // The directory holds end offsets. With ends 3 and 7, pos 3 searches 4 and misses at
        // insertion point 1, so it is in segment 1.
        int i = Arrays.binarySearch(byteString.directory, 0, byteString.segments.length, pos + 1);
        // A miss returns -(insertion point) - 1, and ~ turns that back into the insertion point.
        return i >= 0 ? i : ~i;
    }

    /**
     * True when byteCount bytes of a from aOffset equal those of b from bOffset.
     */
    public static boolean arrayRangeEquals(int aOffset, int bOffset, int byteCount, byte[] a, byte[] b) {
        // There is no bounds check here; callers check the ranges first, as ByteString.rangeEquals
        // does.
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns arg, or throws a NullPointerException when it is null.
     */
    public static <T> T checkNotNull(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }

    /**
     * The colour the view's theme gives the attribute; throws when the theme doesn't set it.
     */
    public static int getThemeColor(View view, int colorAttr) {
        return MaterialColors.getColor(view, colorAttr);
    }

    /**
     * overlay at overlayAlpha times its own alpha, composited over background.
     */
    public static int blendColors(float overlayAlpha, int background, int overlay) {
        return MaterialColors.layer(background, overlay, overlayAlpha);
    }

    /**
     * True when this app runs as an instant app; PackageManager answers that from API 26, and no
     * instant apps run below it.
     */
    public static boolean isInstantApp(Context context) {
        // The SDK check comes first, so isInstantApp is never called below API 26.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getPackageManager().isInstantApp();
    }

    /**
     * Shows the dialog under the tag, unless a fragment with that tag is already there.
     */
    public static void showDialog(DialogFragment dialog, FragmentManager fragmentManager, String tag) {
        // While the first copy is still attached under the tag, a second call shows nothing.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            dialog.show(fragmentManager, tag);
        }
    }

    /**
     * Dismisses the dialog shown under the tag; nothing happens when none is.
     */
    public static void dismissDialog(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // instanceof is false for null, so a missing tag or a fragment that is not a dialog is
        // ignored.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    /**
     * Starts the activity; false, with no crash, when no activity takes the intent.
     */
    public static boolean startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("ActivityUtils", "No activity for " + intent, e);
            return false;
        }
    }

    /**
     * This app's store page: store 1 the Play Store app (market:), 2 its web page. A null
     * packageName means this app, whose id is the package of its R class; utm source and campaign,
     * when given, go in the referrer.
     */
    public static Intent buildStoreIntent(int store, String packageName, String utmSource, String utmCampaign) {
        String id = packageName != null ? packageName : R.class.getPackage().getName();
        String uri = (store == 1 ? "market://details?id=" : "https://play.google.com/store/apps/details?id=") + id;
        if (utmSource != null || utmCampaign != null) {
            // The referrer is encoded as one query value, so its own & and = don't end the id
            // parameter. A null part appears as "null".
            uri += "&referrer=" + Uri.encode("utm_source=" + utmSource + "&utm_campaign=" + utmCampaign);
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * An e-mail to the app's feedback address, its subject naming the app.
     */
    public static void sendFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.feedback_email_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT,
                activity.getString(R.string.feedback_subject, activity.getString(R.string.app_name)));
        // The intent goes through startActivity, so a device with no mail app gets a log line
        // instead of a crash.
        startActivity(activity, intent);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * The owner's view model of the class, made by the owner's default factory on first use.
     */
    public static <T extends ViewModel> T getViewModel(ViewModelStoreOwner owner, Class<T> modelClass) {
        // The same owner gets the same instance back until its store is cleared.
        return new ViewModelProvider(owner).get(modelClass);
    }
}
