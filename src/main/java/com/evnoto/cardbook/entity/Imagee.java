package com.evnoto.cardbook.entity;

/**
 * A photo of a card gallery as the gallery screen lists it.
 */
public class Imagee {
    private long id;
    private String url;

    /**
     * Both fields are fixed at construction, as there are no setters.
     */
    public Imagee(long id, String url) {
        this.id = id;
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
