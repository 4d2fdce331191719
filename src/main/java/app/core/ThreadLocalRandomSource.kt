/*
 * RandomSource backed by the calling thread's ThreadLocalRandom; nextIntInRange includes from and
 * excludes until.
 */
package app.core

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {

    override fun nextIntInRange(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }

}
