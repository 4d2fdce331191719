/*
 * Static facade that forwards every call unchanged and adds no logic. getSeed and hashString go to
 * HashSeeds, and all the other methods go to TextHashCore.
 */
package app.core

object TextHashes {

    fun getSeed(): Int = HashSeeds.getSeed()

    fun hashInt(input: String, offset: Int, multiplier: Int, seed: Int): Int {
        return TextHashCore.hashInt(input, offset, multiplier, seed)
    }

    fun hashLong(input: String, offset: Long, multiplier: Long, seed: Long): Long {
        return TextHashCore.hashLong(input, offset, multiplier, seed)
    }

    /**
     * The nullable result is passed on exactly as HashSeeds returns it.
     */
    fun hashString(input: String): String? {
        return HashSeeds.hashString(input)
    }

    fun encodeString(input: String, key: String): String {
        return TextHashCore.encodeString(input, key)
    }

    fun checkFlag(input: String, flag: Boolean): Boolean {
        return TextHashCore.checkFlag(input, flag)
    }

    /**
     * Arguments pass straight through in the same order, and TextHashCore alone decides how they
     * are used.
     */
    fun hashIntWithKey(input: String,
                       initialHash: Int,
                       numProcessors: Int,
                       headerSize: Int,
                       charsPerProc: Int,
                       extraData: Any?): Int {
        return TextHashCore.hashIntWithKey(input, initialHash, numProcessors, headerSize, charsPerProc, extraData)
    }

    /**
     * Long counterpart of hashIntWithKey; charsPerProc stays an Int and is forwarded as is.
     */
    fun hashLongWithKey(input: String,
                        initialHash: Long,
                        numProcessors: Long,
                        headerSize: Long,
                        charsPerProc: Int,
                        extraData: Any?): Long {
        return TextHashCore.hashLongWithKey(input, initialHash, numProcessors, headerSize, charsPerProc, extraData)
    }
}
