package com.zalravel.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThousandDividerTest {

    @Test
    public void rupiahGroupsDropsDecimalsAndRevertsToDigits() {
        assertEquals("Rp0", ThousandDivider.rupiah("0"));
        assertEquals("Rp25,000", ThousandDivider.rupiah("25000"));
        // prices arrive as doubles ("99000.0") and totals as long text
        assertEquals("Rp99,000", ThousandDivider.rupiah("99000.0"));
        assertEquals("Rp1,500,000", ThousandDivider.rupiah("1500000"));
        // Profile reads the shown reward back as a number
        assertEquals("1500000", ThousandDivider.revert(ThousandDivider.rupiah("1500000")));
        assertEquals("0", ThousandDivider.revert(ThousandDivider.rupiah("0")));
        assertEquals("150000", ThousandDivider.revert("Rp150.000"));
    }
}
