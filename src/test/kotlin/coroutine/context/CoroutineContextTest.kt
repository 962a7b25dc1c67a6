/*
 * Tests this package's helpers for adding contexts and for finding an undispatched coroutine among
 * caller frames. Tag writes each copy or merge into its value, so assertions read each outcome as
 * a string. Nesting Frame constructors builds a caller chain, and the outermost frame is where a
 * search starts. The second test's steps share one UndispatchedCoroutine, so their order matters.
 */
package coroutine.context

import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

class CoroutineContextTest {

    private object KeyA : CoroutineContext.Key<Tag>
    private object KeyB : CoroutineContext.Key<Tag>

    // A copy gets a trailing ', a merge joins both values with +.
    private class Tag(val value: String, override val key: CoroutineContext.Key<Tag>) : CopyableThreadContextElement<Unit> {
        override fun updateThreadContext(context: CoroutineContext) {}
        override fun restoreThreadContext(context: CoroutineContext, oldState: Unit) {}
        override fun copyForChild() = Tag("$value'", key)
        override fun mergeForChild(overwritingElement: CoroutineContext.Element) =
            Tag("$value+${(overwritingElement as Tag).value}", key)
    }

    private open class Frame(override val callerFrame: CoroutineStackFrame?) : CoroutineStackFrame, Continuation<Unit> {
        override val context: CoroutineContext = EmptyCoroutineContext
        override fun resumeWith(result: Result<Unit>) {}
        override fun getStackTraceElement(): StackTraceElement? = null
    }

    private class Boundary(callerFrame: CoroutineStackFrame?) : Frame(callerFrame), StackFrameBoundary

    @Test
    fun plusContextMergesSharedCopyablesAndNewContextAlsoCopiesLeftOnesAndAddsDefaultDispatcher() {
        val left = Tag("a", KeyA) + Tag("b", KeyB)

        // x shares KeyA with a, so the expected result is the merge a+x, while b under KeyB stays
        // unchanged.
        val added = left.plusContext(Tag("x", KeyA))
        assertEquals("a+x", added[KeyA]!!.value)
        assertEquals("b", added[KeyB]!!.value)
        // With nothing to merge into, the added Tag is expected to arrive as a copy, x'.
        assertEquals("x'", EmptyCoroutineContext.plusContext(Tag("x", KeyA))[KeyA]!!.value)
        val name = CoroutineName("n")
        // A CoroutineName is not copyable, so left's Tag a is expected back as the very same
        // object.
        assertSame(left[KeyA], left.plusContext(name)[KeyA])

        // Unlike plusContext, this is expected to copy the scope's unmatched Tag b to b' and,
        // since no dispatcher is given anywhere, to add Dispatchers.Default.
        val child = CoroutineScope(left).newCoroutineContext(Tag("x", KeyA) + name)
        assertEquals("a+x", child[KeyA]!!.value)
        assertEquals("b'", child[KeyB]!!.value)
        assertSame(name, child[CoroutineName])
        assertSame(Dispatchers.Default, child[ContinuationInterceptor])

        // A dispatcher already in the scope is expected to stay in place of Default.
        val unconfined = CoroutineScope(Dispatchers.Unconfined).newCoroutineContext(EmptyCoroutineContext)
        assertSame(Dispatchers.Unconfined, unconfined[ContinuationInterceptor])
    }

    @Test
    fun undispatchedCallerIsFoundUpTheFramesUntilABoundary() {
        val undispatched = UndispatchedCoroutine<Unit>(null)
        // Two callerFrame links lead from frame to the coroutine; a Boundary between them is
        // expected to end the search with null.
        val frame = Frame(Frame(undispatched))
        assertSame(undispatched, frame.findUndispatchedCaller())
        assertNull(Frame(Boundary(undispatched)).findUndispatchedCaller())

        // With no UndispatchedKey in the context, the result is null even though a caller is
        // reachable, and nothing is recorded.
        assertNull(frame.updateUndispatchedCaller(EmptyCoroutineContext, "old"))
        assertNull(undispatched.threadStateToRecover)
        assertNull(Frame(Boundary(undispatched)).updateUndispatchedCaller(UndispatchedKey, "old"))
        assertNull(undispatched.threadStateToRecover)

        // With the key present and the caller reachable, the caller is returned and holds the
        // given context and old value.
        assertSame(undispatched, frame.updateUndispatchedCaller(UndispatchedKey, "old"))
        assertSame(UndispatchedKey, undispatched.threadStateToRecover!!.context)
        assertEquals("old", undispatched.threadStateToRecover!!.oldValue)
    }
}
