/*
 * Wraps any object as a Glide Key. Equality and hash delegate to the wrapped object. The disk
 * cache digest is its toString() text in Key.CHARSET, so two unequal objects that print the same
 * text produce the same digest.
 */
package cache.key;

import com.bumptech.glide.load.Key;

import app.util2.ActivityUtils;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(Object object) {
        ActivityUtils.checkNotNull(object);
        this.object = object;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(this.object.toString().getBytes(Key.CHARSET));
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            ObjectKey objectkey = (ObjectKey) obj;
            // Compares only the wrapped objects, so two keys wrapping equal objects are
            // interchangeable in the memory cache.
            return this.object.equals(objectkey.object);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.object.hashCode();
    }

    public final String toString() {
        return "ObjectKey{object=" + this.object + "}";
    }
}
