package app.pager;

/** Used internally to keep track of a page's attributes */
public final class PageInfo {
    /**
     * A width factor, position, and scroll offset for a single page item.
     */
    public float widthFactor;
    public Object item;
    public boolean scrolling;
    public int position;
    public float offset;
}
