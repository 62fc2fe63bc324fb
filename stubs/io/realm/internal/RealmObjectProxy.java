// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy. The in-memory Realm creates no
// proxies, so nothing implements it and the object context hook does nothing.
package io.realm.internal;

public interface RealmObjectProxy {
    /**
     * In Realm this method is abstract, so proxies must implement it.
     */
    default void realm$injectObjectContext() {
    }
}
