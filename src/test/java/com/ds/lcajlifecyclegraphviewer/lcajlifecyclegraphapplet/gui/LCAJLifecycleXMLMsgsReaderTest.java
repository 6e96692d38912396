/*
 * Parses reply XML given as UTF-8 bytes and checks the reader's message list: the text of each Msg
 * element in order, with whitespace inside a message dropped ("\n\tChange\n\tStatusKO\n" gives
 * "ChangeStatusKO"), and null when no Msg holds text.
 */
package com.ds.lcajlifecyclegraphviewer.lcajlifecyclegraphapplet.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class LCAJLifecycleXMLMsgsReaderTest {
    private static Vector read(String reply) {
        LCAJLifecycleXMLMsgsReader reader = new LCAJLifecycleXMLMsgsReader();
        reader.parse(new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8)));
        return reader.getMessages();
    }

    @Test
    public void readsTheMessagesOfAReply() {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // The first parse runs with System.out captured, so an exception that the reader prints
        // there fails the test and shows the output.
        System.setOut(new PrintStream(console));
        try {
            assertEquals(Arrays.asList("ChangeStatusOK"), read("<Msgs><Msg>ChangeStatusOK</Msg></Msgs>"));
        } finally {
            System.setOut(out);
        }
        assertFalse(console.toString(), console.toString().contains("Exception"));
        assertEquals(Arrays.asList("ChangeStatusKO", "second"),
                read("<Msgs><Msg>\n\tChange\n\tStatusKO\n</Msg><Msg>second</Msg></Msgs>"));
        assertNull(read("<Msgs><Msg>\n\t</Msg></Msgs>"));
        assertNull(read("<Msgs><Other>ChangeStatusOK</Other></Msgs>"));
    }
}
