// Stand-in for Realm Java's io.realm.Realm: an in-memory store, since Realm's native library does
// not load on a desktop JVM.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Holds the stored objects themselves (a stored object is the "managed" one: changing it inside a
 * transaction changes the store), one table per model class, in insertion order, keyed by the
 * {@link PrimaryKey} value or, for a class without one, by a fresh key per object. Objects linked
 * from a stored object (fields and RealmLists) are kept through that link. One lock guards all
 * reads and writes; change listeners run after each committed transaction.
 */
public class Realm {

    private static final Realm DEFAULT_INSTANCE = new Realm();

    private final Map<Class<?>, Map<Object, RealmObject>> tables = new LinkedHashMap<>();
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * The one shared in-memory Realm.
     */
    public static Realm getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (this) {
            // If the transaction throws, whatever it already changed stays stored; Realm would
            // cancel the transaction and roll those changes back.
            transaction.execute(this);
        }
        // Listeners run at once on the committing thread, even when nothing changed. Realm
        // notifies later, on each listener's looper thread.
        for (Runnable listener : changeListeners) {
            listener.run();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public synchronized void delete(Class<? extends RealmObject> clazz) {
        tables.remove(clazz);
        unlink(clazz::isInstance);
    }

    public synchronized void deleteAll() {
        tables.clear();
    }

    /**
     * None of the write methods here need an open transaction, whereas Realm throws when writes
     * run outside one.
     */
    public synchronized void insertOrUpdate(RealmObject object) {
        store(object, true);
    }

    public synchronized void insert(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            store(object, false);
        }
    }

    /**
     * The object passed in is itself stored and returned, so later changes to it change the store.
     * Realm returns a separate managed copy.
     */
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        store(object, true);
        return object;
    }

    public synchronized <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealmOrUpdate(object));
        }
        return stored;
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> Collection<E> objects(Class<E> clazz) {
        Map<Object, RealmObject> table = tables.get(clazz);
        return table == null ? Collections.emptyList() : (Collection<E>) table.values();
    }

    synchronized void deleteObjects(Collection<? extends RealmObject> objects) {
        Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<>());
        deleted.addAll(objects);
        for (Map<Object, RealmObject> table : tables.values()) {
            table.values().removeIf(deleted::contains);
        }
        unlink(deleted::contains);
    }

    void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private void store(RealmObject object, boolean update) {
        // Linked objects are not added to their own class tables, so where() does not find them,
        // unlike Realm, which copies them in too.
        Map<Object, RealmObject> table = tables.computeIfAbsent(object.getClass(), clazz -> new LinkedHashMap<>());
        Field primaryKey = primaryKey(object.getClass());
        Object key = primaryKey == null ? new Object() : read(object, primaryKey.getName());
        if (!update && table.containsKey(key)) {
            throw new IllegalArgumentException("Primary key value already exists: " + key);
        }
        table.put(key, object);
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * Reads a model's field through its realmGet$ accessor, or the field itself if there is none.
     */
    static Object read(Object object, String name) {
        try {
            for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.getName().equals("realmGet$" + name) && method.getParameterCount() == 0) {
                        method.setAccessible(true);
                        return method.invoke(object);
                    }
                }
            }
            for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        return field.get(object);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("Field '" + name + "' not found in " + object.getClass().getName());
    }

    /**
     * Removes deleted objects from every RealmList that links to them and clears every field
     * that links to one, as Realm does with links to deleted objects.
     */
    private void unlink(Predicate<Object> deleted) {
        Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Map<Object, RealmObject> table : tables.values()) {
            for (RealmObject object : table.values()) {
                unlink(object, deleted, visited);
            }
        }
    }

    private static void unlink(Object object, Predicate<Object> deleted, Set<Object> visited) {
        if (!visited.add(object)) {
            return;
        }
        try {
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value instanceof RealmList) {
                        RealmList<?> list = (RealmList<?>) value;
                        list.removeIf(deleted);
                        for (Object element : list) {
                            if (element instanceof RealmObject) {
                                unlink(element, deleted, visited);
                            }
                        }
                    } else if (value instanceof RealmObject) {
                        if (deleted.test(value)) {
                            field.set(object, null);
                        } else {
                            unlink(value, deleted, visited);
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
