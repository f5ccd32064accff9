package com.evnoto.cardbook.entity;

import java.util.List;

/**
 * A list of coded entries: chat categories (code, codeValue), friends (name, createTime) or orders
 * (createTime, amount); select is the client's own mark.
 */
public class CodeCategoryOneEntity {
    private List<ResultBean> result;

    /**
     * Unlike AddressListEntity, this returns null when the reply has no list.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Which fields are filled depends on the kind of list; the rest read as null.
     */
    public static class ResultBean {
        private String code;
        private String codeValue;
        private String name;
        private String createTime;
        private String amount;
        private boolean select;

        public String getCode() {
            return code;
        }

        public String getCodeValue() {
            return codeValue;
        }

        public String getName() {
            return name;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAmount() {
            return amount;
        }

        /**
         * select is the only writable field and starts false.
         */
        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
