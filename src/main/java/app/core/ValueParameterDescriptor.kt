/*
 * An interface extending j13 and ux4 that exposes an integer index, three Boolean-returning
 * methods and several methods that return ValueParameterDescriptor values or a collection of them.
 */
package app.core

interface ValueParameterDescriptor : j13, ux4 {
    fun B0(
        newOwner: gy,
        newName: co2,
        newIndex: Int
    ): ValueParameterDescriptor

    fun a(): ValueParameterDescriptor

    fun c_4(): gy

    override fun f(): Collection<ValueParameterDescriptor>

    fun f0(): Boolean

    val index: Int

    fun i0(): Boolean

    fun q0(): w52?

    fun z0(): Boolean
}
