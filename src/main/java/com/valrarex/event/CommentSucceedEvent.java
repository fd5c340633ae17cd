package com.valrarex.event;

/**
 * Posted when a coach rating has been sent.
 */
public class CommentSucceedEvent {

    private float rating;

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }
}
