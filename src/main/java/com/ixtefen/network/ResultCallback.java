package com.ixtefen.network;

/**
 * Result callback delegate
 *
 * @param <S> source input
 * @param <T> result input
 */
public interface ResultCallback<S, T> {

    /**
     * Perform operation when completed
     *
     * @param error  error exception
     * @param source source of the result
     * @param result result
     */
    public void onCompleted(Exception error, S source, T result);

}
