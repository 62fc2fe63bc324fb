// Stand-in for Realm Java's io.realm.RealmQuery over the in-memory Realm.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions name model fields by string; each value is read through the model's realmGet$
 * accessor. not() negates the condition that follows it.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private Predicate<E> condition = object -> true;
    private boolean negateNext;
    private Comparator<E> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // An unknown field name fails only when the query runs, in Realm.read; Realm rejects it as
        // soon as the condition is added.
        return add(object -> Objects.equals(Realm.read(object, fieldName), value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> valueList = Arrays.asList(values);
        return add(object -> valueList.contains(Realm.read(object, fieldName)));
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        // Null values sort first in ascending order.
        Comparator<E> ascending = Comparator.comparing(object -> (Comparable) Realm.read(object, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sortOrder == Sort.ASCENDING ? ascending : ascending.reversed();
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (realm) {
            for (E object : realm.objects(clazz)) {
                if (condition.test(object)) {
                    found.add(object);
                }
            }
            if (order != null) {
                found.sort(order);
            }
        }
        return new RealmResults<>(realm, this, found);
    }

    /**
     * The in-memory query has nothing to wait for, so the results are loaded at once.
     */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private RealmQuery<E> add(Predicate<E> next) {
        condition = condition.and(negateNext ? next.negate() : next);
        negateNext = false;
        return this;
    }
}
