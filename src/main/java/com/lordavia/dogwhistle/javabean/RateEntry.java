/*
 * Plain pair of a rate and an action label with public fields and getters; unlike Rater, it has no
 * id and no database mapping.
 */
package com.lordavia.dogwhistle.javabean;

public class RateEntry {
    public int rate;
    public String action;

    public RateEntry(int rate, String action) {
        this.rate = rate;
        this.action = action;
    }

    public int getRate() {
        return rate;
    }


    public String getAction() {
        return action;
    }

}
