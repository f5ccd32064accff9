package com.evnoto.cardbook.entity;

/**
 * The title, text and image url with which a card is shared.
 */
public class ShareEntity {
    private String title;
    private String content;
    /**
     * img holds a url string, not image data; missing fields read as null.
     */
    private String img;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }
}
