/*
 * Checks how WordList joins words and numbers, turning numbers into ordinals, with commas and a
 * final "and", and how the zero and last strings fill an empty list or close a list.
 */
package com.dallara.situate.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WordListTest
{
    @Test
    public void wordsAndOrdinalsAreJoinedWithAnd()
    {
        WordList list = new WordList();
        list.add("first");
        list.add(2);
        list.add(3);
        list.add(11);
        assertEquals("first, 2nd, 3rd and 11th", list.toString());
    }

    @Test
    public void lastAndZeroStringsFillEmptyAndClosingPlaces()
    {
        WordList none = new WordList();
        none.setZeroString("nothing");
        assertEquals("nothing", none.toString());

        WordList empty = new WordList();
        empty.setLast(true, "none left", "more");
        // On an empty list the first last-string is used with a leading space, while on a filled
        // list the second closes it after a comma and "and".
        assertEquals(" none left", empty.toString());

        WordList some = new WordList();
        some.add("a");
        some.add("b");
        some.setLast(true, "none left", "more");
        assertEquals("a, b, and more", some.toString());
    }
}
