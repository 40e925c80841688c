/*
 * Suspend function object that shows its message as a short toast through the given context when
 * invoked.
 */
package com.obvizo.redux

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class BaseSideEffectDisplayToastClosure(val context: Context, val message: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
