/*
 * A one-method contract that implementing models fulfil through onDestry.
 */
package com.pelromex.juhai.base

interface IModel {
    /**
     * 销毁时调用
     */
    fun onDestry()
}
