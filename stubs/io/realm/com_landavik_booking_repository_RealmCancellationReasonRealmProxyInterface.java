// Stand-in for the accessor interface Realm Java's annotation processor generates for
// com.landavik.booking.repository.RealmCancellationReason.
package io.realm;

public interface com_landavik_booking_repository_RealmCancellationReasonRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
