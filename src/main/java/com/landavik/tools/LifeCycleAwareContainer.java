package com.landavik.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a presenter's LifeCycleAwareSources and passes the view's creation and destruction on to
 * them. A source added while the view exists starts delivering at once.
 */
public class LifeCycleAwareContainer {

    private final List<LifeCycleAwareSource<?>> sources = new ArrayList<>();
    /**
     * Tracked so that a source added while the view exists gets onViewCreated at once.
     */
    private boolean viewCreated;

    void add(LifeCycleAwareSource<?> source) {
        sources.add(source);
        if (viewCreated) {
            source.onViewCreated();
        }
    }

    void remove(LifeCycleAwareSource<?> source) {
        sources.remove(source);
    }

    public void onViewCreated() {
        viewCreated = true;
        // A copy, because a source that finishes at once removes itself.
        for (LifeCycleAwareSource<?> source : new ArrayList<>(sources)) {
            source.onViewCreated();
        }
    }

    public void onViewDestroyed() {
        viewCreated = false;
        // Iterates over a copy for the same reason as above: a source may remove itself during the
        // loop.
        for (LifeCycleAwareSource<?> source : new ArrayList<>(sources)) {
            source.onViewDestroyed();
        }
    }

    public void disposeAll() {
        for (LifeCycleAwareSource<?> source : new ArrayList<>(sources)) {
            source.dispose();
        }
        // Cleared after disposing, so a later onViewCreated reaches no source.
        sources.clear();
    }
}
