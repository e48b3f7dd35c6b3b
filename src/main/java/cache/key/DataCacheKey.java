/*
 * Pairs a Glide source key with an int version. Two keys are equal only when both parts match. The
 * disk cache digest is the source key's bytes followed by the version, so changing the version
 * yields a different disk cache entry for the same source.
 */
package cache.key;

import com.bumptech.glide.load.Key;

import hashing.Hashes;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class DataCacheKey implements Key {
    public final int version;
    public final Key sourceKey;

    public DataCacheKey(int version, Key sourceKey) {
        this.version = version;
        this.sourceKey = sourceKey;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean isDataCacheKey = obj instanceof DataCacheKey;

        var equal = false;
        if (isDataCacheKey) {
            var otherVersion = ((DataCacheKey) obj).version;
            if (version == otherVersion && sourceKey.equals(((DataCacheKey) obj).sourceKey)) {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, keeping equal keys in the same hash
        // bucket.
        return Hashes.hash(this.version, this.sourceKey);
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        sourceKey.updateDiskCacheKey(messageDigest);

        // ByteBuffer writes big-endian by default, so version 1 adds the four bytes 00 00 00 01 to
        // the digest.
        ByteBuffer bytebuffer = ByteBuffer.allocate(4).putInt(version);
        messageDigest.update(bytebuffer.array());
    }
}
