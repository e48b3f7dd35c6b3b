package cache.key

import java.security.MessageDigest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataCacheKeyTest {
    @Test
    fun diskKeyIsSourceThenVersion() {
        val key = DataCacheKey(1, ObjectKey("photo.jpg"))
        val digest = MessageDigest.getInstance("SHA-256")
        key.updateDiskCacheKey(digest)
        val expected = MessageDigest.getInstance("SHA-256")
            .digest("photo.jpg".toByteArray() + byteArrayOf(0, 0, 0, 1))
        assertArrayEquals(expected, digest.digest())

        assertEquals(DataCacheKey(1, ObjectKey("photo.jpg")), key)
        assertEquals(DataCacheKey(1, ObjectKey("photo.jpg")).hashCode(), key.hashCode())
        assertNotEquals(DataCacheKey(2, ObjectKey("photo.jpg")), key)
        assertThrows(NullPointerException::class.java) { ObjectKey(null) }
    }
}
