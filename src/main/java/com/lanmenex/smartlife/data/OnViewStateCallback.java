package com.lanmenex.smartlife.data;

/**
 * Receives the result of a repository call as a ViewState.
 */
public interface OnViewStateCallback<T> {
    void onCallback(ViewState<T> state);
}
