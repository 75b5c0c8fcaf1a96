/*
 * Returns null as the content type for every in-range index of items.
 */
package com.fenrivex.bamai.ui.measure

class ItemContentTypeLambda<T>(private val items:List<T>):Function1<Int, Any?>{
    override fun  invoke(index:Int):Any? {
        items[index]
        return null
    }
}
