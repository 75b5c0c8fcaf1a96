/*
 * Turns a key function over index and item into an index-only key lookup on items.
 */
package com.fenrivex.bamai.ui.measure

class ItemKeyLambda<T>(private val key:(index: Int, item: T)->Any, private val items:List<T>):Function1<Int, Any>{
    override fun  invoke(index:Int):Any = key(index,items[index])
}
