/*
 * Limits numeric text input to a range between min and max and to at most two decimal places. The
 * filter builds the text as it would be after the edit and parses it with BigDecimal. It accepts
 * the edit if the value is already in range, or if typing more digits could still bring it into
 * range. Any parse failure rejects the edit.
 */
package com.dortera.lib.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

public class InputFilterMinMax implements InputFilter {

    private double min, max;

    public InputFilterMinMax(double min, double max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Double.valueOf throws NumberFormatException here for non-numeric strings, so a bad bound
     * fails at construction.
     */
    public InputFilterMinMax(String min, String max) {
        this.min = Double.valueOf(min);
        this.max = Double.valueOf(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        try {
            //.过虑 避免第一个字符为 空
            if (source.equals(".") && dest.toString().length() == 0) {
                return "0.";
            }

            //此处为了过虑小数位数
            if (dest.toString().contains(".")){
                int index = dest.toString().indexOf(".");
                String mlenthStr = dest.toString().substring(index);
                if (mlenthStr.length() == 3){
                    return "";
                }
            }

            // An empty source means a deletion, so returning null keeps it unchanged.
            if (start == end) {
                return null;
            }
            String result = dest.toString().substring(0, dstart) + source.subSequence(start, end)
                    + dest.toString().substring(dend);
            // Text BigDecimal cannot parse throws here and is caught below. The edit is then
            // rejected.
            BigDecimal input = new BigDecimal(result);
            if (isInRange(min, max, input.doubleValue()) || canReachRange(result, input.doubleValue())) {
                return null;
            }
        } catch (Exception nfe) {
        }
        // Returning "" replaces the inserted text with nothing, discarding the keystroke.
        return "";
    }

    private boolean isInRange(double a, double b, double c) {
        // Checks the order of a and b first, so the range works even when min was given larger
        // than max.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    /**
     * Whether more digits typed after text, whose value is below the range, can still bring it
     * inside, as "1" becomes "15" in 10..100.
     */
    private boolean canReachRange(String text, double value) {
        double low = Math.min(min, max), high = Math.max(min, max);
        if (value >= low) {
            return false;
        }
        int point = text.indexOf('.');
        if (point >= 0) {
            // Further decimals stay below value + 10^-(decimals typed).
            return value + Math.pow(10, point + 1 - text.length()) > low;
        }
        // Tries appending 0, 1, 2, … digits. With value 1 in 10..100, scale 1 gives max 2, which
        // is too small. Scale 10 allows 10..19, and 20 > 10, so the result is true.
        for (double scale = 1; value >= 0 && value * scale <= high; scale *= 10) {
            if ((value + 1) * scale > low) {
                return true;
            }
        }
        return false;
    }
}
