/*
 * Holds the results header's views for the three media kinds, each kind having a container, a
 * check box and a count label. The caller passes views it has already found to the public
 * constructor, and getRoot returns the outer LinearLayout.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralravio.ui.view.CheckBox;

/**
 * View binding of layout/view_files_count: the photo, video and audio rows of the results header.
 */
public final class FileCountHeadBinding {
    private final LinearLayout rootView;

    public final CheckBox audioCheckBox;
    public final LinearLayout audioContainer;
    public final TextView audioCountTextView;
    public final CheckBox photoCheckBox;
    public final LinearLayout photoContainer;
    public final TextView photoCountTextView;
    public final CheckBox videoCheckBox;
    public final LinearLayout videoContainer;
    public final TextView videoCountTextView;

    /**
     * Arguments come grouped by kind (audio, then photo, then video), each as check box, container
     * and count label. Swapping two of the same type still compiles but binds the wrong rows.
     */
    public FileCountHeadBinding(LinearLayout rootView, CheckBox audioCheckBox,
                                LinearLayout audioContainer, TextView audioCountTextView,
                                CheckBox photoCheckBox, LinearLayout photoContainer,
                                TextView photoCountTextView, CheckBox videoCheckBox,
                                LinearLayout videoContainer, TextView videoCountTextView) {
        this.rootView = rootView;
        this.audioCheckBox = audioCheckBox;
        this.audioContainer = audioContainer;
        this.audioCountTextView = audioCountTextView;
        this.photoCheckBox = photoCheckBox;
        this.photoContainer = photoContainer;
        this.photoCountTextView = photoCountTextView;
        this.videoCheckBox = videoCheckBox;
        this.videoContainer = videoContainer;
        this.videoCountTextView = videoCountTextView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
