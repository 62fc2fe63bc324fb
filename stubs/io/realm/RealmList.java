// Stand-in for Realm Java's io.realm.RealmList: a plain list of values or linked objects.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
