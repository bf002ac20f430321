package com.callator.callback

/**
 * Extends [BaseCallback] with a result of type [T].
 *
 * @param T The type of the value delivered on success.
 */
interface TypedCallback<T : Any> : BaseCallback {
    /**
     * Called with a typed result.
     *
     * @param value   The result value.
     * @param message An accompanying message; null when the reply carries none.
     */
    fun onSuccess(value: T, message: String?)
}
