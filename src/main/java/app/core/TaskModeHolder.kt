/*
 * Counter whose count is the fixed taskMode value it was built with.
 */
package app.core

class TaskModeHolder(val taskMode: Int) : Counter {

    override fun reset() {
    }

    override fun count(): Int {
        return taskMode
    }
}
