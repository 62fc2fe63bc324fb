package com.landavik.menu

import com.landavik.error.Inform

/**
 * Handles a failure of the user stream the menu listens to: the stream is not meant to fail, so the
 * failure is reported as a broken invariant.
 */
internal class UserStreamErrorHandler(error: Throwable) {
    /**
     * Reporting happens at construction, so creating an instance is its whole effect.
     */
    init {
        Inform.assertNeverError(error)
    }
}
