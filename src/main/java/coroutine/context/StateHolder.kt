package coroutine.context

import kotlin.jvm.JvmField

private class StateHolder(@JvmField val state: CoroutineState) {
}
