/*
 * Routes entry sizing and removal callbacks of an androidx LruCache through two overrides that
 * switch on a kind tag. The size-only constructor sets the tag to 1 and the one taking
 * CacheOptions sets it to 0. In both overrides, kind 0 first casts the key to CacheKey, so a key
 * of another type throws ClassCastException; after that every branch calls the LruCache
 * implementation with the same arguments.
 */
package app.cache;

import androidx.collection.LruCache;

import app.config.CacheOptions;

public final class LruEntryCache extends LruCache {
    /**
     * Set once by whichever constructor ran; any value other than 0 takes the default branch.
     */
    public final int kind;

    /**
     * Create a cache of {@code maxSize}.
     */
    public LruEntryCache(int maxSize) {
        super(maxSize);
        this.kind = 1;
    }

    public LruEntryCache(int maxSize, CacheOptions options) {
        super(maxSize);
        this.kind = 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int sizeOf(Object key, Object entry) {
        return switch (kind) {
            case 0 -> {
                CacheKey cacheKey = (CacheKey) key;
                yield super.sizeOf(key, entry);
            }
            default -> super.sizeOf(key, entry);
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        switch (this.kind) {
            case 0:
                CacheKey cacheKey = (CacheKey) key;
                super.entryRemoved(evicted, key, oldValue, newValue);
                break;
            default:
                super.entryRemoved(evicted, key, oldValue, newValue);
                break;
        }
    }
}
