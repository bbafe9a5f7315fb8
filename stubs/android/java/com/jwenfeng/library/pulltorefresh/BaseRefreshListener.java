/*
 * Stand-in for the outside pull-to-refresh widget's listener (com.jwenfeng.library.pulltorefresh),
 * which no reachable registry serves: only the members that the app calls.
 */
package com.jwenfeng.library.pulltorefresh;

/**
 * Told by {@link PullToRefreshLayout} when a pull gesture asks for new data.
 */
public interface BaseRefreshListener {

    /** A pull down at the list's top was released. */
    void refresh();

    /** A pull up at the list's end was released. */
    void loadMore();
}
