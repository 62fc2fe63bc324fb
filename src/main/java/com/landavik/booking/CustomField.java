package com.landavik.booking;

import java.util.Objects;

/**
 * One custom (invoice) field of a booking: its id and the text filled in.
 */
public class CustomField {

    private final int id;
    private final String data;

    public CustomField(int id, String data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when ids match and data match, with null data equal only to null. hashCode uses
        // the same two fields.
        return o instanceof CustomField && id == ((CustomField) o).id && Objects.equals(data, ((CustomField) o).data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, data);
    }
}
