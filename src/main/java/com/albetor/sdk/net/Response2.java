/*
 * Holds the outcome of parsing a reply. success leaves error null and error leaves result null,
 * and isSuccess checks only error, so error(null) counts as a success, and success(null) delivers
 * a null result to Request.execute.
 */
package com.albetor.sdk.net;

/**
 * The outcome of parsing a reply: a result, or the error that stopped it.
 */
public class Response2<T> {

    public interface ResponseListener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(Throwable error);
    }

    public final T result;
    public final Throwable error;

    /**
     * Private, so instances come only from success and error.
     */
    private Response2(T result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Response2<T> success(T result) {
        return new Response2<>(result, null);
    }

    public static <T> Response2<T> error(Throwable error) {
        return new Response2<>(null, error);
    }

    /**
     * A null result is still a success. Only a non-null error sends the response to the
     * ErrorListener.
     */
    public boolean isSuccess() {
        return error == null;
    }
}
