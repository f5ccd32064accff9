package com.evnoto.cardbook.entity;

import java.util.List;

/**
 * The photos or videos of a card gallery; thumbnail is a video's still.
 */
public class PhotoListEntity {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * id is a primitive long, so a missing id reads as 0.
         */
        private long id;
        private String url;
        private String thumbnail;

        public long getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
