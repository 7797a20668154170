// Stand-in for the Fotoapparat camera library, for running here: flash selectors.
package io.fotoapparat.selector

import io.fotoapparat.parameter.Flash

fun <T> firstAvailable(vararg selectors: Iterable<T>.() -> T?): Iterable<T>.() -> T? =
    { selectors.firstNotNullOfOrNull { it(this) } }

fun torch(): Iterable<Flash>.() -> Flash? = { Flash.Torch.takeIf { it in this } }

fun off(): Iterable<Flash>.() -> Flash? = { Flash.Off.takeIf { it in this } }
