package com.renvoro.sm.barcodescanner

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred

/**
 * Await the completion of a job in order to execute subsequent code.
 */
internal class ApprovedItemsJsonAwait(private val job: Ref.ObjectRef<*>) {
    /**
     * Casts the ref's element to Deferred and suspends until it completes, rethrowing any failure.
     */
    suspend operator fun invoke() = (job.element as Deferred<*>).await()
}
