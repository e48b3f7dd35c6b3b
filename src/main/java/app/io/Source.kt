/*
 * Declares a byte origin that reads into a Buffer and exposes a Timeout.
 */
package app.io

import java.io.Closeable
import java.io.IOException

interface Source : Closeable {

    @Throws(IOException::class)
    fun read(sink: Buffer, byteCount: Long): Long

    fun timeout(): Timeout
}
