package com.lanmenex.smartlife.data.entity;

/**
 * Fills an app entity E from an SDK bean S and returns it.
 */
public interface EntityConverter<E, S> {
    E convert(S source);
}
