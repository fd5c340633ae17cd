/*
 * Holds an int date and its list of slots, extending Column. Its nested TimeslotEntity adds
 * nothing to TimeEntity.
 */
package com.valrarex.model;

import java.util.List;

public class TimeColumn extends Column{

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
     * Empty body: it has exactly the members of TimeEntity, yet it is a different type from
     * DiscountTimeColumn.TimeslotEntity.
     */
    public static class TimeslotEntity extends TimeEntity{

    }
}
