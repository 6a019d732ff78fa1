/*
 * Payload only groups two serializable beans. Record is a paged result holding a page number, a
 * page size, a title and one Detail2. Detail2 is a key, value and hint triple. Record.toString
 * renders the record as JSON through fastjson.
 */
package com.dangdang.lightreading.model;

import java.io.Serializable;

/**
 * javabean
 */
public final class Payload implements Serializable {
    public static final class Detail2 implements Serializable {
        private String key;
        private String value;
        private String hint;

        public final String getKey() {
            return key;
        }

        public final void setKey(String key) {
            this.key = key;
        }

        /**
         * Reads the same key field as getKey, so the two always agree.
         */
        public final String getId() {
            return key;
        }

        /**
         * Returns hint, so it always matches getHint.
         */
        public final String getName() {
            return hint;
        }

        public final void setValue(String value) {
            this.value = value;
        }

        public final String getHint() {
            return hint;
        }

        public final void setHint(String hint) {
            this.hint = hint;
        }
    }

    public static final class Record implements Serializable {
        private int pageNo;
        private int pageSize;
        private String title;
        private Detail2 info;

        public final int getPageNo() {
            return pageNo;
        }

        public final void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public final int getPageSize() {
            return pageSize;
        }

        public final void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public final String getTitle() {
            return title;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final Detail2 getInfo() {
            return info;
        }

        public final void setInfo(Detail2 info) {
            this.info = info;
        }

        @Override
        public final String toString() {
            // fastjson builds the text from the public getters, including those of the nested
            // Detail2, and by default it leaves out a null info or a null title.
            return com.alibaba.fastjson.JSON.toJSONString(this);
        }
    }
}
