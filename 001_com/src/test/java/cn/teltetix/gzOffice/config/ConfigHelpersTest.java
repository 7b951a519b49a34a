/*
 * Checks the helpers of the examples: the shared settings of AppConfig, the date formats and
 * fixed-width padding of DateUtil, and the digest, month, date and class path helpers of Tools.
 * Tests that print swap System.out for a buffer and put it back in a finally block, so later
 * output is not lost.
 */
package cn.teltetix.gzOffice.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class ConfigHelpersTest
{
    /**
     * The constructor counts years from 1900 and months from 0, so this is 2024-02-03 04:05:06
     * local time. Every expected string below spells out that value.
     */
    private static final Date DATE = new Date(2024 - 1900, 1, 3, 4, 5, 6);

    @Test
    public void appConfigHoldsTheExamplesSettings()
    {
        // getConfig builds the composite configuration on its first call and returns that same
        // object afterwards.
        assertSame(AppConfig.getConfig(), AppConfig.getConfig());
        assertEquals("13500000001", AppConfig.getConfig().getString("receiver1"));
        assertEquals(4, AppConfig.getConfig().getByte("chargedParty"));
        assertEquals("media/smil1.smil", AppConfig.getConfig().getString("smilFileFullName"));
    }

    @Test
    public void datesAreFormattedParsedAndCut() throws Exception
    {
        assertEquals("20240203040506", DateUtil.format(DATE));
        assertEquals("20240203040506", DateUtil.getDate(DATE));
        assertEquals("2024.02.03 04:05:06", DateUtil.formatToSocket(DATE));
        assertEquals("20240203040506000", DateUtil.formatToMs(DATE));
        assertEquals("2024-02-03 04:05:06", DateUtil.standFormat(DATE));
        // The length argument keeps a prefix of the fourteen digits, so 8 gives the date alone. A
        // length past 14, such as 20, returns the whole string.
        assertEquals("20240203", DateUtil.format(DATE, 8));
        assertEquals("20240203040506", DateUtil.format(DATE, 20));
        assertEquals(DATE, DateUtil.parse("20240203040506"));
        assertEquals(new Date(2024 - 1900, 1, 3), DateUtil.parseShortDate("20240203"));
        assertNull(DateUtil.getDate(null));
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, DateUtil.getMonth());
    }

    @Test
    public void stringsArePaddedOrCutToAWidth()
    {
        // Both helpers fill on the right, text with spaces and digits with zeros, so "12" at width
        // 5 becomes "12000". Longer input is cut, and null gives a run of the fill character.
        assertEquals("ab   ", DateUtil.parseString("ab", 5));
        assertEquals("abc", DateUtil.parseString("abcdef", 3));
        assertEquals("   ", DateUtil.parseString(null, 3));
        assertEquals("12000", DateUtil.parseInt("12", 5));
        assertEquals("12", DateUtil.parseInt("1234", 2));
        assertEquals("000", DateUtil.parseInt(null, 3));
    }

    @Test
    public void theMd5OfTheDayIsTheDigestOfTheDigest() throws Exception
    {
        // The expected value hashes user, today's yyyyMMdd date and key, then hashes that digest
        // again and prints it as 32 upper-case hex digits. BigInteger with signum 1 reads the
        // bytes as positive, and the width keeps leading zeros.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        byte[] twice = md5.digest(md5.digest(("user" + day + "key").getBytes()));

        assertEquals(String.format("%032X", new BigInteger(1, twice)), Tools.getMD5String("user", "key"));
    }

    @Test
    public void monthDaysDatesAndTheClassPathLine() throws Exception
    {
        File lib = Files.createTempDirectory("lib").toFile();
        new File(lib, "a.jar").createNewFile();
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try
        {
            Tools.getFileNames(lib.getPath());
            // A folder that does not exist adds nothing, so the buffer holds only the line printed
            // for the folder with a.jar.
            Tools.getFileNames(new File(lib, "none").getPath());
        }
        finally
        {
            System.setOut(old);
        }

        assertEquals("libline:set ClassPath=.:./config/:./lib/a.jar:./lib/\n", out.toString());
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), Tools.getCurrentMonthDays());
        assertEquals("2024-02-03 04:05:06", Tools.getDateStr(DATE));
        assertEquals("", Tools.getDateStr(null));
    }
}
