/*
 * Generic holder for list responses; getList returns the stored list itself, or null if nothing
 * set it.
 */
package com.lanmenex.smartlife.sdk.common.entity;

import java.util.List;

/**
 * A list response: {"list":[...]}.
 */
public class WCloudListInfo<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
