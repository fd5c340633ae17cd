/*
 * Gathers a uid, a city, an overall double amount and a list of TimelistEntity items, each with a
 * date, time slot, int amount, license type and course; all members are plain accessors.
 */
package com.valrarex.model;

import java.util.List;

public class OrderRequest {

    private int uid;
    private int city;
    /**
     * The top-level amount is a double, while each item's amount is an int, and nothing here sums
     * the items into it.
     */
    private double amount;
    private List<TimelistEntity> timelist;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setTimelist(List<TimelistEntity> timelist) {
        this.timelist = timelist;
    }

    public int getUid() {
        return uid;
    }

    public int getCity() {
        return city;
    }

    public double getAmount() {
        return amount;
    }

    public List<TimelistEntity> getTimelist() {
        return timelist;
    }

    public static class TimelistEntity {

        /**
         * date is a long here, while TimeColumn, DiscountTimeColumn and Order.CurriculumEntity
         * keep date as an int, so copying a date from this item into those types needs an explicit
         * narrowing cast.
         */
        private long date;
        private int time_slot;
        private int amount;
        private String license_type;
        private int course;

        public void setDate(long date) {
            this.date = date;
        }

        public void setTime_slot(int time_slot) {
            this.time_slot = time_slot;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setLicense_type(String license_type) {
            this.license_type = license_type;
        }

        public void setCourse(int course) {
            this.course = course;
        }

        public long getDate() {
            return date;
        }

        public int getTime_slot() {
            return time_slot;
        }

        public int getAmount() {
            return amount;
        }

        public String getLicense_type() {
            return license_type;
        }

        public int getCourse() {
            return course;
        }
    }
}
