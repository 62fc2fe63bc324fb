/*
 * Wraps an Rx source so that its items reach a view-bound subscriber chain only while the view
 * exists, and are buffered in between. The source is subscribed once, at construction, into a
 * PublishSubject, and a ReplaySubject buffer collects from that subject. onViewCreated passes the
 * buffer, observed on the main thread, to the caller's subscriber function and subscribes to the
 * chain it returns. onViewDestroyed disposes that chain and starts a new buffer. When the chain
 * terminates, or dispose is called, the source is marked finished, removed from its container, and
 * its finish Completable completes. onViewCreated and onViewDestroyed must strictly alternate.
 */
package com.landavik.tools;

import com.landavik.error.Inform;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LifeCycleAwareSource<T> implements Disposable {

    /**
     * This is the single fan-out point for the upstream. A PublishSubject drops items that arrive
     * while it has no subscriber, which is why a buffer is always attached to it.
     */
    @Nonnull private final PublishSubject<T> upstreamSubject = PublishSubject.create();
    @Nonnull private final CompletableSubject finishSubject = CompletableSubject.create();
    @Nonnull private final FlowableSubscriber<T> flowableSubscriber;
    @Nonnull private final LifeCycleAwareContainer container;

    @Nullable private Disposable disposable;
    @Nonnull private final Disposable upstreamDisposable;
    @Nonnull private Disposable bufferDisposable;
    /**
     * Until the first view exists, this buffer keeps only the last item. For example, if the
     * source emits 1, 2, 3 before onViewCreated, only 3 is delivered.
     */
    @Nonnull private ReplaySubject<T> backgroundReplaySubject = ReplaySubject.createWithSize(1);

    private boolean viewCreated;
    private boolean finished;

    private LifeCycleAwareSource(
            @Nonnull LifeCycleAwareContainer container,
            @Nonnull Observable<T> source,
            @Nonnull FlowableSubscriber<T> subscriber
    ) {
        this.container = container;
        this.flowableSubscriber = subscriber;

        // The buffer is attached before the source is subscribed, so items the source emits
        // synchronously during subscribe are not lost.
        bufferDisposable = collectIn(backgroundReplaySubject);
        upstreamDisposable = source.subscribe(upstreamSubject::onNext, upstreamSubject::onError, upstreamSubject::onComplete);
    }

    @Nonnull
    public static <T> LifeCycleAwareSource<T> create(
            @Nonnull LifeCycleAwareContainer container,
            @Nonnull Flowable<T> flowable,
            @Nonnull FlowableSubscriber<T> subscriber
    )  {
        LifeCycleAwareSource<T> source = new LifeCycleAwareSource<>(
                container,
                flowable.toObservable(),
                subscriber
        );
        source.addToContainer();
        return source;
    }

    public static <T> LifeCycleAwareSource<T> create(
            @Nonnull LifeCycleAwareContainer container,
            @Nonnull Single<T> single,
            @Nonnull SingleSubscriber<T> subscriber
    ) {
        LifeCycleAwareSource<T> source = new LifeCycleAwareSource<>(
                container,
                single.toObservable(),
                sourceFlow -> subscriber.subscribe(sourceFlow.singleOrError()).toFlowable()
        );
        source.addToContainer();
        return source;
    }

    /**
     * A Completable emits no items, so the Integer element type is only nominal. The subscriber
     * sees the buffer through ignoreElements.
     */
    public static LifeCycleAwareSource<Integer> create(
            @Nonnull LifeCycleAwareContainer container,
            @Nonnull Completable completable,
            @Nonnull CompletableSubscriber subscriber
    ) {
        return create(
                container,
                completable.toFlowable(),
                sourceFlow -> subscriber.subscribe(sourceFlow.ignoreElements()).toFlowable()
        );
    }

    void onViewCreated() {
        if (viewCreated) {
            // A second onViewCreated without an onViewDestroyed in between is reported and
            // ignored.
            Inform.shouldNeverHappen();
            return;
        }
        viewCreated = true;

        // Once finished, the subscriber chain is not subscribed again for a new view.
        if (finished) {
            return;
        }

        // LATEST backpressure drops older items if the main-thread consumer falls behind.
        // doAfterTerminate marks the source finished after either completion or error. A terminal
        // error is handed to Inform::ignoreError.
        disposable = flowableSubscriber.subscribe(backgroundReplaySubject.observeOn(AndroidSchedulers
                .mainThread()).toFlowable(BackpressureStrategy.LATEST))
                .doAfterTerminate(this::finished)
                .subscribe(
                        Inform::noOp,
                        Inform::ignoreError
                );
    }

    private void finished() {
        finished = true;
        removeFromContainer();
        finishSubject.onComplete();
    }

    void onViewDestroyed() {
        if (!viewCreated) {
            Inform.shouldNeverHappen();
            return;
        }
        viewCreated = false;

        // If the source finished before any view existed, disposable is null and the buffer is
        // left as it is.
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;

            // new subject collects items emitted while the view is gone; the old one stops collecting
            bufferDisposable.dispose();
            // Unlike the initial size-1 buffer, this one is unbounded, so every item emitted while
            // the view is gone is replayed. For example, if 4 and 5 arrive while the view is gone,
            // both are delivered when the next view is created.
            backgroundReplaySubject = ReplaySubject.create();
            bufferDisposable = collectIn(backgroundReplaySubject);
        }
    }

    /** The buffer gets every signal of the source from now on, until the returned Disposable is disposed. */
    private Disposable collectIn(ReplaySubject<T> buffer) {
        return upstreamSubject.subscribe(buffer::onNext, buffer::onError, buffer::onComplete);
    }

    private void addToContainer() {
        container.add(this);
    }

    private void removeFromContainer() {
        container.remove(this);
    }

    /**
     * Stops both the view chain and the upstream subscription, then runs the same finishing steps
     * as a natural termination.
     */
    @Override public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
        upstreamDisposable.dispose();
        finished();
    }

    @Override public boolean isDisposed() {
        // Reports finished, so it is also true after the chain has terminated on its own, not only
        // after dispose.
        return finished;
    }

    public Completable getFinishCompletable() {
        return finishSubject;
    }

    @FunctionalInterface
    public interface FlowableSubscriber<T> {
        @Nonnull
        Flowable<T> subscribe(Flowable<T> flowable);
    }

    @FunctionalInterface
    public interface CompletableSubscriber {

        @Nonnull
        Completable subscribe(Completable completable);

    }

    @FunctionalInterface public interface SingleSubscriber<T> {
        @Nonnull Single<T> subscribe(Single<T> single);
    }
}
