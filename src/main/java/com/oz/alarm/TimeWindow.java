/*
 * Holds a daily time window given as two "HH:mm" strings and exposes the hour and minute of each
 * end as integers.
 */
package com.oz.alarm;

public class TimeWindow {
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    private String start;
    private String end;

    public TimeWindow() {
    }

    public TimeWindow(String start, String end) {
        this.start = start;
        this.end = end;

        // 解析时间
        parseTimes();
    }

    /**
     * Splits each string on ":" and parses the first two parts, so "08:30" gives hour 8 and minute
     * 30. Values are not range-checked, so "25:90" is stored as given. start and end must be set
     * first; the no-arg constructor leaves them null and all four numbers at 0.
     */
    public void parseTimes() {
        String[] s = start.split(":");
        String[] e = end.split(":");
        startHour = Integer.valueOf(s[0]);
        startMinute = Integer.valueOf(s[1]);
        endHour = Integer.valueOf(e[0]);
        endMinute = Integer.valueOf(e[1]);
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    @Override
    public String toString() {
        return "TimeWindow{" +
                "start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                '}';
    }
}
