/*
 * Describes one course entry tied to a coach id, with a list of ProgressEntity items that each
 * pair a clause name with an evaluation; all members are plain accessors with no logic.
 */
package com.valrarex.model;

import java.util.List;

public class Course {

    /**
     * id and coach_id are ints whose default 0 also marks an unset value, while coach, avatar and
     * rate are kept as strings.
     */
    private int id;
    private int coach_id;
    private String coach;
    private String avatar;
    private String rate;
    private String date_text;
    private String three_text;
    /**
     * status is an int that starts at 0; no meaning is attached to its values here.
     */
    private int status;
    /**
     * clause starts null, and getClause hands back the stored list itself, so callers that add
     * items through it change this object.
     */
    private List<ProgressEntity> clause;

    public List<ProgressEntity> getClause() {
        return clause;
    }

    public void setClause(List<ProgressEntity> clause) {
        this.clause = clause;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(int coach_id) {
        this.coach_id = coach_id;
    }

    public void setCoach(String coach) {
        this.coach = coach;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setDate_text(String date_text) {
        this.date_text = date_text;
    }

    public void setThree_text(String three_text) {
        this.three_text = three_text;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getCoach() {
        return coach;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRate() {
        return rate;
    }

    public String getDate_text() {
        return date_text;
    }

    public String getThree_text() {
        return three_text;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Each item is two strings, clause_name and evaluation, both null until set.
     */
    public static class ProgressEntity {

        private String clause_name;
        private String evaluation;

        public String getClause_name() {
            return clause_name;
        }

        public void setClause_name(String clause_name) {
            this.clause_name = clause_name;
        }

        public String getEvaluation() {
            return evaluation;
        }

        public void setEvaluation(String evaluation) {
            this.evaluation = evaluation;
        }
    }
}
