package com.landavik.fleet;

/**
 * A fleet's notice for a region, e.g. that it takes no bookings until a time (an API date-time
 * without zone).
 */
public class Message {

    private final String title;
    private final String body;
    /**
     * Kept as the API's text and not parsed.
     */
    private final String endTime;

    /**
     * Values are kept as passed, with no checks.
     */
    public Message(String title, String body, String endTime) {
        this.title = title;
        this.body = body;
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getEndTime() {
        return endTime;
    }
}
