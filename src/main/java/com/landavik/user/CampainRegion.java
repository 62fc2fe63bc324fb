package com.landavik.user;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.joda.time.DateTimeZone;

/**
 * A campaign (happy hour) area: its fixed price, the hours it runs in its time zone, and its
 * polygon.
 */
public class CampainRegion {

    private String id;
    private Double amount;
    private String currency;
    private Integer startHour;
    private Integer endTime;
    private DateTimeZone timeZone;
    private List<LatLng> areas;

    public void setId(String id) {
        this.id = id;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setStartHour(Integer startHour) {
        this.startHour = startHour;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public void setTimeZone(DateTimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public void setAreas(List<LatLng> areas) {
        this.areas = areas;
    }
}
