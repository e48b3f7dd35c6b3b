package app.util2;

/**
 * Static helpers shared by the screens and the app's utility code.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Closes the closeable, ignoring a null one and any IOException on closing.
     */
    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (java.io.IOException ignored) {
        }
    }

    /**
     * Throws when offset and byteCount don't fit in size: a negative value, an offset past the
     * end, or fewer than byteCount bytes after offset.
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    "size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * Index of the segment holding byte pos; the directory holds running end offsets, so pos + 1
     * is looked up and a miss gives its insertion point.
     */
    public static int segmentIndex(app.io.SegmentedByteString byteString, int pos) {
        int i = java.util.Arrays.binarySearch(byteString.directory, 0, byteString.segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }

    /**
     * True when byteCount bytes of a from aOffset equal those of b from bOffset.
     */
    public static boolean arrayRangeEquals(int aOffset, int bOffset, int byteCount, byte[] a, byte[] b) {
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
    public static <T> T checkNotNull2(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }

    /**
     * The colour the view's theme gives the attribute; throws when the theme doesn't set it.
     */
    public static int getThemeColor(android.view.View view, int colorAttr) {
        return com.google.android.material.color.MaterialColors.getColor(view, colorAttr);
    }

    /**
     * overlay at overlayAlpha times its own alpha, composited over background.
     */
    public static int blendColors(float overlayAlpha, int background, int overlay) {
        return com.google.android.material.color.MaterialColors.layer(background, overlay, overlayAlpha);
    }

    /**
     * True when this app runs as an instant app; PackageManager answers that from API 26, and no
     * instant apps run below it.
     */
    public static boolean isInstantApp(android.content.Context context) {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                && context.getPackageManager().isInstantApp();
    }

    /**
     * Shows the dialog under the tag, unless a fragment with that tag is already there.
     */
    public static void showDialog(androidx.fragment.app.DialogFragment dialog,
            androidx.fragment.app.FragmentManager fragmentManager, String tag) {
        if (fragmentManager.findFragmentByTag(tag) == null) {
            dialog.show(fragmentManager, tag);
        }
    }

    /**
     * Dismisses the dialog shown under the tag; nothing happens when none is.
     */
    public static void dismissDialog(androidx.fragment.app.FragmentManager fragmentManager, String tag) {
        androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof androidx.fragment.app.DialogFragment) {
            ((androidx.fragment.app.DialogFragment) fragment).dismiss();
        }
    }

    /**
     * Starts the activity; false, with no crash, when no activity takes the intent.
     */
    public static boolean startActivity(android.content.Context context, android.content.Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            android.util.Log.w("ActivityUtils", "No activity for " + intent, e);
            return false;
        }
    }

    /**
     * This app's store page: store 1 the Play Store app (market:), 2 its web page. A null
     * packageName means this app, whose id is the package of its R class; utm source and campaign,
     * when given, go in the referrer.
     */
    public static android.content.Intent buildStoreIntent(int store, String packageName, String utmSource,
            String utmCampaign) {
        String id = packageName != null ? packageName
                : recover.restore.undelete.photo.video.file.R.class.getPackage().getName();
        String uri = (store == 1 ? "market://details?id=" : "https://play.google.com/store/apps/details?id=") + id;
        if (utmSource != null || utmCampaign != null) {
            uri += "&referrer=" + android.net.Uri.encode("utm_source=" + utmSource + "&utm_campaign=" + utmCampaign);
        }
        return new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(uri));
    }

    /**
     * An e-mail to the app's feedback address, its subject naming the app.
     */
    public static void sendFeedback(android.app.Activity activity) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SENDTO,
                android.net.Uri.parse("mailto:" + activity.getString(
                        recover.restore.undelete.photo.video.file.R.string.feedback_email_address)));
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(
                recover.restore.undelete.photo.video.file.R.string.feedback_subject,
                activity.getString(recover.restore.undelete.photo.video.file.R.string.app_name)));
        startActivity(activity, intent);
    }

    public static void showToast(android.content.Context context, String text) {
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void showToast(android.content.Context context, int textRes) {
        android.widget.Toast.makeText(context, textRes, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * The owner's view model of the class, made by the owner's default factory on first use.
     */
    public static <T extends androidx.lifecycle.ViewModel> T getViewModel(androidx.lifecycle.ViewModelStoreOwner owner,
            Class<T> modelClass) {
        return new androidx.lifecycle.ViewModelProvider(owner).get(modelClass);
    }
}
