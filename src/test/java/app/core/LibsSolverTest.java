package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A new definition of a variable is substituted into the rows that use it, then folded as a constant. */
public class LibsSolverTest {
    @Test
    public void definitionIsSubstitutedIntoRowsThenConstantIsFolded() {
        LinearSystem system = new LinearSystem();
        SolverVariable a = new SolverVariable(1), b = new SolverVariable(1), c = new SolverVariable(1);
        SolverRow row = new SolverRow();                // 1 + 2a + c
        row.constant = 1;
        row.add(a, 2);
        row.add(c, 1);
        SolverRow definition = new SolverRow();         // a = 2 + 3b
        definition.variable = a;
        definition.constant = 2;
        definition.add(b, 3);

        a.updateReferencesWithNewDefinition(system, definition);
        assertEquals(5f, row.constant, 0f);             // 1 + 2 * 2
        assertEquals(6f, row.get(b), 0f);
        assertFalse(row.variables.containsKey(a));
        assertEquals(0, a.mClientEquationsCount);
        assertEquals(2, b.mClientEquationsCount);       // in the definition and now in the row

        row.add(b, -6);                                 // a term summing to zero leaves the row
        assertFalse(row.variables.containsKey(b));
        row.add(b, 6);
        b.updateReferencesWithNewDefinition(system, 0.5f);
        assertTrue(b.isConstant);
        assertEquals(8f, row.constant, 0f);             // 5 + 6 * 0.5
        assertEquals(1, row.variables.size());
        assertEquals(1f, row.get(c), 0f);
    }
}
