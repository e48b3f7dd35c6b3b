/*
 * Supplies randomness by returning whatever its ImplStorage instance hands back.
 */
package app.chain

import java.util.Random

class ChainCleanerImpl : RandomSourceBase() {
    val implStorage = ImplStorage()

    override fun random(): Random = implStorage.get()
}
