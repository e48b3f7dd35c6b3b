/*
 * A header row of photo, video and audio entries, each a container holding a CheckBox and a count
 * text, built by binding an inflated layout into FileCountHeadBinding by hand. Taps arrive on the
 * containers through one shared ViewClickListener. All three boxes are disabled and report through
 * one shared FileCountCheckListener, and both listeners are given this view. updateSelection keeps
 * the choice exclusive by unchecking the boxes of the other two types, and selectedChangeListener
 * holds a callback that receives a FileType.
 */
package com.ralravio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.selection.FileCountCheckListener
import databinding.FileCountHeadBinding
import app.ui.ViewClickListener
import app.recovery.model.FileType
import recover.restore.undelete.photo.video.file.R
import util.ViewUtils

class FileCountHeadView : FrameLayout {
    companion object {
        const val DEFAULT_STYLE = 0
    }

    @JvmField
    val binding: FileCountHeadBinding
    private val checkedChangeListener: FileCountCheckListener

    @JvmField
    var selectedChangeListener: ((FileType) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        DEFAULT_STYLE
    ) {
        // The layout is inflated without a parent and added below with addView, so FrameLayout's
        // default match-parent layout params apply instead of the root's own layout_ attributes.
        val view = LayoutInflater.from(context).inflate(R.layout.view_files_count, null, false)
        // Each lookup throws a NullPointerException naming the resource when the view is absent,
        // and the cast throws if the view has another type.
        val audioCheckBox = ViewUtils.findChildViewById(view, R.id.audio_check_box) as CheckBox?
            ?: throw missingViewException(view, R.id.audio_check_box)
        val audioContainer = ViewUtils.findChildViewById(view, R.id.audio_container) as LinearLayout?
            ?: throw missingViewException(view, R.id.audio_container)
        val audioCountTextView = ViewUtils.findChildViewById(view, R.id.audio_count_text_view) as TextView?
            ?: throw missingViewException(view, R.id.audio_count_text_view)
        // The label text views are only checked for presence; the results are not kept in the
        // binding.
        ViewUtils.findChildViewById(view, R.id.audio_text_view) as TextView?
            ?: throw missingViewException(view, R.id.audio_text_view)
        val photoCheckBox = ViewUtils.findChildViewById(view, R.id.photo_check_box) as CheckBox?
            ?: throw missingViewException(view, R.id.photo_check_box)
        val photoContainer = ViewUtils.findChildViewById(view, R.id.photo_container) as LinearLayout?
            ?: throw missingViewException(view, R.id.photo_container)
        val photoCountTextView = ViewUtils.findChildViewById(view, R.id.photo_count_text_view) as TextView?
            ?: throw missingViewException(view, R.id.photo_count_text_view)
        ViewUtils.findChildViewById(view, R.id.photo_text_view) as TextView?
            ?: throw missingViewException(view, R.id.photo_text_view)
        val videoCheckBox = ViewUtils.findChildViewById(view, R.id.video_check_box) as CheckBox?
            ?: throw missingViewException(view, R.id.video_check_box)
        val videoContainer = ViewUtils.findChildViewById(view, R.id.video_container) as LinearLayout?
            ?: throw missingViewException(view, R.id.video_container)
        val videoCountTextView = ViewUtils.findChildViewById(view, R.id.video_count_text_view) as TextView?
            ?: throw missingViewException(view, R.id.video_count_text_view)
        ViewUtils.findChildViewById(view, R.id.video_text_view) as TextView?
            ?: throw missingViewException(view, R.id.video_text_view)
        // The argument order must match the FileCountHeadBinding constructor: the root, then the
        // check box, container and count text for audio, photo and video in turn.
        binding = FileCountHeadBinding(
            view as LinearLayout,
            audioCheckBox,
            audioContainer,
            audioCountTextView,
            photoCheckBox,
            photoContainer,
            photoCountTextView,
            videoCheckBox,
            videoContainer,
            videoCountTextView
        )

        checkedChangeListener = FileCountCheckListener(this)
        val clickListener = ViewClickListener(8, this)

        addView(binding.root)

        binding.photoContainer.setOnClickListener(clickListener)
        binding.videoContainer.setOnClickListener(clickListener)
        binding.audioContainer.setOnClickListener(clickListener)

        // Disabled boxes ignore direct taps, so their state changes only through setChecked calls.
        binding.photoCheckBox.isEnabled = false
        binding.videoCheckBox.isEnabled = false
        binding.audioCheckBox.isEnabled = false

        binding.photoCheckBox.setOnCheckedChangeListener(checkedChangeListener)
        binding.videoCheckBox.setOnCheckedChangeListener(checkedChangeListener)
        binding.audioCheckBox.setOnCheckedChangeListener(checkedChangeListener)
    }

    // Enables the clickable containers; the check boxes themselves stay disabled.
    fun setCheckBoxesEnabled(isEnabled: Boolean) {
        binding.photoContainer.isEnabled = isEnabled
        binding.videoContainer.isEnabled = isEnabled
        binding.audioContainer.isEnabled = isEnabled
    }

    /**
     * While not interactive (during a scan) the type rows can't be tapped.
     */
    fun setInteractive(interactive: Boolean) {
        setCheckBoxesEnabled(interactive)
    }

    /**
     * Example: for Video, the photo and audio boxes are set unchecked and the video box is left as
     * it is, and each setChecked(false) also reaches the shared listener. Any other FileType value
     * changes nothing.
     */
    fun updateSelection(fileType: FileType) {
        when (fileType) {
            FileType.Audio -> {
                binding.photoCheckBox.setChecked(false)
                binding.videoCheckBox.setChecked(false)
            }
            FileType.Video -> {
                binding.photoCheckBox.setChecked(false)
                binding.audioCheckBox.setChecked(false)
            }
            FileType.Photo -> {
                binding.videoCheckBox.setChecked(false)
                binding.audioCheckBox.setChecked(false)
            }
            else -> {
            }
        }
    }

    fun setOnSelectedChangeListener(onSelectedChangeListener: (FileType) -> Unit) {
        selectedChangeListener = onSelectedChangeListener
    }
}

/**
 * Builds the exception thrown for an absent layout child; its message carries the full resource
 * name of the id, in the form package:id/name.
 */
private fun missingViewException(view: View, id: Int) =
    NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
