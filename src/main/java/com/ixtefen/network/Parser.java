package com.ixtefen.network;

/**
 * Parse class to parse a source format into a target format.
 *
 * @param <S> source input
 * @param <T> target output
 */
public interface Parser<S, T> {

    /**
     * Parse from source into target
     *
     * @param source source to be parsed into target
     * @return target from the source
     */
    public T parse(S source);

}
