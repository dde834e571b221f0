/*
 * A solver variable that keeps a priority, a resolved value and a list of rows that depend on it.
 * Rows register through addDependent, which skips duplicates and grows the array as needed.
 * resolve fixes the value and pushes it to each registered row, while notifyDependents passes a
 * removed row on, and both then empty the list. reset returns the node to a reusable state, and
 * nodes sort by ascending priority.
 */
package app.solver;

import java.util.Arrays;

public final class DependencyNode implements Comparable {
    public float value;
    public int resolvedIndex = -1;
    public int priority = -1;
    public int groupIndex = 0;
    public int kind;
    /**
     * Both arrays hold nine entries; reset clears previousValues but leaves values as they are.
     */
    public final float[] values = new float[3 * 3];
    public final float[] previousValues = new float[3 * 3];
    public boolean resolved = false;
    public TunnelStateChange[] dependents = new TunnelStateChange[16];
    public int dependentCount = 0;
    public int pendingCount = 0;
    public boolean dirty;

    public DependencyNode(int kind) {
        this.kind = kind;
    }

    public final void addDependent(TunnelStateChange row) {
        for (int i = 0; i < dependentCount; i++) {
            if (dependents[i] == row) return;
        }
        // A full array doubles, so registering a 17th row turns the default 16 slots into 32.
        if (dependentCount >= dependents.length) {
            dependents = Arrays.copyOf(dependents, dependents.length * 2);
        }
        dependents[dependentCount++] = row;
    }

    public final void removeDependent(TunnelStateChange row) {
        for (int i = 0; i < dependentCount; i++) {
            if (dependents[i] == row) {
                // Later rows shift left one slot, keeping registration order; a row that is not
                // found leaves the list unchanged.
                for (int j = i; j < dependentCount - 1; j++) {
                    dependents[j] = dependents[j + 1];
                }
                dependentCount--;
                return;
            }
        }
    }

    @Override
    public final int compareTo(Object o) {
        // Subtraction yields a negative, zero or positive result by priority, so a node still at
        // the default -1 sorts before any node with priority 0 or more.
        return this.priority - ((DependencyNode) o).priority;
    }

    @Override
    public final String toString() {
        return priority + "";
    }

    public final void reset() {
        kind = 5;
        groupIndex = 0;
        priority = -1;
        resolvedIndex = -1;
        value = 0;
        resolved = false;
        for (int i = 0; i < dependentCount; i++) {
            dependents[i] = null;
        }
        dependentCount = 0;
        pendingCount = 0;
        dirty = false;
        Arrays.fill(previousValues, 0);
    }

    public final void resolve(AnalyticsLogger logRow, float val) {
        resolved = true;
        value = val;
        resolvedIndex = -1;
        // The count is read once before the loop, and dependentCount is zeroed afterwards so the
        // same rows are not notified again.
        for (int i = 0, count = dependentCount; i < count; i++) {
            dependents[i].updateFromVariable(logRow, this, false);
        }
        dependentCount = 0;
    }

    public final void notifyDependents(AnalyticsLogger logRow, TunnelStateChange removedRow) {
        for (int i = 0; i < dependentCount; i++) {
            dependents[i].updateFromRow(logRow, removedRow, false);
        }
        dependentCount = 0;
    }
}
