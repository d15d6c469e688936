/*
 * Gathers day, month and year as text and turns them into a Date.
 */
package com.e247.juke.entities;

import java.util.Calendar;
import java.util.Date;

/**
 * A date sent as day, month and year.
 */
public class DateBuilder {
    private String day;
    private String month;
    private String year;

    public void setDay(String day) {
        this.day = day;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public Date toDate() {
        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes the time fields, giving local midnight; month "3" becomes Calendar index
        // 2, and a null or non-numeric part throws NumberFormatException.
        calendar.clear();
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        return calendar.getTime();
    }
}
