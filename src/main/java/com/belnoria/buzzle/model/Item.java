package com.belnoria.buzzle.model;

/**
 * One cell of a paged drag-and-drop grid: an id, a name and the path of the image it shows.
 */
public class Item {
    private long id;
    private String name;
    private String imagePath;

    /**
     * Values are kept as given; nothing here makes id unique.
     */
    public Item(long id, String name, String imagePath) {
        this.id = id;
        this.name = name;
        this.imagePath = imagePath;
    }

    public long getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }
}
