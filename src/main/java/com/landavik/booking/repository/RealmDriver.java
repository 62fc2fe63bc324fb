package com.landavik.booking.repository;

import io.realm.RealmObject;

/**
 * A stored driver of a trip's company; the booking store clears these with the other records
 * that belong to bookings.
 */
public class RealmDriver extends RealmObject {
}
