/*
 * Builds coroutine dispatchers from executors held in a dependency container. The kind field picks
 * one of four qualifiers, and create resolves the matching Executor and wraps it with
 * asCoroutineDispatcher. The companion object holds one ready instance per kind.
 */
package dispatchers

import di.ComponentContainer
import di.Provider
import di.Qualified
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor
import qualifiers.BackgroundQualifier
import qualifiers.BlockingQualifier
import qualifiers.LightweightQualifier
import qualifiers.UiQualifier

class ExecutorFactory(@JvmField val kind: Int) : Provider<CoroutineDispatcher> {

    /**
     * Each call resolves the executor again and wraps it in a new dispatcher object. Whether the
     * underlying executor is shared depends on how the container binds it.
     */
    override fun create(container: ComponentContainer): CoroutineDispatcher {
        return when (kind) {
            0 -> {
                val executor = container.resolve(Qualified(BlockingQualifier::class.java, Executor::class.java)) as Executor
                executor.asCoroutineDispatcher()
            }
            1 -> {
                val executor = container.resolve(Qualified(LightweightQualifier::class.java, Executor::class.java)) as Executor
                executor.asCoroutineDispatcher()
            }
            2 -> {
                val executor = container.resolve(Qualified(BackgroundQualifier::class.java, Executor::class.java)) as Executor
                executor.asCoroutineDispatcher()
            }
            else -> {
                // Kind 3, and any value outside 0 to 2, falls through to the UI-qualified
                // executor.
                val executor = container.resolve(Qualified(UiQualifier::class.java, Executor::class.java)) as Executor
                executor.asCoroutineDispatcher()
            }
        }
    }

    /**
     * The shared instances cover kinds 0 to 3 in order: blocking, lightweight, background and ui.
     */
    companion object {
        @JvmField
        val blocking = ExecutorFactory(0)
        @JvmField
        val lightweight = ExecutorFactory(1)
        @JvmField
        val background = ExecutorFactory(2)
        @JvmField
        val ui = ExecutorFactory(3)
    }
}
