/*
 * Carries an index and a course id, both set only in the constructor and read back through
 * getters.
 */
package com.valrarex.event;

public class RefreshDataEvent {

    private int index;

    private int courseId;

    public RefreshDataEvent(int index, int courseId) {
        this.index = index;
        this.courseId = courseId;
    }

    public int getIndex() {
        return index;
    }

    public int getCourseId() {
        return courseId;
    }
}
