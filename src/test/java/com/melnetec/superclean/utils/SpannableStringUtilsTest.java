/*
 * Checks that SpannableStringUtils.getSpannableString returns a builder with exactly one
 * foreground-colour span, parsed from a hex string and placed over the given range, while the text
 * itself stays unchanged.
 */
package com.melnetec.superclean.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A colour span over [begin, end). */
@RunWith(RobolectricTestRunner.class)
public class SpannableStringUtilsTest {

    @Test
    public void coloursTheRange() {
        // Indices 6 to 8 cover "12" in "clean 12 MB", and the end is exclusive, so the space after
        // it stays uncoloured. The string "#FF0000" must parse to Color.RED.
        SpannableStringBuilder text = SpannableStringUtils.getSpannableString("clean 12 MB", 6, 8, "#FF0000");
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.RED, spans[0].getForegroundColor());
        assertEquals(6, text.getSpanStart(spans[0]));
        assertEquals(8, text.getSpanEnd(spans[0]));
        // INCLUSIVE_EXCLUSIVE means text inserted at the span's start takes the colour, while text
        // inserted at its end does not.
        assertEquals(Spannable.SPAN_INCLUSIVE_EXCLUSIVE, text.getSpanFlags(spans[0]));
        assertEquals("clean 12 MB", text.toString());
    }
}
