package com.evnoto.cardbook.entity;

/**
 * A video of a card gallery as the gallery screen lists it.
 */
public class Video {
    private long id;
    private String url;
    private String thumbnailUrl;

    /**
     * All three values are fixed at construction; thumbnailUrl is stored as passed, even when
     * null.
     */
    public Video(long id, String url, String thumbnailUrl) {
        this.id = id;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
