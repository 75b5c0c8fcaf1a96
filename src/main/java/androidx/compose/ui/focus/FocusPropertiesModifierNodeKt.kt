/*
 * Invalidates the focus targets below a focus-properties node. It walks the modifier-node tree
 * depth first using an explicit stack. A chain whose aggregate kind set has no focus-target bit is
 * passed over, and the walk moves on to the layout-node children. Otherwise the first node on the
 * chain with that bit is found, and every FocusTargetNode reachable from it through delegates is
 * invalidated. The node must be attached, or an IllegalStateException is thrown.
 */
package androidx.compose.ui.focus

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.NodeKind
import androidx.compose.ui.node.addLayoutNodeChildren
import androidx.compose.ui.node.pop

fun FocusPropertiesModifierNode.invalidateFocusProperties() {
  val mask: Int = NodeKind<FocusTargetNode>(1024).mask
  if (!node.isAttached) {
    throwIllegalStateException("visitChildren called on an unattached node")
  }
  val stack: MutableVector<Modifier.Node> = MutableVector<Modifier.Node>(16)
  var child: Modifier.Node? = node.child
  // When this node has no child in its own chain, the walk starts from the children of its layout
  // node.
  if (child == null) {
    stack.addLayoutNodeChildren(node, false)
  } else {
    stack.add(child)
  }
  while (stack.size != 0) {
    child = stack.removeAt(stack.size - 1)
    if ((child.aggregateChildKindSet and mask) == 0) {
      stack.addLayoutNodeChildren(child, false)
    } else {
      var branch: Modifier.Node? = child
      while (branch != null) {
        if ((branch.kindSet and mask) != 0) {
          // Invalidate every focus target reachable from this branch, including delegates.
          var fallibleStack: MutableVector<Modifier.Node>? = null
          var current: Modifier.Node? = branch
          while (current != null) {
            if (current is FocusTargetNode) {
              current.invalidateFocusTarget()
            } else if ((current.kindSet and mask) != 0 && current is DelegatingNode) {
              // Counts the delegates that carry the focus-target bit. With exactly one, the loop
              // follows it without using a stack. For delegates A and B, current becomes A at
              // count 1; at count 2, A and B are pushed and current is cleared.
              var count: Int = 0
              var delegate: Modifier.Node? = current.delegate
              while (delegate != null) {
                if ((delegate.kindSet and mask) != 0) {
                  count++
                  if (count == 1) {
                    current = delegate
                  } else {
                    if (fallibleStack == null) {
                      fallibleStack = MutableVector<Modifier.Node>(16)
                    }
                    if (current != null) {
                      fallibleStack.add(current)
                      current = null
                    }
                    fallibleStack.add(delegate)
                  }
                }
                delegate = delegate.child
              }
              if (count == 1) {
                continue
              }
            }
            // Once a node needs no further descent, the next node comes from the saved stack.
            current = fallibleStack.pop()
          }
          // Only the first node with the bit on this chain is handled. Later nodes of the chain
          // and that layout node's children are not visited.
          break
        }
        branch = branch.child
      }
    }
  }
}
