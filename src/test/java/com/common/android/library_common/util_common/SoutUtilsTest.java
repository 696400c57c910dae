/*
 * Captures System.out in a UTF-8 buffer and calls each form of SoutUtils.out. It restores the
 * original stream in finally, so a failing call cannot leave output redirected.
 */
package com.common.android.library_common.util_common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** SoutUtils prints with its tag and drops a null object. */
public class SoutUtilsTest {

    @Test
    public void printsTaggedMessagesAndDropsNull() throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            SoutUtils.out("a");
            SoutUtils.out("T:", "b");
            SoutUtils.out((Object) null);
            SoutUtils.out((Object) 7);
        } finally {
            System.setOut(original);
        }
        String sep = System.lineSeparator();
        // The one-argument form adds the DEV tag and the two-argument form uses the given tag. The
        // null call prints nothing, not even a line separator.
        assertEquals("\u3010DEV\u3011a" + sep + "T:b" + sep + "\u3010DEV\u30117" + sep, out.toString("UTF-8"));
    }
}
