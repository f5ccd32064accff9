/*
 * Models the messages reply, with the list nested one level down under result.items; each item
 * carries a type, content and creation time as strings.
 */
package com.evnoto.cardbook.entity;

import java.util.List;

/**
 * The user's messages, newest first.
 */
public class MessageEntity {
    /**
     * Either level may be null if the reply leaves it out, so check result before calling
     * getItems.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String type;
            private String content;
            private String createTime;

            public String getType() {
                return type;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
