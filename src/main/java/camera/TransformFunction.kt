/*
 * Maps a value to a Task, with kind choosing the route. Kind 0 delegates to a CameraSetupLambda
 * and casts its result. Kind 1 connects the holder's session. Other kinds either start a timed
 * poll on the TimedPoll's owner or return Signals.EMPTY.
 */
package camera

import app.adapter.DispatchCallback
import com.google.gson.internal.d_2
import core.Futures
import pipeline.Holder
import pipeline.Session
import rx.Mapper
import rx.PollTask
import rx.Signals
import scheduling.TimedPoll
import scheduling.Wrapper
import tasks.Task
import java.util.concurrent.TimeUnit

class TransformFunction(@JvmField val target: Any, @JvmField val kind: Int) : Mapper<Any?, Task> {

    override fun apply(value: Any?): Task {
        return when (kind) {
            0 -> (target as CameraSetupLambda).invoke(value) as Task
            1 -> ((target as Holder).session as Session).connect()
            else -> {
                val poll = target as TimedPoll
                // A null value counts as false here, so only an explicit true starts polling.
                val shouldPoll = value as Boolean? == true
                if (shouldPoll) {
                    val timeoutNanos = poll.timeoutNanos
                    val executor = poll.executor
                    val owner = poll.owner
                    val factory = d_2(7)
                    // PollTask takes milliseconds while the poll stores nanoseconds, and toMillis
                    // truncates. For example, 2,500,000,000 ns becomes 2500 ms.
                    val timeoutMillis = TimeUnit.NANOSECONDS.toMillis(timeoutNanos)
                    val wrapper = Wrapper(factory)
                    owner.attach(wrapper)
                    val callback = DispatchCallback(24, owner, wrapper)
                    val looper = owner.looper
                    val chain = wrapper.chain
                    // The wrapper is attached to the owner, and its callback is registered on the
                    // owner's looper, before PollTask is built around the same chain.
                    chain.callbacks.register(callback, looper)
                    Futures.create(PollTask(chain, executor, timeoutMillis, 0))
                } else {
                    Signals.EMPTY
                }
            }
        }
    }
}
