/*
 * A mutable pair of strings with plain getters and setters; both values start null until set.
 */
package com.pelvetix.mobile.tmc.repository.entity;

public class StringPair {
    private String second;
    private String first;

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
