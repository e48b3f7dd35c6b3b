/*
 * Describes one file found by a deep recovery: a numeric type, an optional type name and the File.
 * It can travel in a Parcel, for example between Android components. Identity is the file's
 * absolute path, so sets and maps keep one entry per path. The tag field is not written to the
 * parcel.
 */
package com.ralravio.model

import android.os.Parcel
import android.os.Parcelable
import java.io.File

class DeepRecoveryFileInfo : Parcelable {
    val fileType: Int
    val typeName: String?
    val file: File
    /**
     * Never parcelled, so a copy read back through CREATOR always starts with tag null.
     */
    var tag: Any? = null

    constructor(type: Int, typeName: String?, file: File) {
        fileType = type
        this.typeName = typeName
        this.file = file
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        // Equality follows the absolute path, so two infos for one path are equal even if type
        // differs.
        return other is DeepRecoveryFileInfo && (this === other || file.absolutePath == other.file.absolutePath)
    }

    /**
     * Hashes the same absolute path that equals compares, so equal infos always share a hash code.
     */
    override fun hashCode(): Int {
        return file.absolutePath.hashCode()
    }

    override fun toString(): String {
        return "type: $typeName ($fileType), file: ${file.absolutePath}"
    }

    /**
     * The write order must match the reads in createFromParcel: an int type, a nullable string
     * name, then the File as a Serializable.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(fileType)
            writeString(typeName)
            writeSerializable(file)
        }
    }

    companion object {
        @JvmField 
        val CREATOR: Parcelable.Creator<DeepRecoveryFileInfo> = object : Parcelable.Creator<DeepRecoveryFileInfo> {
            override fun createFromParcel(parcel: Parcel): DeepRecoveryFileInfo {
                return DeepRecoveryFileInfo(parcel.readInt(), parcel.readString(), parcel.readSerializable() as File)
            }

            override fun newArray(size: Int): Array<DeepRecoveryFileInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
