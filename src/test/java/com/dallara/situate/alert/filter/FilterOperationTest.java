/*
 * Tests the AND, OR and NOT filter operations over leaf filters with fixed answers, along with
 * their text form and deep clone.
 */
package com.dallara.situate.alert.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.dallara.situate.alert.Alert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FilterOperationTest
{
    /** A leaf filter with a fixed answer. */
    static class Leaf implements Filter
    {
        final String name;
        final boolean pass;

        Leaf(String name, boolean pass)
        {
            this.name = name;
            this.pass = pass;
        }

        public boolean passes(Alert a) { return pass; }
        public int maxChildren() { return 0; }
        public int minChildren() { return 0; }
        /**
         * A leaf has no children, so this returns a new empty list.
         */
        public List<Filter> getChildren() { return new ArrayList<Filter>(); }
        public String getStringRepresentation() { return name; }
        /**
         * Cloning makes a new leaf with the same name and answer, which the assertNotSame check on
         * copied children relies on.
         */
        public Object clone() { return new Leaf(name, pass); }
    }

    @Test
    public void andOrNotCombineTheirChildren()
    {
        Filter a = new Leaf("a", true);
        Filter b = new Leaf("b", false);
        AndFilterOperation and = new AndFilterOperation();
        and.setChildren(new ArrayList<Filter>(Arrays.asList(a, b)));
        NotFilterOperation not = new NotFilterOperation();
        not.setChild(b);
        OrFilterOperation or = new OrFilterOperation();
        or.setChildren(new ArrayList<Filter>(Arrays.asList(and, not)));

        // AND of true and false fails and NOT of false passes, so OR passes. Leaves ignore the
        // alert, so null is passed.
        assertFalse(and.passes(null));
        assertTrue(not.passes(null));
        assertTrue(or.passes(null));
        // Giving NOT the passing leaf makes it fail, so both OR branches fail. b is then put back
        // for the text and clone checks.
        not.setChild(a);
        assertFalse(not.passes(null));
        assertFalse(or.passes(null));
        not.setChild(b);

        // Binary operations print as "(x [AND] y)" or "(x [OR] y)", and NOT prints as "([NOT]x)"
        // with no space.
        assertEquals("((a [AND] b) [OR] ([NOT]b))", or.getStringRepresentation());
        OrFilterOperation copy = (OrFilterOperation)or.clone();
        assertEquals(or, copy);
        // The copy equals the original but holds its own child objects, down to the NOT node.
        assertNotSame(or.getChildren().get(1), copy.getChildren().get(1));
    }
}
