package com.landavik.util

import io.reactivex.Scheduler
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Answers no sooner than [time] after subscription, with success or error alike, e.g. so a loader
 * does not just flash.
 */
fun <T> Single<T>.minDelay(time: Long, unit: TimeUnit, scheduler: Scheduler): Single<T> =
    Single.zip(materialize(), Single.timer(time, unit, scheduler)) { notification, _ -> notification }
        .flatMap { notification ->
            val value = notification.value
            // materialize makes an error a value, so zip waits for the timer either way, e.g. with
            // a 500 ms minimum an answer at 100 ms comes at 500 ms, one at 800 ms at 800 ms.
            if (value != null) Single.just(value) else Single.error(notification.error!!)
        }
