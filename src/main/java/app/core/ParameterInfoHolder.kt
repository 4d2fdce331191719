/*
 * Holds an optional single Parameter and a list of parameters, both empty by default.
 */
package app.core

class ParameterInfoHolder(
    val parameter: Parameter? = null,
    val parametersInfo: List<Parameter> = listOf()
)
