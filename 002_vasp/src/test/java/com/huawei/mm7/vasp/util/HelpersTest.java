/*
 * Checks the utility helpers with small literal inputs, so each exact result is also a worked
 * example of that helper's contract. The cases run from heartbeat framing and quote-aware
 * searching to time parsing and a blocking queue. The tests share no state. The exec test needs a
 * Unix shell at /bin/sh, and the queue test relies on a second thread that fills the queue after a
 * delay.
 */
package com.huawei.mm7.vasp.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.mm7.vasp.TestSupport;
import com.huawei.mm7.vasp.common.MMContent;
import com.huawei.mm7.vasp.message.MM7HeartBeatFromRelay;
import com.huawei.mm7.vasp.message.MM7HeartBeatToRelay;
import com.huawei.mm7.vasp.pdu.MMSURLStreamHandler;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;

public class HelpersTest
{
    @Test
    public void aHeartBeatFrameCarriesItsConnectionIdToTheOtherSide()
    {
        MM7HeartBeatToRelay toRelay = new MM7HeartBeatToRelay();
        toRelay.setConnection(70000);
        MM7HeartBeatFromRelay fromRelay = new MM7HeartBeatFromRelay();

        // The frame from the sending class is fed straight into the receiving class, so the two
        // sides of the wire format are checked against each other.
        byte[] frame = toRelay.toBytes();
        fromRelay.setData(frame);

        assertArrayEquals(new byte[] {0, 0, 0, 12, -1, -1, -1, -2, 0, 1, 17, 112}, frame);
        assertEquals(70000, fromRelay.getConnection());
        // Four bytes are too short to hold a connection id, so getConnection answers -1 instead of
        // throwing.
        MM7HeartBeatFromRelay truncated = new MM7HeartBeatFromRelay();
        truncated.setData(new byte[] {0, 0, 0, 12});
        assertEquals(-1, truncated.getConnection());
    }

    @Test
    public void aUrlOpenedThroughTheHandlerReadsItsBytes() throws Exception
    {
        byte[] data = "part data".getBytes();
        URL url = new URL(null, "mms:part1", new MMSURLStreamHandler(data));

        assertArrayEquals(data, url.openStream().readAllBytes());
        assertArrayEquals(data, MMContent.createFromURL(url).getData());
    }

    @Test
    public void searchesSkipWhatStandsInQuotes()
    {
        // The Java literal is a="x;y\";z";b. The semicolons at indexes 4 and 8 lie inside quotes,
        // and the backslash keeps the quote at 7 from closing them, so the first free semicolon is
        // at 11.
        String text = "a=\"x;y\\\";z\";b";
        assertEquals(11, Tools.indexOfBesideQuote(text, 0, ';'));
        assertEquals(11, StringTools.indexOfBesideQuote(text, 0, ';'));
        assertEquals(11, Tools.indexOfBesideQuote(text.getBytes(), 0, text.length(), (byte) ';'));
        // In c="B=1"; B=2 the B= at index 3 is quoted, so the match is at 9. It is found only when
        // the flag ignores case, because the pattern is lowercase.
        assertEquals(9, Tools.indexOfBesideQuote("c=\"B=1\"; B=2", 0, "b=", true));
        assertEquals(-1, Tools.indexOfBesideQuote("c=\"B=1\"; B=2", 0, "b=", false));
        // Searching backward from index 6, the closing quote, passes over the quoted semicolon at
        // 4 and stops at 1.
        assertEquals(1, Tools.lastIndexOfBesideQuote("a;\"b;c\"", 6, ';'));
        assertEquals(-1, Tools.indexOfBesideQuote(text, text.length(), ';'));
    }

    @Test(timeout = 20000)
    public void execReturnsTheOutputOfACommandThatWritesMuchToItsErrors() throws Exception
    {
        // The script writes 200000 bytes to standard error before its one output line. That is
        // more than a pipe buffer commonly holds, so exec has to drain the error stream while the
        // command runs, and the 20-second timeout turns a stall into a failure.
        File script = File.createTempFile("noisy", ".sh");
        script.deleteOnExit();
        Files.write(script.toPath(), "#!/bin/sh\nhead -c 200000 /dev/zero >&2\necho done\n".getBytes());
        script.setExecutable(true);

        assertEquals("done\n", Tools.exec(script.getPath()));
    }

    @Test
    public void trimQuoteDropsBlanksAndOneQuoteOnEachSide()
    {
        // Outer blanks go first, then at most one quote of either kind from each end. Two leading
        // quotes therefore leave one, a lone quote leaves nothing, and null gives an empty string.
        assertEquals("a b", Tools.trimQuote("  \"a b\"  "));
        assertEquals("x", Tools.trimQuote("'x'"));
        assertEquals("\"y", Tools.trimQuote("\"\"y\""));
        assertEquals("", Tools.trimQuote("\""));
        assertEquals("", Tools.trimQuote(null));
    }

    @Test
    public void hexDigitsAreReadAndWritten()
    {
        byte[] hex = "x1aF".getBytes();
        // The three digits from index 1 read as 0x1af in mixed case. A range that takes in the x
        // at index 0 throws NumberFormatException.
        assertEquals(0x1af, Tools.parseHex(hex, 1, 3));
        try
        {
            Tools.parseHex(hex, 0, 2);
            fail();
        }
        catch (NumberFormatException expected)
        {
        }
        byte[] out = "00000".getBytes();
        // setHex writes uppercase digits that end at index 4 and leaves the zeros before them
        // untouched.
        Tools.setHex(out, 4, 0x2b);
        assertEquals("0002B", new String(out));
    }

    @Test
    public void replaceChangesEveryOccurrence()
    {
        assertEquals("x-y-z", StringTools.replace("x, y, z", ", ", "-"));
        assertEquals("x-y-z", Tools.replace("x, y, z", ", ", "-"));
        // An empty search string leaves the text unchanged.
        assertEquals("abc", StringTools.replace("abc", "", "-"));
    }

    @Test
    public void parseMM1ReadsMonthDayAndTimeAndRefusesBadInput()
    {
        // The ten digits are month, day, hour, minute and second, two each: 12 31 23 59 58.
        // Calendar months count from zero, hence DECEMBER.
        Calendar time = TimeTools.parseMM1("1231235958");
        assertEquals(Calendar.DECEMBER, time.get(Calendar.MONTH));
        assertEquals(31, time.get(Calendar.DAY_OF_MONTH));
        assertEquals(58, time.get(Calendar.SECOND));
        // Null, nine digits, or letters among the ten each give null rather than an exception.
        assertNull(TimeTools.parseMM1(null));
        assertNull(TimeTools.parseMM1("123123595"));
        assertNull(TimeTools.parseMM1("12312359xx"));
    }

    @Test
    public void isValueTimeTellsWhetherADateFallsInTheWindow() throws Exception
    {
        Calendar start = Calendar.getInstance();
        // inside lies 50 seconds after start. A window of 100 holds it and one of 10 does not, so
        // the window is counted in seconds. Each call gets its own clone of start.
        Calendar inside = (Calendar) start.clone();
        inside.add(Calendar.SECOND, 50);
        assertTrue(TimeTools.isValueTime(inside, (Calendar) start.clone(), 100));
        assertEquals(false, TimeTools.isValueTime(inside, (Calendar) start.clone(), 10));
        assertEquals("-false\n-- false\n", TestSupport.output(() -> TimeTools.main(new String[0])));
        assertTrue(TimeTools.getCurrentTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void theQueueHandsOutInOrderAndWaitsWhenEmpty() throws Exception
    {
        Queue queue = new Queue("test");
        // The producer waits 100 ms first, so the first get finds the queue empty and must block.
        // The null put between the two strings is never handed out, so the second get receives
        // second.
        new Thread(() -> {
            Tools.sleep(100);
            queue.put("first");
            queue.put(null);
            queue.put("second");
        }).start();

        assertEquals("first", queue.get());
        assertEquals("second", queue.get());
        assertTrue(queue.isEmpty());
    }
}
