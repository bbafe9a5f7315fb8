package com.alredor.library.widget.viewflow;

/**
 * Generic single-method hook that passes one value of type T onward.
 */
public interface Callback<T> {
    public void callback(T arg);
}
