package com.evnoto.cardbook.entity;

/**
 * The id of something the server created.
 */
public class ResultEntity {
    /**
     * Primitive long, so a reply without an id gives 0, not null.
     */
    private long id;

    public long getId() {
        return id;
    }
}
