package com.landavik.event;

/**
 * An outcome delivered through a stream as a call on its handler, so each subscriber handles every
 * kind of outcome.
 */
public interface RxEvent<H> {

    /**
     * Calls the handler's method for this outcome.
     */
    void accept(H handler);
}
