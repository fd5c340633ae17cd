/*
 * Holds an int date and the list of time slots for it, in the same shape as TimeColumn, but with a
 * slot type that adds start and end times, an old price and a number.
 */
package com.valrarex.model;

import java.util.List;

public class DiscountTimeColumn extends Column {

    private int date;
    private List<TimeslotEntity> timeslot;

    public void setDate(int date) {
        this.date = date;
    }

    public void setTimeslot(List<TimeslotEntity> timeslot) {
        this.timeslot = timeslot;
    }

    public int getDate() {
        return date;
    }

    public List<TimeslotEntity> getTimeslot() {
        return timeslot;
    }

    /**
     * This nested TimeslotEntity shares its simple name with TimeColumn.TimeslotEntity. Both
     * extend TimeEntity, but they are distinct types, so a list of one cannot be assigned to a
     * list of the other.
     */
    public static class TimeslotEntity extends TimeEntity {

        /**
         * start_time and end_time are ints defaulting to 0, and nothing here checks that end_time
         * follows start_time.
         */
        private int start_time;
        private int end_time;
        private String old_price;
        private String number;

        public int getStart_time() {
            return start_time;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public int getEnd_time() {
            return end_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public String getOld_price() {
            return old_price;
        }

        public void setOld_price(String old_price) {
            this.old_price = old_price;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

    }
}
