/*
 * A Glide Key that adds nothing to the disk cache digest, so using it leaves the cache key
 * unchanged.
 */
package cache.key;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {

    /**
     * equals is not overridden, so this single shared instance is what makes instances compare
     * equal.
     */
    public static final EmptySignature EMPTY = new EmptySignature();

    @Override
    public final String toString() {
        return "EmptySignature";
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
