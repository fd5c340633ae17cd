/*
 * Carries one hasMore flag, fixed at construction and read through getMore.
 */
package com.valrarex.event;

public class CourseEvent {
    private boolean hasMore;

    public CourseEvent(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean getMore(){
        return hasMore;
    }
}
