/*
 * Flattens a list of groups into RecyclerView rows, with one header row per group followed by one
 * row per file in it. findPosition and getRowType walk the groups, counting one header plus the
 * group's file count each time, to map an adapter position back to a group and a child index.
 * updateItemCount caches the total that getItemCount returns, so it must run again whenever the
 * list changes. Binding casts the adapter to GroupRecyclerAdapter and each group to FileGroup, and
 * reads that subclass's date format, activity and selection state.
 */
package app.purchase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import config.AppConfig
import com.bumptech.glide.Glide
import java.util.Date
import app.recovery.model.FileGroup
import recover.restore.undelete.photo.video.file.R
import app.util.FileUtil

abstract class GroupAdapterBase<G, GVH : RecyclerView.ViewHolder, CVH : RecyclerView.ViewHolder>(groups: ArrayList<G>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the same list object passed to the constructor, so a subclass that mutates it in place
     * changes what every lookup here walks.
     */
    val groups: MutableList<G> = groups

    /**
     * Cached row count; it goes stale until updateItemCount runs after the groups change.
     */
    private var itemCount = 0

    // Group index and child index of a row; childIndex is -1 for a group header
    class Position {
        var groupIndex = 0
        var childIndex = -1
    }

    init {
        // At construction GroupRecyclerAdapter passes an empty list, so this starts at 0.
        updateItemCount()
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        // Row types 2 and 3 (first and later children) both map to the single child view type.
        return if (getRowType(position) == 1) ITEM_TYPE_HEADER else ITEM_TYPE_CHILD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_HEADER) {
            val headerView = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_group, parent, false)
            GroupRecyclerAdapter.GroupHeaderViewHolder(headerView)
        } else {
            val childView = LayoutInflater.from(parent.context)
                .inflate(R.layout.grid_item_child, parent, false)
            (this as GroupRecyclerAdapter).ChildViewHolder(childView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val targetPosition = findPosition(position)
        val childIndex = targetPosition.childIndex
        if (childIndex == -1) {
            val adapter = this as GroupRecyclerAdapter
            val headerHolder = holder as GroupRecyclerAdapter.GroupHeaderViewHolder
            // A null group leaves the header text as the recycled holder last had it.
            val group: FileGroup? = adapter.groups[targetPosition.groupIndex]
            if (group != null) {
                // With the pattern "yyyy MMMM dd" this shows the year, the full month name and the
                // day in the default locale.
                headerHolder.titleView.text = adapter.dateFormat.format(Date(group.timestamp))
            }
        } else {
            val groupIndex = targetPosition.groupIndex
            val adapter = this as GroupRecyclerAdapter
            val childHolder = holder as GroupRecyclerAdapter.ChildViewHolder
            val info = adapter.groups[groupIndex].files[childIndex]
            // The Position is created once per file and then reused, with its fields overwritten
            // on each bind.
            if (info.tag == null) {
                info.tag = Position()
            }
            // The file remembers the row it is currently shown in
            val infoPosition = info.tag as Position
            infoPosition.groupIndex = groupIndex
            infoPosition.childIndex = childIndex

            val activity = adapter.activity
            val file = info.file
            val request = Glide.with(activity).asDrawable()
            request.load(file)
            val imageView = childHolder.fileImageView
            request.into(imageView)

            // The type-specific loads below run only while the activity is not destroyed.
            val destroyed = activity.isDestroyed
            val type = info.fileType
            if (!destroyed) {
                // Types 2 and 4 load the file itself centre-cropped with their own placeholder,
                // type 8 shows a fixed drawable, and any other type clears the image view.
                when (type) {
                    2 -> {
                        val imageRequest = Glide.with(activity).asBitmap()
                        imageRequest.load(file)
                        imageRequest.centerCrop()
                            .placeholder(R.drawable.ic_default_image)
                            .into(imageView)
                    }
                    4 -> {
                        val videoRequest = Glide.with(activity).asDrawable()
                        videoRequest.load(file)
                        videoRequest.centerCrop()
                            .placeholder(R.drawable.ic_default_video)
                            .into(imageView)
                    }
                    8 -> {
                        val audioRequest = Glide.with(activity).asDrawable()
                            .load(R.drawable.ic_vector_default_audio)
                        audioRequest.centerCrop().into(imageView)
                    }
                    else -> Glide.with(activity).clear(imageView)
                }
            }

            val typeImageView = childHolder.typeImageView
            // For other types the badge is cleared, so a recycled holder shows no earlier file's badge.
            when (type) {
                2 -> typeImageView.setImageResource(R.drawable.ic_vector_file_type_photo)
                4 -> typeImageView.setImageResource(R.drawable.ic_vector_file_type_video)
                8 -> typeImageView.setImageResource(R.drawable.ic_vector_file_type_audio)
                else -> typeImageView.setImageDrawable(null)
            }

            // The size comes from File.length() at bind time, so it reflects the file on disk.
            childHolder.sizeView.text = FileUtil.formatSize(file.length())

            val selectView = childHolder.selectView
            // While selectionMode is true the select icon is hidden; otherwise, if selection is
            // enabled in AppConfig, the icon reflects membership in selectedFiles.
            if (adapter.selectionMode) {
                selectView.visibility = View.GONE
            } else if (AppConfig.isSelectionEnabled()) {
                selectView.visibility = View.VISIBLE
                selectView.setImageResource(
                    if (adapter.selectedFiles.contains(info)) R.drawable.ic_vector_selected
                    else R.drawable.ic_vector_unselected
                )
            }
        }
    }

    // Maps an adapter position to its group and child index
    fun findPosition(position: Int): Position {
        // Example with groups of 2 and 3 files: position 4 skips group 0 (count becomes 1,
        // childIndex 3 is not below 2, count becomes 3), then in group 1 gives childIndex 4 - 4 =
        // 0.
        val result = Position()
        var count = 0
        for (g in groups) {
            // The post-increment moves count past the header row, so position - count below is the
            // offset into this group's files.
            if (position == count++) {
                result.childIndex = -1
                break
            }

            result.childIndex = position - count
            @Suppress("UNCHECKED_CAST")
            if (result.childIndex < (g as FileGroup).files.size) {
                break
            }

            // This adds only the files, since the header was already counted by count++.
            count += g.files.size
            result.groupIndex++
        }
        return result
    }

    // 1 for a group header, 2 for the first child of a group, 3 for any other child
    fun getRowType(position: Int): Int {
        // Example with groups of 2 and 3 files: position 0 gives 1, position 1 gives 2, position 2
        // gives 3 and position 4 gives 2; any position at or past the total throws.
        var count = 0
        for (g in groups) {
            if (position == count++) {
                return 1
            } else if (position == count && (g as FileGroup).files.isNotEmpty()) {
                return 2
            }
            @Suppress("UNCHECKED_CAST")
            count += (g as FileGroup).files.size
            if (position < count) {
                return 3
            }
        }

        throw IllegalStateException(
            "Could not find item type for item position " +
                    position + ", count: " + count
        )
    }

    fun updateItemCount() {
        var count = 0
        for (g in groups) {
            // Each group contributes one header plus its files; groups of 2 and 3 files give 7.
            count += 1 + (g as FileGroup).files.size
        }
        itemCount = count
    }

    companion object {
        private const val ITEM_TYPE_HEADER = 1
        private const val ITEM_TYPE_CHILD = 2
    }
}
