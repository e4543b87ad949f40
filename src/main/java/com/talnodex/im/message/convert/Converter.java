package com.talnodex.im.message.convert;

/**
 * Turns one form of a thing into another.
 */
public interface Converter<F, T> {

    T convert(F from);
}
