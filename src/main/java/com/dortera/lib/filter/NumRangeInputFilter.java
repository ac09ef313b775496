/*
 * Validates numeric input against a maximum value, 100000 by default, and a decimal-place limit.
 * It rebuilds the text the edit would produce and rejects it on a leading or repeated point, a
 * non-digit character, a value above the maximum, too many decimals or a leading "00". Rejection
 * returns the replaced slice of dest, which leaves the field unchanged.
 */
package com.dortera.lib.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import java.math.BigDecimal;

/**
 * desc EditText限制输入的最大值与小数位数
 */
public class NumRangeInputFilter implements InputFilter {
    /**
     * Exceeding this value rejects the edit. The no-argument and int-only constructors keep the
     * 100000 default.
     */
    private double MAX_VALUE = 100000;
    private int POINTER_LENGTH = 2;
    private String POINTER = ".";
    /**
     * Matches only digits and points, including the empty string, so it allows characters but not
     * their order.
     */
    private static final String REGEX = "([0-9]|\\.)*";
    private static final String ZERO_ZERO = "00";


    public NumRangeInputFilter(double max_value, int digit) {
        MAX_VALUE = max_value;
        POINTER_LENGTH = digit;
    }

    public NumRangeInputFilter(int digit) {
        POINTER_LENGTH = digit;
    }

    public NumRangeInputFilter() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        //拼出输入后的完整文本
        String temp = destText.substring(0, dstart) + sourceText.substring(start, end) + destText.substring(dend, dest.length());
        Log.v("temp", "-" + temp);
        if (TextUtils.isEmpty(temp)) {
            return "";
        }

        //第一位是.
        if (temp.contains(POINTER)) {
            if (temp.startsWith(POINTER)) {
                Log.d("TAG", "第一位就是小数点");
                // Returning the slice being replaced restores the original characters, so the edit
                // has no effect.
                return dest.subSequence(dstart, dend);
            } else if (temp.indexOf(POINTER) != temp.lastIndexOf(POINTER)) {
                Log.d("TAG", "不止一个小数点");
                return dest.subSequence(dstart, dend);
            }
        }
        if (!temp.matches(REGEX)) {
            Log.d("TAG", "!纯数字加小数点");
            return dest.subSequence(dstart, dend);
        }
        // The REGEX check above leaves only digits and points here, so BigDecimal can parse it.
        // toPlainString drops leading zeros, so "007" becomes "7".
        String numStr = new BigDecimal(temp).toPlainString();
        Log.v("temp", "" + new BigDecimal(temp).toPlainString());
        if (!numStr.matches(REGEX)) {
            Log.d("TAG", "!纯数字加小数点");
            return dest.subSequence(dstart, dend);
        }

        if (numStr.contains(POINTER)) {
            if (numStr.startsWith(POINTER)) {
                Log.d("TAG", "第一位就是小数点");
                return dest.subSequence(dstart, dend);
            } else if (numStr.indexOf(POINTER) != numStr.lastIndexOf(POINTER)) {
                Log.d("TAG", "不止一个小数点");
                return dest.subSequence(dstart, dend);
            }
        }

        // Parsed after the pattern checks, so only digit-and-point text reaches parseDouble.
        double inputDouble = Double.parseDouble(numStr);
        if (inputDouble > MAX_VALUE) {
            Log.d("TAG", "超出最大值");
            return dest.subSequence(dstart, dend);
        }

        //有小数点的情况下，限制小数位数
        if (numStr.contains(POINTER)) {
            if (!numStr.endsWith(POINTER)) {
                // With exactly one point that is neither first nor last, str[1] is the fractional
                // part. For "3.145" with the limit 2, its length 3 rejects the edit.
                String[] str = numStr.split("\\.");
                //小数位数不能超过POINTER_LENGTH
                if (str[1].length() > POINTER_LENGTH) {
                    Log.d("TAG", "保证小数点后只能输入两位");
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            // Checks temp rather than numStr because BigDecimal has already stripped the zeros.
            // Typing "0" after "0" therefore produces "00" and is rejected.
            if (numStr.startsWith(POINTER) || temp.startsWith(ZERO_ZERO)) {
                Log.d("TAG", "首位只能有一个0");
                return dest.subSequence(dstart, dend);
            }

        }

		Log.d("TAG","正常情况");
        // Returns the source unchanged, so the edit is accepted as typed.
        return source;
    }
}
