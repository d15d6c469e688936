/*
 * Holds one fetched page and whether more pages follow. The one-argument constructor assumes that
 * more do, and a null or empty list counts as empty.
 */
package com.e247.juke.gui.fetch;

import java.util.List;

public final class PageResult<T> {

    private List<T> items;
    private boolean hasMore;

    public PageResult(List<T> items) {
        this(items, true);
    }

    public PageResult(List<T> items, boolean hasMore) {
        this.items = items;
        this.hasMore = hasMore;
    }

    boolean hasMore() {
        return hasMore;
    }

    public List<T> getItems() {
        return items;
    }

    boolean isEmpty() {
        return items == null || items.size() == 0;
    }
}
