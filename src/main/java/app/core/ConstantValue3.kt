package app.core

/**
 * The value comes in here through ValueProvider; the base gets only the name.
 */
internal class ConstantValue3(name: Name?, override val value: Any) :

	ConstantValue(name), ValueProvider
