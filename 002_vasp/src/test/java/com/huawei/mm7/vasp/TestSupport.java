package com.huawei.mm7.vasp;

import com.huawei.mm7.vasp.conf.MM7Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Helpers of the tests: settings files, free ports, plain HTTP posts and captured output.
 */
public class TestSupport
{
    /** Loads an MM7Config from a file whose root holds the given setting elements. */
    public static MM7Config config(String settings) throws Exception
    {
        File file = File.createTempFile("mm7Config", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), ("<MM7Config>" + settings + "</MM7Config>").getBytes(StandardCharsets.UTF_8));
        return new MM7Config(file.getPath());
    }

    public static int freePort() throws Exception
    {
        try (ServerSocket socket = new ServerSocket(0))
        {
            return socket.getLocalPort();
        }
    }

    /** Posts the body with the content type and returns the response body as text. */
    public static String post(String url, String contentType, byte[] body) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(body.length);
        connection.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = connection.getOutputStream())
        {
            out.write(body);
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public interface Action
    {
        void run() throws Exception;
    }

    /** Runs the action and returns what it printed to standard output. */
    public static String output(Action action) throws Exception
    {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try
        {
            action.run();
        }
        finally
        {
            System.setOut(old);
        }
        return out.toString("UTF-8");
    }
}
