package com.beldevio.yh.travel.model;

/**
 * Whether a ticket policy can be booked for a date: status "1" yes, "0" no.
 */
public class PolicyStatus {
    private String status;

    public String getStatus() {
        return status;
    }
}
