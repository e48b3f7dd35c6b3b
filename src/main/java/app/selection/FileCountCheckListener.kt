/*
 * Acts as a callback given a check box and its new state, and reads the head view's binding for
 * the other boxes' states; every report goes through the nullable listener, so nothing happens
 * while it is unset.
 */
package app.selection

import app.recovery.model.FileType
import com.ralravio.ui.view.CheckBox
import com.ralravio.ui.view.FileCountHeadView
import recover.restore.undelete.photo.video.file.R

/** Reports the ticked file type, or [FileType.None] once every check box is cleared. */
class FileCountCheckListener(val fileCountHeadView: FileCountHeadView) : (CheckBox, Boolean) -> Unit {

    override fun invoke(checkBox: CheckBox, isChecked: Boolean) {
        if (isChecked) {
            // An id other than these three sends nothing.
            when(checkBox.id) {
                R.id.video_check_box -> fileCountHeadView.selectedChangeListener?.invoke(FileType.Video)
                R.id.audio_check_box -> fileCountHeadView.selectedChangeListener?.invoke(FileType.Audio)
                R.id.photo_check_box -> fileCountHeadView.selectedChangeListener?.invoke(FileType.Photo)
            }
        } else {
            // Unticking one box while another stays ticked sends nothing; for example, with audio
            // still ticked, unticking photo invokes no listener.
            if (!fileCountHeadView.binding.photoCheckBox.checked && !fileCountHeadView.binding.audioCheckBox.checked && !fileCountHeadView.binding.videoCheckBox.checked) {
                fileCountHeadView.selectedChangeListener?.invoke(FileType.None)
            }
        }
    }
}
