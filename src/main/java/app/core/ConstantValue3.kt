package app.core

/**
 * The value comes in here through ValueProvider, and the base gets null instead.
 */
internal class ConstantValue3(name: Name?, override val value: Any) :

	ConstantValue(name, null), ValueProvider
