/*
 * Models the reply listing schedule entries; each entry holds an id, a start time, a reminder code
 * and its content, all as strings.
 */
package com.evnoto.cardbook.entity;

import java.util.List;

/**
 * The user's schedule entries; recommandTime is the reminder code.
 */
public class JourneyEntity {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String startTime;
        /**
         * Kept as the server's string; this class does not turn it into a time.
         */
        private String recommandTime;
        private String content;

        public String getId() {
            return id;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getRecommandTime() {
            return recommandTime;
        }

        public String getContent() {
            return content;
        }
    }
}
