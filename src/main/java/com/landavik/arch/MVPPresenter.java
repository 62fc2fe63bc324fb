package com.landavik.arch;

import androidx.lifecycle.ViewModel;

import com.landavik.tools.LifeCycleAwareContainer;
import com.landavik.tools.LifeCycleAwareSource;

import java.lang.reflect.Proxy;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A presenter that outlives configuration changes as a ViewModel. While no view is attached,
 * getView() returns a no-op view of the given type, so late callbacks do nothing, and the results
 * of its life-cycle aware sources wait for the next view.
 */
public abstract class MVPPresenter<V extends MVPView> extends ViewModel {

    private final V emptyView;

    private V view;

    private final LifeCycleAwareContainer lifeCycleAwareContainer = new LifeCycleAwareContainer();

    @SuppressWarnings("unchecked")
    protected MVPPresenter(Class<V> viewClass) {
        // A proxy of the view interface: every call does nothing and returns null, false or zero
        // depending on the return type.
        emptyView = (V) Proxy.newProxyInstance(viewClass.getClassLoader(), new Class<?>[]{viewClass},
            (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return false;
                if (type == int.class || type == long.class || type == short.class || type == byte.class) return 0;
                if (type == float.class || type == double.class) return 0;
                if (type == char.class) return '\0';
                // Also covers void methods; a value read from a detached view is null for object
                // types.
                return null;
            });
        // Starts detached, so getView() never returns null.
        view = emptyView;
    }

    /**
     * Never null: either the attached view or the no-op one.
     */
    public V getView() {
        return view;
    }

    public void attachView(V view) {
        this.view = view;
        lifeCycleAwareContainer.onViewCreated();
    }

    public void detachView() {
        // Destruction is signalled only for a real view, so detaching twice, or before any attach,
        // signals nothing.
        if (view != emptyView) {
            lifeCycleAwareContainer.onViewDestroyed();
        }
        view = emptyView;
    }

    protected <T> Disposable addLifeCycleAwareSource(Flowable<T> source, LifeCycleAwareSource.FlowableSubscriber<T> subscriber) {
        return LifeCycleAwareSource.create(lifeCycleAwareContainer, source, subscriber);
    }

    protected <T> Disposable addLifeCycleAwareSource(Single<T> source, LifeCycleAwareSource.SingleSubscriber<T> subscriber) {
        return LifeCycleAwareSource.create(lifeCycleAwareContainer, source, subscriber);
    }

    protected Disposable addLifeCycleAwareSource(Completable source, LifeCycleAwareSource.CompletableSubscriber subscriber) {
        return LifeCycleAwareSource.create(lifeCycleAwareContainer, source, subscriber);
    }

    /**
     * For Kotlin callers passing a lambda: runs it for each item.
     */
    protected <T> Disposable addLifeCycleAwareSource(Flowable<T> source, Function1<? super T, Unit> onNext) {
        // The cast selects the subscriber overload, because this lambda would also fit the
        // Function1 one.
        return addLifeCycleAwareSource(source, (LifeCycleAwareSource.FlowableSubscriber<T>) flowable -> flowable.doOnNext(onNext::invoke));
    }

    /**
     * For Kotlin callers passing a lambda: runs it when the source completes.
     */
    protected Disposable addLifeCycleAwareSource(Completable source, Function0<Unit> onComplete) {
        return addLifeCycleAwareSource(source, completable -> completable.doOnComplete(onComplete::invoke));
    }

    @Override
    protected void onCleared() {
        // A view still attached here is detached first, so the container gets onViewDestroyed
        // before everything is disposed.
        if (view != emptyView) {
            detachView();
        }
        lifeCycleAwareContainer.disposeAll();
    }
}
