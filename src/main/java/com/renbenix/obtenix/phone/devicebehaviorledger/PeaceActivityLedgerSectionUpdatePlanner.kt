/*
 * Compares old and new ledger section lists by position to decide whether only some sections need
 * redrawing. Both planners require matching date keys and labels and the same non-blank row id at
 * every old row position, and return null otherwise. The append planner also allows extra rows at
 * a section's end and extra sections after the old ones.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

// Returns null when the section layout or row ids differ, so only a full refresh is possible.
fun planPeaceActivityLedgerSectionUpdate(
    oldSections: List<PeaceActivityLedgerSection>,
    newSections: List<PeaceActivityLedgerSection>,
): PeaceActivityLedgerSectionUpdatePlan? {
    // Any added or removed section rules out an in-place plan.
    if (oldSections.size != newSections.size) {
        return null
    }
    val changedSectionIndexes = mutableListOf<Int>()
    oldSections.forEachIndexed { sectionIndex, oldSection ->
        val newSection = newSections[sectionIndex]
        if (oldSection.dateKey != newSection.dateKey ||
            oldSection.dateLabel != newSection.dateLabel ||
            oldSection.rows.size != newSection.rows.size
        ) {
            return null
        }
        oldSection.rows.indices.forEach { rowIndex ->
            val oldRowId = oldSection.rows[rowIndex].id
            val newRowId = newSection.rows[rowIndex].id
            if (oldRowId.isNullOrBlank()) {
                return null
            }
            if (newRowId.isNullOrBlank() || oldRowId != newRowId) {
                return null
            }
        }
        // Ids already match here, so this catches edited row contents, such as a changed subtitle
        // or action.
        if (oldSection.rows != newSection.rows) {
            changedSectionIndexes += sectionIndex
        }
    }
    return PeaceActivityLedgerSectionUpdatePlan(changedSectionIndexes)
}

// Returns null unless the new sections keep every old section and row in place, only adding to them.
fun planPeaceActivityLedgerAppendUpdate(
    oldSections: List<PeaceActivityLedgerSection>,
    newSections: List<PeaceActivityLedgerSection>,
): PeaceActivityLedgerAppendUpdatePlan? {
    // An empty old list has nothing to keep, so no append plan is built.
    if (oldSections.isEmpty() || newSections.size < oldSections.size) {
        return null
    }
    val changedSectionIndexes = mutableListOf<Int>()
    oldSections.forEachIndexed { sectionIndex, oldSection ->
        val newSection = newSections[sectionIndex]
        if (
            oldSection.dateKey != newSection.dateKey ||
            oldSection.dateLabel != newSection.dateLabel ||
            newSection.rows.size < oldSection.rows.size
        ) {
            return null
        }
        oldSection.rows.indices.forEach { rowIndex ->
            val oldRowId = oldSection.rows[rowIndex].id
            val newRowId = newSection.rows[rowIndex].id
            if (oldRowId.isNullOrBlank()) {
                return null
            }
            if (newRowId.isNullOrBlank() || oldRowId != newRowId) {
                return null
            }
        }
        // Whole sections are compared, so appended rows also mark a section changed: with two old
        // sections, three new ones and a row added to section 1, this gives indexes [1].
        if (oldSection != newSection) {
            changedSectionIndexes += sectionIndex
        }
    }
    // New sections can only follow the old ones, so their count is the size difference.
    return PeaceActivityLedgerAppendUpdatePlan(
        changedSectionIndexes = changedSectionIndexes,
        insertedSectionCount = newSections.size - oldSections.size,
    )
}
