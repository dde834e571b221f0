/*
 * Keeps entries in a LinkedHashMap built in access order, so reading an entry moves it to the end.
 */
package app.cache2;

import java.util.LinkedHashMap;

public final class LruCache {
    /**
     * With the third constructor argument true, iteration runs from the least to the most recently
     * accessed entry, and a get counts as an access; the initial capacity is 0.
     */
    public final LinkedHashMap<Object, Object> map = new LinkedHashMap<>(0, 0.75f, true);
}
