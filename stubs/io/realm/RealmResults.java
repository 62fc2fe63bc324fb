// Stand-in for Realm Java's io.realm.RealmResults: the objects a query found in the in-memory
// Realm, in query order.
package io.realm;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.AbstractList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    /**
     * A fixed snapshot taken by findAll, whereas Realm's results update themselves after each
     * commit.
     */
    private final List<E> objects;

    RealmResults(Realm realm, RealmQuery<E> query, List<E> objects) {
        this.realm = realm;
        this.query = query;
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public E last(E defaultValue) {
        return objects.isEmpty() ? defaultValue : objects.get(objects.size() - 1);
    }

    public boolean deleteAllFromRealm() {
        if (objects.isEmpty()) {
            return false;
        }
        realm.deleteObjects(objects);
        objects.clear();
        return true;
    }

    /**
     * Emits the query's current results on subscription and again after every committed
     * transaction, until cancelled.
     */
    public Flowable<RealmResults<E>> asFlowable() {
        return Flowable.create(emitter -> {
            // One thread emits at a time; a change signalled meanwhile makes it query and emit
            // again, so the last emission always follows the last change.
            AtomicInteger pending = new AtomicInteger();
            Runnable emitCurrent = () -> {
                if (pending.getAndIncrement() != 0) {
                    return;
                }
                int missed = 1;
                do {
                    emitter.onNext(query.findAll());
                    missed = pending.addAndGet(-missed);
                } while (missed != 0);
            };
            realm.addChangeListener(emitCurrent);
            emitter.setCancellable(() -> realm.removeChangeListener(emitCurrent));
            emitCurrent.run();
        }, BackpressureStrategy.LATEST);
    }
}
