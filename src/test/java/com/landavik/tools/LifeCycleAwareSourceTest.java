package com.landavik.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.reactivex.processors.PublishProcessor;

import org.junit.Test;

/** A presenter's sources, as MVPPresenter keeps them in its container. */
public class LifeCycleAwareSourceTest {

    /** Clearing the presenter disposes its sources, and a disposed source stops listening to its stream. */
    @Test
    public void disposingASourceCancelsItsStream() {
        PublishProcessor<String> stream = PublishProcessor.create();
        LifeCycleAwareContainer container = new LifeCycleAwareContainer();
        // An identity transformer; creating the source subscribes it to the stream at once, as the
        // first assertion shows.
        LifeCycleAwareSource.create(container, stream, flowable -> flowable);
        assertTrue(stream.hasSubscribers());

        // Disposing the container must cancel the subscription, not just stop delivering items.
        container.disposeAll();
        assertFalse(stream.hasSubscribers());
    }
}
