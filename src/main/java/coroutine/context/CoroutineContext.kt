package coroutine.context

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

// Combines two contexts, merging copyable elements present in both and copying the rest when asked.
private fun CoroutineContext.mergeContexts(context: CoroutineContext, copyOnMerge: Boolean): CoroutineContext {
    val leftContainsCopyable = this.hasCopyableElement()
    val rightContainsCopyable = context.hasCopyableElement()

    // Fast path: with no copyable element on either side, plain `+` gives the same result and
    // skips both folds.
    if (!leftContainsCopyable && !rightContainsCopyable) {
        return this + context
    }

    var remaining = context

    val leftResult = fold<CoroutineContext>(EmptyCoroutineContext) { acc, element ->
        if (element !is CopyableThreadContextElement<*>) {
            return@fold acc + element
        }

        val other = remaining[element.key]
        if (other == null) {
            return@fold acc + if (copyOnMerge) element.copyForChild() else element
        }

        // Element exists on both sides: it is merged here and taken out of the added context.
        remaining = remaining.minusKey(element.key)

        val merged = element.mergeForChild(other)
        acc + merged
    }

    // Right-side copyable elements not merged above are copied here; left-only ones were copied in
    // the first fold.
    if (rightContainsCopyable) {
        remaining = remaining.fold<CoroutineContext>(EmptyCoroutineContext) { acc, element ->
            if (element is CopyableThreadContextElement<*>) {
                acc + element.copyForChild()
            } else {
                acc + element
            }
        }
    }

    // Keys merged above were removed from `remaining`, so `+` cannot replace the merged value with
    // the right-side one.
    return leftResult + remaining
}

private fun CoroutineContext.hasCopyableElement(): Boolean = fold(false) { acc, element ->
    acc || element is CopyableThreadContextElement<*>
}

fun CoroutineContext.plusContext(addedContext: CoroutineContext): CoroutineContext {
    // Adding a context never copies left-only elements, unlike newCoroutineContext.
    if (!addedContext.hasCopyableElement()) {
        return this + addedContext
    }

    return mergeContexts(addedContext, copyOnMerge = false)
}

fun CoroutineScope.newCoroutineContext(context: CoroutineContext): CoroutineContext {
    val combined = coroutineContext.mergeContexts(context, copyOnMerge = true)
    // A default dispatcher is added only when no interceptor is present; the identity check skips
    // re-adding it to itself.
    return if (combined !== Dispatchers.Default && combined[ContinuationInterceptor] == null) {
        combined + Dispatchers.Default
    } else {
        combined
    }
}

public fun CoroutineStackFrame.findUndispatchedCaller(): UndispatchedCoroutine<*>? {
    var potentialCallerFrame: CoroutineStackFrame? = this
    while (true) {
        // The search ends at a boundary frame or at the end of the caller chain; this frame itself
        // is never returned.
        if (potentialCallerFrame is StackFrameBoundary) {
            return null
        }
        potentialCallerFrame = potentialCallerFrame?.callerFrame ?: return null
        if (potentialCallerFrame is UndispatchedCoroutine<*>) {
            return potentialCallerFrame
        }
    }
}

public fun Continuation<*>.updateUndispatchedCaller(context: CoroutineContext, oldValue: Any?): UndispatchedCoroutine<*>? {
    if (this !is CoroutineStackFrame) {
        return null
    }

    // Only contexts carrying UndispatchedKey need the caller's thread context updated.
    if (context[UndispatchedKey] == null) {
        return null
    }

    return findUndispatchedCaller()?.also { frame ->
        frame.updateThreadContext(context, oldValue)
    }
}

public fun CoroutineContext.coroutineName(): String? = null
