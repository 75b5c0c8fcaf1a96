/*
 * Supplies an IndicationNodeFactory whose node draws nothing, so clickable elements show no visual
 * press feedback.
 */
package com.fenrivex.bamai.ui.theme

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatableNode

/**
 * 无波纹效果Indication - 消除点击时的波纹效果
 * 
 * 使用方式:
 * .clickable(
 *     interactionSource = MutableInteractionSource(),
 *     indication = NoRippleIndication,
 *     onClick = { /* your code */ }
 * )
 */
object NoRippleIndication : IndicationNodeFactory {
    /**
     * A new empty node is made for each call, and interactionSource is never read.
     */
    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return NoRippleIndicationNode()
    }
    
    /**
     * Identity equality and a constant hash make every use compare as the same indication, so
     * Compose keeps the existing node.
     */
    override fun equals(other: Any?): Boolean = other === this
    override fun hashCode(): Int = -1
}

/**
 * 不绘制任何点击效果的节点
 */
private class NoRippleIndicationNode : Modifier.Node()
