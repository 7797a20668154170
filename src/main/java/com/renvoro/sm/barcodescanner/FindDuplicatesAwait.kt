package com.renvoro.sm.barcodescanner

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred

/**
 * Await the completion of a job in order to execute subsequent code.
 */
internal class FindDuplicatesAwait(private val job: Ref.ObjectRef<*>) {
    /**
     * The ref must hold a Deferred or the cast throws; await rethrows its failure.
     */
    suspend operator fun invoke() = (job.element as Deferred<*>).await()
}
