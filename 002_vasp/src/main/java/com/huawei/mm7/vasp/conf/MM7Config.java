package com.huawei.mm7.vasp.conf;

import com.huawei.mm7.vasp.service.VASEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Settings of the VASP, read from an XML file whose root element holds one child element per
 * setting, for example &lt;MMSCURL&gt;http://127.0.0.1:8899/mm7&lt;/MMSCURL&gt;. Loading a file
 * also starts the runtime log with the log settings of the same file.
 */
public class MM7Config
{
    /**
     * Stamped into every new message. Set from the MM7Version setting.
     */
    public static String mm7Version = "5.3.0";

    /**
     * "3GPP" writes each address inside a Number element. Set from the MsgTransMethod setting.
     */
    public static String msgTransMethod = "3GPP";

    private String mmscURL;
    private String mmscID = "";
    private int authenticationMode = 0;
    private String userName;
    private String password;
    private int maxMsgSize = 100000;
    private String listenIP = "127.0.0.1";
    private int listenPort = 8888;
    private int msgHandleNum = 5;
    private String logPath = "log";
    private String logLevel = "INFO";
    private int logNum = 10;
    private int logSize = 1024;
    private int logInterval = 0;

    public MM7Config()
    {
    }

    public MM7Config(String configName)
    {
        load(configName);
    }

    /**
     * Reads every setting of the file, then starts the runtime log. A file that cannot be read is
     * reported on standard error and the settings keep their values.
     */
    public void load(String configName)
    {
        Map values = read(configName);
        mm7Version = get(values, "MM7Version", mm7Version);
        msgTransMethod = get(values, "MsgTransMethod", msgTransMethod);
        mmscID = get(values, "MMSCID", mmscID);
        readConnection(values);
        maxMsgSize = get(values, "MaxMsgSize", maxMsgSize);
        listenIP = get(values, "ListenIP", listenIP);
        listenPort = get(values, "ListenPort", listenPort);
        msgHandleNum = get(values, "MsgHandleNum", msgHandleNum);
        logPath = get(values, "LogPath", logPath);
        logLevel = get(values, "LogLevel", logLevel);
        logNum = get(values, "LogNum", logNum);
        logSize = get(values, "LogSize", logSize);
        logInterval = get(values, "LogInterval", logInterval);

        VASEnvironment.getInstance().initLog(logPath, Level.parse(logLevel), logNum, logSize,
            logInterval, mmscID);
    }

    /**
     * Reads the connection settings (MMSCURL, AuthenticationMode, UserName, Password) from a
     * second file; the settings it leaves out keep their values.
     */
    public void setConnConfigName(String connConfigName)
    {
        readConnection(read(connConfigName));
    }

    private void readConnection(Map values)
    {
        mmscURL = get(values, "MMSCURL", mmscURL);
        authenticationMode = get(values, "AuthenticationMode", authenticationMode);
        userName = get(values, "UserName", userName);
        password = get(values, "Password", password);
    }

    private static String get(Map values, String name, String defaultValue)
    {
        String value = (String) values.get(name);
        return value == null ? defaultValue : value;
    }

    private static int get(Map values, String name, int defaultValue)
    {
        String value = (String) values.get(name);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    /**
     * Returns the text of each child element of the root, by element name.
     */
    private static Map read(String fileName)
    {
        Map values = new HashMap();
        try
        {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(fileName)).getDocumentElement();
            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++)
            {
                Node node = nodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE)
                {
                    values.put(node.getNodeName(), node.getTextContent().trim());
                }
            }
        }
        catch (Exception ex)
        {
            System.err.println("Can't read MM7 config file " + fileName + ": " + ex);
        }
        return values;
    }

    public String getMMSCURL()
    {
        return mmscURL;
    }

    public int getAuthenticationMode()
    {
        return authenticationMode;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getPassword()
    {
        return password;
    }

    public int getMaxMsgSize()
    {
        return maxMsgSize;
    }

    public String getListenIP()
    {
        return listenIP;
    }

    public int getListenPort()
    {
        return listenPort;
    }

    public int getMsgHandleNum()
    {
        return msgHandleNum;
    }
}
