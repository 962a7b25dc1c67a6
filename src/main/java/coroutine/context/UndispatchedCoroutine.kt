package coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

// Marks a stack frame past which the search for an undispatched caller does not go.
interface StackFrameBoundary

// Key and element at once: its presence in a context says the coroutine was started undispatched.
object UndispatchedKey : CoroutineContext.Element, CoroutineContext.Key<UndispatchedKey> {
    override val key: CoroutineContext.Key<*> get() = this
}

// A thread context value together with the context it belongs to.
class CoroutineState(val context: CoroutineContext, val oldValue: Any?)

// The frame of a coroutine started undispatched in its caller's thread. It keeps the thread context
// value that was in place before, to be put back when the coroutine is done.
class UndispatchedCoroutine<T>(override val callerFrame: CoroutineStackFrame?) : CoroutineStackFrame {
    var threadStateToRecover: CoroutineState? = null
        private set

    override fun getStackTraceElement(): StackTraceElement? = null

    fun updateThreadContext(context: CoroutineContext, oldValue: Any?) {
        threadStateToRecover = CoroutineState(context, oldValue)
    }
}
