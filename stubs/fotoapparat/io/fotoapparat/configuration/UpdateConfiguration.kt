// Stand-in for the Fotoapparat camera library, for running here: a configuration change.
package io.fotoapparat.configuration

import io.fotoapparat.parameter.Flash

class UpdateConfiguration(val flashMode: Iterable<Flash>.() -> Flash?)
