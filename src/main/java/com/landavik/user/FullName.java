package com.landavik.user;

import org.apache.commons.lang.StringUtils;

/**
 * A full name split into first and last name at the last space: "Anna Maria Berg" gives "Anna
 * Maria" and "Berg"; a single word is the first name, with an empty last name.
 */
public class FullName {

    private final String first;
    private final String last;

    public FullName(String fullName) {
        // Null becomes empty, and outer spaces are dropped so the split at the last space sees
        // only inner ones.
        final String name = StringUtils.trimToEmpty(fullName);
        final int lastSpace = name.lastIndexOf(' ');
        if (lastSpace < 0) {
            first = name;
            last = "";
        } else {
            // Trimming drops extra spaces at the split: "Anna  Berg" gives "Anna" and "Berg".
            first = name.substring(0, lastSpace).trim();
            last = name.substring(lastSpace + 1).trim();
        }
    }

    public String getFirst() {
        return first;
    }

    public String getLast() {
        return last;
    }
}
