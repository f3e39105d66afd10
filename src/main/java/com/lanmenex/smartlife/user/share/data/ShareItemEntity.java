package com.lanmenex.smartlife.user.share.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a share list: its title (a house or a sharer), its id and its items.
 */
public class ShareItemEntity<T> {
    private final String title;
    private final String id;
    private final List<T> items = new ArrayList<>();

    public ShareItemEntity(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public List<T> getItems() {
        return items;
    }

    public void addItem(T item) {
        items.add(item);
    }
}
