/*
 * Restricts an unsigned decimal field to a fixed number of decimal places, 2 by default. It first
 * lets DigitsKeyListener remove disallowed characters. It then fixes a leading point, blocks
 * digits after a lone "0", and counts the decimals on each side of the point.
 */
package com.dortera.lib.filter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class MoneyValueFilter extends DigitsKeyListener {
    private static final String TAG = "MoneyValueFilter";

    private int digits = 2;

    public MoneyValueFilter() {
        // Passes unsigned and decimal-allowed, so only digits and one point pass the parent
        // filter.
        super(false, true);
    }

    public MoneyValueFilter(int digits) {
        super(false, true);
        this.digits = digits;
    }

    public MoneyValueFilter setDigits(int d) {
        digits = d;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        // A non-null result from the parent is the cleaned replacement, so the later checks run on
        // it rather than on the raw source.
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int len = end - start;

        // 没有输入内容时直接返回
        if (len == 0) {
            return source;
        }

        //第一位输入小数点时补0
        if (source.toString().equals(".") && dstart == 0) {
            return "0" + ".";
        }

        //已有内容为0时只能继续输入小数点
        if (!source.toString().equals(".") && dest.toString().equals("0")) {
            return "";
        }

        int dlen = dest.length();

        //遍历已经输入的数字  检测是否存在小数点，还有在小数点后的数的位数
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                return (dlen - (i + 1) - (dend - dstart) + len > digits) ?
                        "" :
                        new SpannableStringBuilder(source, start, end);
            }
        }


        //遍历正要输入的数字 ,检探断是否存在小数点
        for (int i = start; i < end; i++) {
            if (source.charAt(i) == '.') {
                if ((dlen - dend) + (end - (i + 1)) > digits)
                    return "";
                else
                    break;
            }
        }

        return new SpannableStringBuilder(source, start, end);
    }
}
