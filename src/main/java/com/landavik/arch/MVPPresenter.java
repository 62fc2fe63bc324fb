package com.landavik.arch;

import androidx.lifecycle.ViewModel;

import java.lang.reflect.Proxy;

/**
 * A presenter that outlives configuration changes as a ViewModel. While no view is attached,
 * getView() returns a no-op view of the given type, so late callbacks do nothing.
 */
public abstract class MVPPresenter<V extends MVPView> extends ViewModel {

    private final V emptyView;

    private V view;

    @SuppressWarnings("unchecked")
    protected MVPPresenter(Class<V> viewClass) {
        emptyView = (V) Proxy.newProxyInstance(viewClass.getClassLoader(), new Class<?>[]{viewClass},
            (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return false;
                if (type == int.class || type == long.class || type == short.class || type == byte.class) return 0;
                if (type == float.class || type == double.class) return 0;
                if (type == char.class) return '\0';
                return null;
            });
        view = emptyView;
    }

    public V getView() {
        return view;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = emptyView;
    }

    @Override
    protected void onCleared() {
        detachView();
    }
}
