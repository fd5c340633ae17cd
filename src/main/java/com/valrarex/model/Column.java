/*
 * Models the lesson-slot table: a Column carries only the display name of one day, and the nested
 * TimeEntity carries one slot's status, surplus, price, time_slot and date. No field here links a
 * TimeEntity to a Column.
 */
package com.valrarex.model;

/**
 * One day column of the lesson-slot table; dateName is set by the app.
 */
public class Column {

    private String dateName;

    public String getDateName() {
        return dateName;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    /**
     * Static, so it is created without any Column instance.
     */
    public static class TimeEntity {
        /**
         * A bare int; its meanings are not defined here.
         */
        private int status;
        private int surplus;
        /**
         * A string, unlike the int fields beside it, so it is shown as given.
         */
        private String price;
        private int time_slot;
        /**
         * An int rather than a long or date type.
         */
        private int date;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSurplus() {
            return surplus;
        }

        public void setSurplus(int surplus) {
            this.surplus = surplus;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getTime_slot() {
            return time_slot;
        }

        public void setTime_slot(int time_slot) {
            this.time_slot = time_slot;
        }

        public int getDate() {
            return date;
        }

        public void setDate(int date) {
            this.date = date;
        }

    }
}
