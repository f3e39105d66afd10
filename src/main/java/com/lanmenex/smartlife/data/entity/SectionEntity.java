package com.lanmenex.smartlife.data.entity;

/**
 * A row of a sectioned list: either a header carrying its title or an item carrying t.
 */
public class SectionEntity<T> implements com.chad.library.adapter.base.entity.SectionEntity {
    public T t;
    public String header;
    private final boolean isHeader;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    @Override
    public int getItemType() {
        return isHeader ? HEADER_TYPE : NORMAL_TYPE;
    }
}
