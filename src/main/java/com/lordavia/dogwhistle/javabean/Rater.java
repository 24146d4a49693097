/*
 * Entity for one row of the RATER table, read and written by RaterDao: action maps to ACTION, rate
 * to RATE and id to _id.
 */
package com.lordavia.dogwhistle.javabean;

public class Rater {
    public String getAction() {
        return action;
    }

    public int getRate() {
        return rate;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    private String action;
    private int rate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * id stays null until an insert, when RaterDao.updateKeyAfterInsert sets it to the new row ID.
     */
    private Long id;

    public Rater(String action, int rate) {
        this.action = action;
        this.rate = rate;
    }

    public Rater(Long id, String action, int rate) {
        this.id = id;
        this.action = action;
        this.rate = rate;
    }

    public Rater() {
    }


}
