/*
 * Checks that BigDecimalEvaluator interpolates linearly: at fraction 0.5 between 10 and 20 the
 * result is 15.
 */
package com.calriza.freecallpro.custom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class BigDecimalEvaluatorTest {

    @Test
    public void evaluatesTheValueAtTheFraction() {
        BigDecimal value = new BigDecimalEvaluator().evaluate(0.5f, new BigDecimal("10"), new BigDecimal("20"));
        // compareTo is used because BigDecimal.equals also compares scale, so 15 and 15.0 would
        // count as different.
        assertEquals(0, new BigDecimal("15").compareTo(value));
    }
}
