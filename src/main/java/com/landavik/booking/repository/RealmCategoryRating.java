/*
 * Realm model for a rating category: an id, a name, a list of integer ratings and a flag for
 * whether the category counts toward the driver rating. The constructor copies the given ratings
 * into a new RealmList before storing it, and all fields are reached through the generated proxy
 * accessors.
 */
package com.landavik.booking.repository;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_landavik_booking_repository_RealmCategoryRatingRealmProxyInterface;

import java.util.List;

public class RealmCategoryRating extends RealmObject implements com_landavik_booking_repository_RealmCategoryRatingRealmProxyInterface {

    public String id;
    public String name;
    public RealmList<Integer> ratings;
    public boolean affectsDriverRating;

    public RealmCategoryRating() {
    }

    /**
     * The ratings list must be non-null, because it is copied with addAll, which throws
     * NullPointerException on a null collection.
     */
    public RealmCategoryRating(String id, String name, List<Integer> ratings, boolean affectsDriverRating) {
        realmSet$id(id);
        realmSet$name(name);
        realmSet$ratings(getRealmList(ratings));
        realmSet$affectsDriverRating(affectsDriverRating);
    }

    /**
     * Builds an unmanaged RealmList holding the same integers in the same order, so later changes
     * to the caller's list do not affect this object.
     */
    private RealmList<Integer> getRealmList(List<Integer> ratings) {
        RealmList<Integer> ratingsList = new RealmList<>();
        ratingsList.addAll(ratings);

        return ratingsList;
    }

    @Override
    public boolean realmGet$affectsDriverRating() {
        return affectsDriverRating;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public RealmList realmGet$ratings() {
        return ratings;
    }

    @Override
    public void realmSet$affectsDriverRating(boolean affectsDriverRating) {
        this.affectsDriverRating = affectsDriverRating;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$ratings(RealmList ratings) {
        this.ratings = ratings;
    }
}
