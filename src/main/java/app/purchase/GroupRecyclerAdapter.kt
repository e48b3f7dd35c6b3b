/*
 * Supplies the concrete adapter for grouped recovered files, with its view holders, date format,
 * host activity and selection state. Tapping a child's select icon toggles the file in
 * selectedFiles, updates selectedCount, redraws every row and reports the new count to the
 * listener. Tapping the rest of a child row reports the file through onFileClick only when
 * selectionMode is false. setGroups replaces the shared group list and refreshes the cached row
 * count, and getItemId derives stable ids from a group's timestamp or a file's path.
 */
package app.purchase

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralravio.model.DeepRecoveryFileInfo
import java.text.SimpleDateFormat
import java.util.Locale
import app.recovery.model.FileGroup
import recover.restore.undelete.photo.video.file.R

class GroupRecyclerAdapter(val activity: Activity) :
    GroupAdapterBase<FileGroup, GroupRecyclerAdapter.GroupHeaderViewHolder, GroupRecyclerAdapter.ChildViewHolder>(
        ArrayList()
    ) {
    /**
     * It receives file clicks and selection counts; when null, clicks still change the selection
     * but nothing is reported.
     */
    var listener: SelectionListener? = null
    @JvmField
    var selectionMode: Boolean = false

    /** Set while a scan runs. */
    @JvmField
    var isScanning: Boolean = false

    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy MMMM dd", Locale.getDefault())
    /**
     * It is kept equal to selectedFiles.size by onClick and clearSelection.
     */
    var selectedCount: Int = 0
    /**
     * Membership relies on DeepRecoveryFileInfo equality and hashing, and the set is checked in
     * onBindViewHolder to pick each row's select icon.
     */
    @JvmField
    val selectedFiles: HashSet<DeepRecoveryFileInfo> = HashSet()

    class GroupHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.title_text_view)
    }

    inner class ChildViewHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {

        val typeImageView: ImageView = view.findViewById(R.id.file_type_image_view)

        val fileImageView: ImageView = view.findViewById(R.id.file_image_view)

        val sizeView: TextView = view.findViewById(R.id.size_text_view)

        val selectView: ImageView = view.findViewById(R.id.select_image_view)

        init {
            selectView.setOnClickListener(this)

            view.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // This is read at click time, so it follows the row even after the list has shifted.
            val adapterPosition = this.adapterPosition
            val adapter = this@GroupRecyclerAdapter
            if (view === selectView) {
                val position = adapter.findPosition(adapterPosition)
                val group: FileGroup? = adapter.groups[position.groupIndex]
                // The index check rejects header rows (childIndex -1) and a NO_POSITION click,
                // which findPosition maps to group 0 with childIndex -2.
                if (group != null && position.childIndex in group.files.indices) {
                    val info = group.files[position.childIndex]

                    val isSelected = adapter.selectedFiles.contains(info)
                    if (isSelected) {
                        adapter.selectedFiles.remove(info)
                        adapter.selectedCount--
                    } else {
                        adapter.selectedFiles.add(info)
                        adapter.selectedCount++
                    }

                    // All rows are redrawn so that every select icon matches the new set.
                    adapter.notifyDataSetChanged()
                    adapter.listener?.onSelectionChanged(adapter.selectedCount)
                }
            } else if (!adapter.selectionMode) {
                val position = adapter.findPosition(adapterPosition)
                val group: FileGroup? = adapter.groups[position.groupIndex]
                if (group != null && position.childIndex in group.files.indices) {
                    val info = group.files[position.childIndex]
                    adapter.listener?.onFileClick(info)
                }
            }
        }
    }


    init {
        // This is set in init, before the adapter is attached, so RecyclerView can use getItemId
        // to track rows across changes.
        setHasStableIds(true)
    }

    interface SelectionListener {
        fun onFileClick(info: DeepRecoveryFileInfo?)

        fun onSelectionChanged(selectedNumber: Int)
    }

    override fun getItemId(position: Int): Long {
        val position = findPosition(position)
        val groupItem = groups[position.groupIndex]

        if (position.childIndex < 0) {
            // A header's id is the hash of its timestamp's decimal string.
            return groupItem.timestamp.toString().hashCode().toLong()
        }

        val fileInfo = groupItem.files[position.childIndex]
        // A file row's id is the hash of its absolute path, so the id stays the same when its
        // position changes.
        return fileInfo.file.absolutePath.hashCode().toLong()
    }

    fun setGroups(groups: List<FileGroup>) {
        // The list is changed in place because the base class holds this same list object; this
        // method does not notify the RecyclerView.
        this.groups.clear()
        this.groups.addAll(groups)
        updateItemCount()
        updateItemCount()
    }

    fun clearSelection() {
        // This empties the set and resets the count together, then redraws all rows and reports 0
        // to the listener.
        selectedFiles.clear()
        selectedCount = 0
        this.notifyDataSetChanged()

        val listener = this@GroupRecyclerAdapter.listener
        listener?.onSelectionChanged(selectedCount)
    }
}
