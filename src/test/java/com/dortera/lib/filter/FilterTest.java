/*
 * Tests the text input filters by replaying how an EditText applies them. type() and edit() call
 * filter() on the pending change and build the resulting text. InputFilterMinMax is checked
 * against decimal bounds, including bounds given as strings in either order. MoneyValueFilter is
 * checked against a decimal-place limit, and NumRangeInputFilter against a maximum with two
 * decimals.
 */
package com.dortera.lib.filter;

import android.text.InputFilter;
import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /** What the field holds after typing source at the end of dest, as EditText applies a filter. */
    private static String type(InputFilter filter, String dest, String source) {
        return edit(filter, dest, dest.length(), dest.length(), source);
    }

    /** What the field holds after source replaces dest[dstart, dend). */
    private static String edit(InputFilter filter, String dest, int dstart, int dend, String source) {
        CharSequence out = filter.filter(source, 0, source.length(), new SpannedString(dest), dstart, dend);
        // A null result accepts source as typed, any other result replaces it, and an empty string
        // drops the keystroke.
        return dest.substring(0, dstart) + (out == null ? source : out) + dest.substring(dend);
    }

    @Test
    public void minMaxAcceptsOnlyValuesInsideTheDecimalBounds() {
        InputFilterMinMax percent = new InputFilterMinMax(0, 100);
        assertEquals("99", type(percent, "9", "9"));
        assertEquals("100", type(percent, "10", "0"));
        assertEquals("100.", type(percent, "100", "."));
        assertEquals("100.", type(percent, "100.", "5"));
        // The bounds ("2", "0.5") act as the range 0.5 to 2: "0.7" is accepted and "0.3" is
        // refused.
        InputFilterMinMax narrow = new InputFilterMinMax("2", "0.5");
        assertEquals("0.7", type(narrow, "0.", "7"));
        assertEquals("0.", type(narrow, "0.", "3"));
        assertEquals("0.", type(narrow, "", "."));
        assertEquals("1.25", type(new InputFilterMinMax(0, 5), "1.2", "5"));
        assertEquals("1.25", type(new InputFilterMinMax(0, 5), "1.25", "1"));
        assertEquals("1", type(percent, "1", "x"));
        // Inserting 5 before the existing 0 would give 50, which is above 10, so the edit is
        // refused.
        assertEquals("0", edit(new InputFilterMinMax(0, 10), "0", 0, 0, "5"));
        assertEquals("99.99", type(new InputFilterMinMax("0", "99.99"), "99.9", "9"));
        InputFilterMinMax tenToHundred = new InputFilterMinMax(10, 100);
        assertEquals("a first digit below the range may start a value inside it", "1", type(tenToHundred, "", "1"));
        assertEquals("15", type(tenToHundred, "1", "5"));
        assertEquals("no digit after 2 reaches 10..15", "", type(new InputFilterMinMax(10, 15), "", "2"));
        assertEquals("0", type(narrow, "", "0"));
    }

    @Test
    public void moneyFilterKeepsDigitsAndLimitsDecimals() {
        MoneyValueFilter money = new MoneyValueFilter();
        assertEquals("12.3", type(money, "12.", "3"));
        assertEquals("12.34", type(money, "12.3", "4"));
        // The default limit is two decimals, so a third one is dropped.
        assertEquals("12.34", type(money, "12.34", "5"));
        assertEquals("0.", type(money, "", "."));
        // A leading 0 cannot take another digit, and a lone "." gets a 0 put in front of it.
        assertEquals("0", type(money, "0", "5"));
        assertEquals("12", type(money, "12", "a"));
        // setDigits(3) raises the decimal limit to three.
        assertEquals("1.234", type(new MoneyValueFilter().setDigits(3), "1.23", "4"));
        // Replacing the last digit of "1.23" keeps two decimals, so the edit passes.
        assertEquals("1.24", edit(money, "1.23", 3, 4, "4"));
    }

    @Test
    public void numRangeRefusesTooLargeMalformedAndOverlongInput() {
        // The maximum is 1000 with two decimals, so "1000" is allowed and "1001" is refused.
        NumRangeInputFilter range = new NumRangeInputFilter(1000, 2);
        assertEquals("999", type(range, "99", "9"));
        assertEquals("1000", type(range, "100", "0"));
        assertEquals("100", type(range, "100", "1"));
        // A leading "." and a second "." are both refused, unlike with MoneyValueFilter.
        assertEquals("", type(range, "", "."));
        assertEquals("1.5", type(range, "1.5", "."));
        assertEquals("1.55", type(range, "1.5", "5"));
        assertEquals("1.55", type(range, "1.55", "5"));
        assertEquals("12.", type(range, "12", "."));
        assertEquals("1", type(range, "1", "x"));
        assertEquals("0", type(range, "0", "0"));
        // A deletion passes an empty source; the filter is expected to return an empty string,
        // which lets the deletion go through.
        assertEquals("", range.filter("", 0, 0, new SpannedString("12"), 1, 2));
    }
}
