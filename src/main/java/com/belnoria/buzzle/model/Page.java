/*
 * Holds a page's items in order in a mutable list that callers change by index: add appends, swap
 * exchanges two positions, and each remove shifts the later items down one place.
 */
package com.belnoria.buzzle.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ordered items of one page of a paged drag-and-drop grid.
 */
public class Page {
    private List<Item> mItems = new ArrayList<Item>();

    public List<Item> getItems() {
        return mItems;
    }

    /**
     * Keeps the passed list itself, so later changes here also act on the caller's list.
     */
    public void setItems(List<Item> items) {
        mItems = items;
    }

    public void addItem(Item item) {
        mItems.add(item);
    }

    public void swapItems(int itemA, int itemB) {
        Collections.swap(mItems, itemA, itemB);
    }

    public Item removeItem(int itemIndex) {
        return mItems.remove(itemIndex);
    }

    public void deleteItem(int itemIndex) {
        mItems.remove(itemIndex);
    }
}
