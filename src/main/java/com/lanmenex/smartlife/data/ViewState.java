package com.lanmenex.smartlife.data;

import androidx.core.util.Consumer;

import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;

/**
 * Result of a repository call: a success carrying data, an {@link Error} carrying a code and a
 * message, or a loading flag. Handlers are chained; each runs only for its own kind of state.
 * An error handled by the global error listener is not handed to onError handlers.
 */
public class ViewState<T> {

    /** Returns true when it has handled the error. */
    public interface GlobalErrorListener {
        boolean onError(int code, String message);
    }

    private static volatile GlobalErrorListener sGlobalErrorListener;

    private final T data;
    private final Boolean loading;

    ViewState(T data, Boolean loading) {
        this.data = data;
        this.loading = loading;
    }

    public static void setGlobalErrorListener(GlobalErrorListener listener) {
        sGlobalErrorListener = listener;
    }

    public static <T> ViewState<T> ofSuccess(T data) {
        return new ViewState<>(data, null);
    }

    public static <T> ViewState<T> ofLoading(boolean loading) {
        return new ViewState<>(null, loading);
    }

    public static <T> Error<T> ofError(int code, String message) {
        Error<T> error = new Error<>(code, message);
        GlobalErrorListener listener = sGlobalErrorListener;
        error.handled = listener != null && listener.onError(code, message);
        return error;
    }

    public static <T> Error<T> ofError(WCloudHTTPError error) {
        return ofError(error.getErrorCode(), error.getErrorMsg());
    }

    public ViewState<T> onSuccess(Consumer<T> consumer) {
        if (loading == null && !(this instanceof Error)) {
            consumer.accept(data);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public ViewState<T> onError(Consumer<Error<T>> consumer) {
        if (this instanceof Error && !((Error<T>) this).handled) {
            consumer.accept((Error<T>) this);
        }
        return this;
    }

    public ViewState<T> onLoading(Consumer<Boolean> consumer) {
        if (loading != null) {
            consumer.accept(loading);
        }
        return this;
    }

    /** Runs after a success or an error, not for a loading state. */
    public ViewState<T> onComplete(Consumer<Void> consumer) {
        if (loading == null) {
            consumer.accept(null);
        }
        return this;
    }

    public static class Error<T> extends ViewState<T> {
        public int code;
        public String message;
        boolean handled;

        Error(int code, String message) {
            super(null, null);
            this.code = code;
            this.message = message;
        }
    }
}
