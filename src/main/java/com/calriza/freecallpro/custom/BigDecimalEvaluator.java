/*
 * Interpolates BigDecimal values linearly as start + (end − start) × fraction; for example,
 * fraction 0.25 from 0 to 100 gives 25.
 */
package com.calriza.freecallpro.custom;

import android.animation.TypeEvaluator;

import java.math.BigDecimal;

/**
 * 使用 BigDecimal 实现的 {@link TypeEvaluator}
 */
class BigDecimalEvaluator implements TypeEvaluator<BigDecimal> {
    @Override
    public BigDecimal evaluate(float fraction, BigDecimal startValue, BigDecimal endValue) {
        BigDecimal subtract = endValue.subtract(startValue);
        // Going through the String form keeps 0.1f as 0.1 rather than its binary expansion.
        BigDecimal multiply = subtract.multiply(new BigDecimal(fraction + ""));
        return multiply.add(startValue);
    }
}
