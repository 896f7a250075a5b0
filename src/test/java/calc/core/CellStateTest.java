/*
 * Tests CellState's progress history, how clone copies state, and which names and word label it
 * gives for its labels and display type.
 */
package calc.core;

import static org.junit.Assert.*;

import math.expr.LabelFormatter;

import java.util.Arrays;

import org.junit.Test;

public class CellStateTest {

    @Test
    public void setProgressKeepsTheOldProgressAsTheOnlyPrevious() {
        CellState state = new CellState(3);
        // Each setProgress keeps only the progress just before it, so the first value 3 does not
        // remain.
        state.setProgress(5);
        state.setProgress(7);
        assertEquals(7, state.getProgress());
        assertEquals(Arrays.asList(5), state.getProgresses());
    }

    @Test
    public void cloneCopiesProgressesAndRebuildsNames() {
        CellState state = new CellState(1);
        state.setProgressArray(1, 2);
        state.setLabels(new String[]{LabelFormatter.ROOT_START, "2", LabelFormatter.ROOT_END});
        state.setDisplayType(DisplayType.Plain);
        // The clone owns its progress list and labels array, and its names are rebuilt from the
        // changed label.
        CellState clone = state.clone();
        clone.getProgresses().add(9);
        assertEquals(Arrays.asList(1, 2), state.getProgresses());
        clone.getLabels()[1] = "3";
        clone.setDisplayType(DisplayType.Plain);
        assertEquals("√2", String.join("", state.getResolvedNames()));
        assertEquals("√3", String.join("", clone.getResolvedNames()));
        // A state without labels clones with null labels.
        assertNull(new CellState(2).clone().getLabels());
    }

    @Test
    public void namesFollowTheDisplayType() {
        CellState state = new CellState();
        String[] labels = {"2", "h₂", "α"};
        state.setLabels(labels);
        assertEquals("h₂", state.getWordLabel());
        // Both display types used here return the very same labels array, not a copy.
        assertSame(labels, state.getResolvedNames());
        state.setDisplayType(DisplayType.Tranparent);
        assertSame(labels, state.getResolvedNames());
        state.setLabels(new String[]{"2", "+", "3"});
        assertNull(state.getWordLabel());
    }
}
