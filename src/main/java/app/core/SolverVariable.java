/*
 * Holds one solver variable's id, kind and value, together with the list of rows that refer to it.
 * Rows join the list through addToRow and leave it through removeFromRow. When the variable gets a
 * definition, either a row or a constant, each listed row is told to update itself and the list is
 * emptied. reset returns the object to a blank state with kind 5 so it can be reused.
 */
package app.core;

import java.util.Arrays;

public class SolverVariable implements Comparable {
  public int kind;
  public static int uniqueId = 1;
  public boolean inBasis;
  public float constant;
  public int id = -1;
  public int definitionId = -1;
  public int mClientEquationsCount = 0;
  public boolean isConstant = false;
  public int strength = 0;
  public float[] mClientStrengths = new float[9];
  public float[] strengthVector = new float[9];
  public SolverRow[] mClientEquations = new SolverRow[16];
  public int mClientEquationsCountInBasis = 0;

  @Override
  public int compareTo(Object o) {
    return id - ((SolverVariable) o).id;
  }

  public SolverVariable(int type) {
    this.kind = type;
  }

  public final void addToRow(SolverRow row) {
    // Rows are compared by identity, so adding the same row twice keeps a single entry.
    for (int i = 0; i < mClientEquationsCount; i++) {
      if (mClientEquations[i] == row) {
        return;
      }
    }
    // The array doubles when full; for example, adding a 17th row grows it from 16 to 32 slots.
    if (mClientEquationsCount >= mClientEquations.length) {
      mClientEquations = Arrays
          .copyOf(mClientEquations, mClientEquations.length * 2);
    }
    mClientEquations[mClientEquationsCount] = row;
    mClientEquationsCount++;
  }

  public final void removeFromRow(SolverRow row) {
    for (int i = 0; i < mClientEquationsCount; i++) {
      if (mClientEquations[i] == row) {
        int pos = i;
        // Later entries shift left by one, which keeps the list packed and in insertion order. A
        // row that is not in the list is ignored.
        while (pos < mClientEquationsCount - 1) {
          mClientEquations[pos] = mClientEquations[pos + 1];
          pos++;
        }
        mClientEquationsCount--;
        return;
      }
    }
  }

  public void reset() {
    id = -1;
    definitionId = -1;
    kind = 5;
    strength = 0;
    constant = 0;
    isConstant = false;
    for (int i = 0, s = mClientEquationsCount; i < s; i++) {
      mClientEquations[i] = null;
    }
    mClientEquationsCount = 0;
    mClientEquationsCountInBasis = 0;
    inBasis = false;
    Arrays.fill(strengthVector, 0);
  }

  @Override
  public String toString() {
    String result = "";
    result += "" + id;
    return result;
  }

  public final void updateReferencesWithNewDefinition(LinearSystem system, SolverRow definition) {
    // The count is read into s before the loop and reset to 0 after it, so each listed row is
    // updated once and then the whole list is dropped.
    for (int i = 0, s = mClientEquationsCount; i < s; i++) {
      mClientEquations[i].updateFromSystem(system, definition, false);
    }
    mClientEquationsCount = 0;
  }

  public void updateReferencesWithNewDefinition(LinearSystem system, float value) {
    constant = value;
    isConstant = true;
    definitionId = -1;
    for (int i = 0, s = mClientEquationsCount; i < s; i++) {
      mClientEquations[i].updateFromSystem(system, this, false);
    }
    mClientEquationsCount = 0;
  }
}
