/*
 * Extracts the nested movable content that a list of references points to. It keeps only the
 * references whose anchors this slot table owns and sorts them by anchor position. One SlotWriter
 * then moves forward through the table and stops at each anchor to extract the content there,
 * giving a map from reference to state. The private writer helpers close groups until the writer
 * sits inside the target's parent, then step down into it, so the ascending order of the
 * references is required. On an exception the writer is closed with false and the exception is
 * rethrown; on success it is closed with true.
 */
package androidx.compose.runtime

import androidx.compose.runtime.collection.sortedBy
import androidx.compose.runtime.internal.StabilityInferred

import collection.MutableObjectList
import collection.MutableScatterMap
import collection.ObjectList
import collection.ScatterMap
import collection.ScatterMapKt

@InternalComposeApi
@StabilityInferred(parameters = 0)
class MovableContentState(internal val slotTable: SlotTable) {
  internal fun extractNestedStates(
    applier: Applier<*>,
    references: ObjectList<MovableContentStateReference>,
  ): ScatterMap<MovableContentStateReference, MovableContentState> {
    // Starts as the caller's list and is replaced by a new list only when the first reference with
    // a foreign anchor is found, so no list is allocated when every anchor is owned.
    var filtered: ObjectList<MovableContentStateReference> = references
    val content = references.content
    val size: Int = references._size
    for (i in 0 until size) {
      val reference = content[i] as MovableContentStateReference
      if (!slotTable.ownsAnchor(reference.anchor)) {
        // Keep only the references whose anchors live in this slot table.
        val owned = MutableObjectList<MovableContentStateReference>()
        val ownedContent = references.content
        val ownedSize: Int = references._size
        for (j in 0 until ownedSize) {
          val candidate = ownedContent[j] as MovableContentStateReference
          if (slotTable.ownsAnchor(candidate.anchor)) {
            owned.add(candidate)
          }
        }
        filtered = owned
        break
      }
    }
    // Ascending anchor order lets the single forward-moving writer reach each target without going
    // back.
    val sortedBy: ObjectList<MovableContentStateReference> = filtered.sortedBy { anchorIndexFor(it) }
    // With nothing to extract, the shared empty map is returned and no writer is opened.
    if (sortedBy.isEmpty()) {
      @Suppress("UNCHECKED_CAST")
      return ScatterMapKt.EmptyScatterMap as ScatterMap<MovableContentStateReference, MovableContentState>
    }
    val states = MutableScatterMap<MovableContentStateReference, MovableContentState>()
    val slotWriter: SlotWriter = slotTable.openWriter()
    try {
      val sortedContent = sortedBy.content
      val sortedSize: Int = sortedBy._size
      for (i in 0 until sortedSize) {
        val movableContentStateReference = sortedContent[i] as MovableContentStateReference
        val anchorIndex: Int = slotWriter.anchorIndex(movableContentStateReference.anchor)
        // For example, an anchor at group 12 whose parent is 10: groups ending at or before 10 are
        // closed, group 10 is opened, and the writer advances by 12 minus its current group.
        val parent: Int = slotWriter.parent(anchorIndex)
        slotWriter.closeToGroupContaining(parent)
        slotWriter.openParent(parent)
        slotWriter.advanceBy(anchorIndex - slotWriter.currentGroup)
        val extractMovableContentAtCurrent: MovableContentState = extractMovableContentAtCurrent(
          movableContentStateReference.composition,
          movableContentStateReference,
          slotWriter,
          applier,
        )
        states.set(movableContentStateReference, extractMovableContentAtCurrent)
      }
      // Every group end is at most Int.MAX_VALUE, so this closes each open group until the writer
      // reaches the root, where parent is negative.
      slotWriter.closeToGroupContaining(Int.MAX_VALUE)
    } catch (e: Throwable) {
      slotWriter.close(false)
      throw e
    }
    slotWriter.close(true)
    return states
  }

  private fun anchorIndexFor(reference: MovableContentStateReference): Int {
    return slotTable.anchorIndex(reference.anchor)
  }

  /**
   * Leaves groups for as long as the current group ends at or before the target, which means the
   * target is not inside it; the loop stops at the root.
   */
  private fun SlotWriter.closeToGroupContaining(group: Int) {
    while (parent >= 0 && currentGroupEnd <= group) {
      skipToGroupEnd()
      endGroup()
    }
  }

  private fun SlotWriter.openParent(group: Int) {
    closeToGroupContaining(group)
    // A sibling that starts after the target is skipped; one whose next group lies past the target
    // must contain it, so the writer steps into it.
    while (currentGroup != group && !isGroupEnd) {
      if (group < nextGroup) {
        startGroup()
      } else {
        skipGroup()
      }
    }
    // Reaching the end of the enclosing group without landing on the target means the anchor is
    // not where the table's structure says it is.
    if (currentGroup != group) {
      composeImmediateRuntimeError("Unexpected slot table structure")
    }
    startGroup()
  }
}
