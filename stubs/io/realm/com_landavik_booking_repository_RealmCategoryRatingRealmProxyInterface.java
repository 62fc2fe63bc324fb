// Stand-in for the accessor interface Realm Java's annotation processor generates for
// com.landavik.booking.repository.RealmCategoryRating.
package io.realm;

public interface com_landavik_booking_repository_RealmCategoryRatingRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public RealmList<Integer> realmGet$ratings();
    public void realmSet$ratings(RealmList<Integer> value);
    public boolean realmGet$affectsDriverRating();
    public void realmSet$affectsDriverRating(boolean value);
}
