package app.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A row of the solver: variable = constant + sum of coefficient * term. Each term variable lists
 * this row (SolverVariable.addToRow) while it has a coefficient here.
 */
public class SolverRow {
  // coefficients below this are taken as zero and their term dropped
  private static final float EPSILON = 0.001f;

  public SolverVariable variable;
  public float constant;
  public final Map<SolverVariable, Float> variables = new LinkedHashMap<>();

  public final float get(SolverVariable v) {
    Float value = variables.get(v);
    return value == null ? 0 : value;
  }

  /**
   * Adds value to the coefficient of v; a term that sums to zero is removed.
   */
  public final void add(SolverVariable v, float value) {
    float sum = get(v) + value;
    if (Math.abs(sum) < EPSILON) {
      remove(v, true);
      return;
    }
    if (variables.put(v, sum) == null) {
      v.addToRow(this);
    }
  }

  private void remove(SolverVariable v, boolean removeFromDefinition) {
    if (variables.remove(v) != null && removeFromDefinition) {
      v.removeFromRow(this);
    }
  }

  /**
   * Substitutes the definition of definition.variable into this row: its coefficient here times
   * the definition's constant goes to the constant, times each definition term to that term.
   */
  public void updateFromSystem(LinearSystem system, SolverRow definition, boolean removeFromDefinition) {
    float value = get(definition.variable);
    remove(definition.variable, removeFromDefinition);
    constant += definition.constant * value;
    for (Map.Entry<SolverVariable, Float> term : new ArrayList<>(definition.variables.entrySet())) {
      add(term.getKey(), term.getValue() * value);
    }
  }

  /**
   * Folds a variable that now has a constant value into this row's constant.
   */
  public void updateFromSystem(LinearSystem system, SolverVariable variable, boolean removeFromDefinition) {
    constant += variable.constant * get(variable);
    remove(variable, removeFromDefinition);
  }
}
