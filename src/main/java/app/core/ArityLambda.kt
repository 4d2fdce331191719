package app.core

import java.io.Serializable

/**
 * Класс, представляющий лямбду произвольной арности
 * @param arity - арность лямбды
 */
public abstract class ArityLambda<R>(override val arity: Int) : ArityFunction<R>, Serializable {
    /**
     * Rendered through LambdaRenderer instead of the default object string.
     */
    override fun toString(): String = LambdaRenderer.renderLambdaToString(this)
}
