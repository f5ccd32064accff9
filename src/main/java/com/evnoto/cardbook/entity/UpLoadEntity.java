package com.evnoto.cardbook.entity;

/**
 * The url of an uploaded file.
 */
public class UpLoadEntity {
    /**
     * The url reads as null if the reply lacks it.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
