package com.landavik.user;

import com.landavik.location.Coordinate;
import com.landavik.util.MapsUtil;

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
        // Keeps the given list itself; getLatLonList returns that same list object.
        this.areas = areas;
    }

    public String getId() {
        return id;
    }

    public Double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * The hour of the day (0-23, in the campaign's zone) the campaign starts.
     */
    public int getStartTime() {
        // Unboxes startHour, so this throws NullPointerException while setStartHour has not been
        // called or was given null.
        return startHour;
    }

    /**
     * The hour of the day (0-23, in the campaign's zone) the campaign ends, not included.
     */
    public int getEndTime() {
        // The same unboxing applies to endTime: it throws NullPointerException while endTime was
        // never set or is null.
        return endTime;
    }

    public DateTimeZone getTimeZone() {
        return timeZone;
    }

    /**
     * The campaign's zone as a closed outline.
     */
    public List<LatLng> getLatLonList() {
        return areas;
    }

    public List<Coordinate> getCoordinates() {
        return MapsUtil.toCoordinates(areas);
    }
}
