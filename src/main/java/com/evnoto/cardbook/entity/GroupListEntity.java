package com.evnoto.cardbook.entity;

import java.util.List;

/**
 * The user's card groups with the number of cards in each; select is the client's own mark.
 */
public class GroupListEntity {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String name;
        /**
         * friendNum is a String, so counting or sorting by it needs parsing first.
         */
        private String friendNum;
        private boolean select;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * name and select are the only writable fields; id has no setter.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getFriendNum() {
            return friendNum;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
