/*
 * Plain JUnit tests, with no Robolectric runner, for three list comparisons in this package:
 * order-free equality that still counts repeats, matching of ad lists by file name, and equality
 * that ignores repeats and handles nulls.
 */
package com.tellatra.tv

import com.tellatra.tv.data.AdsData
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AppHelperTest {

    /**
     * Only the file name varies between ads built here, and every other field is a fixed value.
     */
    private fun ad(filename: String) =
        AdsData("1", "t", filename, "u", "image/png", "10", "1", "", "", "c", "s", "1", "1", "")

    @Test
    fun equalsIgnoreOrderIgnoresOrderButNotCounts() {
        assertTrue(listOf("a", "b").equalsIgnoreOrder(listOf("b", "a")))
        assertFalse(listOf("a", "a", "b").equalsIgnoreOrder(listOf("a", "b", "b")))
        assertFalse(listOf("a").equalsIgnoreOrder(listOf("a", "a")))
    }

    @Test
    fun newListIsSameWhenSizesMatchAndEveryNameIsContainedInAnOldOne() {
        // b.png matches itself and a.png is found inside v2_a.png, so containment of the name is
        // enough and equal names are not needed.
        assertTrue(isNewResponseListSame(listOf(ad("a.png"), ad("b.png")), listOf(ad("b.png"), ad("v2_a.png"))))
        assertFalse(isNewResponseListSame(listOf(ad("a.png")), listOf(ad("a.png"), ad("b.png"))))
        assertFalse(isNewResponseListSame(listOf(ad("a.png"), ad("c.png")), listOf(ad("a.png"), ad("b.png"))))
    }

    @Test
    fun equalIgnoreCountTreatsNullsAndDuplicates() {
        assertTrue(isEqualIgnoreCount(null, null))
        assertFalse(isEqualIgnoreCount(null, listOf(1)))
        assertTrue(isEqualIgnoreCount(listOf(1, 1, 2), listOf(2, 1)))
        assertFalse(isEqualIgnoreCount(listOf(1, 2), listOf(1, 3)))
    }
}
