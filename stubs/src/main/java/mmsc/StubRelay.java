/*
 * STAND-IN MMS RELAY (MMSC). No real relay can be had here, so this small program stands in for
 * one, to run and test the VASP of 002_vasp and 001_com. It is not part of the product.
 *
 *   serve <port> [<user> <password>]
 *       Listens on 127.0.0.1:<port> and answers MM7 SubmitReq, ReplaceReq and CancelReq the way a
 *       relay does. Given a user and password, it refuses requests without those Basic
 *       credentials with HTTP 401.
 *   send <deliver|report|readreply> <url> [<text file> <gif file>]
 *       Posts one DeliverReq (its content is the two files), DeliveryReportReq or ReadReplyReq to
 *       the VASP at <url>, as a relay delivers them, and prints the response.
 */
package mmsc;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.mail.BodyPart;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.xml.namespace.QName;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;

public class StubRelay
{
    /** The MM7 namespace that the VASP's encoder declares. */
    public static final String MM7_NS = "http://www.3gpp.org/ftp/Specs/archive/23_series/23.140/schema/REL-6-MM7-1-0";

    private final String credentials;
    private final Set messageIds = new HashSet();
    private int lastMessageId = 0;

    /** What the relay answered, one "SubmitRsp 1000 MSG1" line a request, for tests to read. */
    public final List answers = java.util.Collections.synchronizedList(new ArrayList());

    /** The HTTP Content-Type of the last request. */
    public volatile String lastContentType;

    public StubRelay(String user, String password)
    {
        credentials = user == null ? null
            : "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes());
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length >= 2 && args[0].equals("serve"))
        {
            new StubRelay(args.length > 3 ? args[2] : null, args.length > 3 ? args[3] : null)
                .start(Integer.parseInt(args[1]));
        }
        else if (args.length >= 3 && args[0].equals("send"))
        {
            send(args[1], args[2], args.length > 4 ? args[3] : null, args.length > 4 ? args[4] : null);
        }
        else
        {
            System.err.println("usage: serve <port> [<user> <password>]"
                + " | send <deliver|report|readreply> <url> [<text file> <gif file>]");
            System.exit(2);
        }
    }

    /** Starts answering on 127.0.0.1:port, and returns the server. */
    public HttpServer start(int port) throws Exception
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("Stand-in MMS relay listening on 127.0.0.1:" + port);
        return server;
    }

    private void handle(HttpExchange exchange)
    {
        try
        {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // The body is read before the credentials check. A refusal is a bare 401 without a
            // WWW-Authenticate challenge, unlike standard HTTP Basic authentication, where a 401
            // carries one.
            if (credentials != null
                && !credentials.equals(exchange.getRequestHeaders().getFirst("Authorization")))
            {
                System.out.println("Refused a request without the right credentials");
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            lastContentType = exchange.getRequestHeaders().getFirst("Content-Type");
            MimeHeaders headers = new MimeHeaders();
            for (Iterator it = exchange.getRequestHeaders().entrySet().iterator(); it.hasNext();)
            {
                Map.Entry header = (Map.Entry) it.next();
                for (Iterator values = ((List) header.getValue()).iterator(); values.hasNext();)
                {
                    headers.addHeader((String) header.getKey(), (String) values.next());
                }
            }
            SOAPMessage response = answer(headers, body);
            response.saveChanges();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            response.writeTo(out);
            exchange.getResponseHeaders().set("Content-Type", response.getMimeHeaders().getHeader("Content-Type")[0]);
            exchange.sendResponseHeaders(200, out.size());
            exchange.getResponseBody().write(out.toByteArray());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            exchange.close();
        }
    }

    /** Reads one request as a relay does and builds the response. */
    synchronized SOAPMessage answer(MimeHeaders headers, byte[] body) throws Exception
    {
        String transactionId = "";
        String version = "";
        String request;
        SOAPElement root;
        SOAPMessage message;
        try
        {
            message = MessageFactory.newInstance().createMessage(headers, new java.io.ByteArrayInputStream(body));
            SOAPEnvelope envelope = message.getSOAPPart().getEnvelope();
            SOAPElement header = first(envelope.getHeader(), null);
            if (header != null)
            {
                transactionId = header.getValue();
            }
            root = first(envelope.getBody(), null);
            request = root.getElementName().getLocalName();
            if (!MM7_NS.equals(root.getNamespaceURI()))
            {
                throw new IllegalArgumentException(request + " is not in the MM7 namespace");
            }
            version = text(root, "MM7Version");
        }
        catch (Exception ex)
        {
            System.out.println("Can't read the request: " + ex);
            return response("RSErrorRsp", transactionId, version, 2007, "Message format corrupt", null);
        }

        List recipients = new ArrayList();
        SOAPElement list = child(root, "Recipients");
        for (Iterator kinds = elements(list); kinds.hasNext();)
        {
            for (Iterator addresses = elements((SOAPElement) kinds.next()); addresses.hasNext();)
            {
                recipients.add(((SOAPElement) addresses.next()).getValue());
            }
        }
        SOAPElement sender = child(child(root, "SenderIdentification"), "SenderAddress");
        System.out.println("TransactionID: " + transactionId + "\nRequest: " + request
            + "\nSender: " + (sender == null ? null : addressOf(sender))
            + "\nRecipients: " + recipients + "\nSubject: " + text(root, "Subject"));

        String messageId = text(root, "MessageID");
        if (request.equals("SubmitReq"))
        {
            // A SubmitReq is checked only for a recipient and, when a Content element exists, for
            // an attachment its href names. It is then recorded and not delivered to anyone,
            // unlike a real relay, which forwards it.
            String problem = recipients.isEmpty() ? "no recipient" : checkContent(message, child(root, "Content"));
            if (problem != null)
            {
                System.out.println("Validation error: " + problem);
                return response("SubmitRsp", transactionId, version, 4004, "Validation error", null);
            }
            // IDs run MSG1, MSG2 and so on from a counter held in memory by each StubRelay, so
            // they restart with every instance.
            messageId = "MSG" + (++lastMessageId);
            messageIds.add(messageId);
            return response("SubmitRsp", transactionId, version, 1000, "Success", messageId);
        }
        if (request.equals("ReplaceReq") || request.equals("CancelReq"))
        {
            String answer = request.replace("Req", "Rsp");
            // ReplaceReq succeeds for any known ID without reading new content. CancelReq also
            // forgets the ID, so a later request naming it gets 2005.
            if (!messageIds.contains(messageId))
            {
                return response(answer, transactionId, version, 2005, "Message ID not found", null);
            }
            if (request.equals("CancelReq"))
            {
                messageIds.remove(messageId);
            }
            return response(answer, transactionId, version, 1000, "Success", null);
        }
        // Any other request name gets RSErrorRsp 4003.
        return response("RSErrorRsp", transactionId, version, 4003, "Unsupported operation", null);
    }

    /**
     * Prints each part of the content that the Content element's href names; returns what is
     * wrong with it, or null.
     */
    private static String checkContent(SOAPMessage message, SOAPElement content) throws Exception
    {
        if (content == null)
        {
            return null;
        }
        String href = content.getAttribute("href").replaceFirst("^cid:", "");
        for (Iterator it = message.getAttachments(); it.hasNext();)
        {
            AttachmentPart attachment = (AttachmentPart) it.next();
            String id = attachment.getContentId();
            if (id != null && id.replaceAll("^<|>$", "").equals(href))
            {
                byte[] data = attachment.getRawContentBytes();
                System.out.println("Content: " + attachment.getContentType() + ", " + data.length + " bytes");
                if (attachment.getContentType().startsWith("multipart"))
                {
                    MimeMultipart parts = new MimeMultipart(new ByteArrayDataSource(data, attachment.getContentType()));
                    for (int i = 0; i < parts.getCount(); i++)
                    {
                        BodyPart part = parts.getBodyPart(i);
                        String[] partId = part.getHeader("Content-ID");
                        System.out.println("  Part " + i + ": " + part.getContentType() + ", ID "
                            + (partId == null ? null : partId[0]) + ", " + part.getInputStream().readAllBytes().length + " bytes");
                    }
                }
                return null;
            }
        }
        return "href " + href + " names no attachment";
    }

    private SOAPMessage response(String name, String transactionId, String version,
        int status, String statusText, String messageId) throws Exception
    {
        SOAPMessage message = MessageFactory.newInstance().createMessage();
        SOAPElement root = header(message, transactionId).getBody().addChildElement(name, "", MM7_NS);
        root.addChildElement("MM7Version").addTextNode(version);
        SOAPElement statusElement = root.addChildElement("Status");
        statusElement.addChildElement("StatusCode").addTextNode(String.valueOf(status));
        statusElement.addChildElement("StatusText").addTextNode(statusText);
        if (messageId != null)
        {
            root.addChildElement("MessageID").addTextNode(messageId);
        }
        System.out.println("Answered " + name + " " + status + " " + statusText
            + (messageId == null ? "" : ", MessageID " + messageId) + "\n");
        answers.add(name + " " + status + (messageId == null ? "" : " " + messageId));
        return message;
    }

    /** Writes the TransactionID header as the VASP's encoder does; returns the envelope. */
    private static SOAPEnvelope header(SOAPMessage message, String transactionId) throws Exception
    {
        SOAPEnvelope envelope = message.getSOAPPart().getEnvelope();
        SOAPElement id = envelope.getHeader().addChildElement("TransactionID", "mm7", MM7_NS);
        id.addTextNode(transactionId);
        id.addAttribute(new QName(envelope.getNamespaceURI(), "mustUnderstand", envelope.getPrefix()), "1");
        return envelope;
    }

    /** Posts a DeliverReq, DeliveryReportReq or ReadReplyReq to the VASP and prints the answer. */
    public static SOAPMessage send(String kind, String url, String textFile, String gifFile) throws Exception
    {
        SOAPMessage message = MessageFactory.newInstance().createMessage();
        String time = java.time.OffsetDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx"));
        String name = kind.equals("deliver") ? "DeliverReq" : kind.equals("report") ? "DeliveryReportReq" : "ReadReplyReq";
        // Outgoing requests carry a transaction ID from the clock modulo 1000000, a fixed
        // MessageID MSG1, and fixed sender and recipient numbers, whatever the VASP has actually
        // submitted.
        SOAPElement root = header(message, String.valueOf(System.currentTimeMillis() % 1000000))
            .getBody().addChildElement(name, "", MM7_NS);
        root.addChildElement("MM7Version").addTextNode("5.3.0");
        root.addChildElement("MMSRelayServerID").addTextNode("mmsc01");
        if (!kind.equals("deliver"))
        {
            root.addChildElement("MessageID").addTextNode("MSG1");
        }
        if (kind.equals("report"))
        {
            root.addChildElement("Recipient").addChildElement("Number").addTextNode("13500000001");
        }
        root.addChildElement("Sender").addChildElement("Number").addTextNode("13900000002");
        if (!kind.equals("report"))
        {
            root.addChildElement("Recipients").addChildElement("To").addChildElement("Number").addTextNode("13500000001");
        }
        root.addChildElement(kind.equals("report") ? "Date" : "TimeStamp").addTextNode(time);
        if (kind.equals("deliver"))
        {
            root.addChildElement("Subject").addTextNode("Delivered by the stand-in relay");
            root.addChildElement("Content").addAttribute(new QName("href"), "cid:mms-content");
            MimeMultipart parts = new MimeMultipart();
            parts.addBodyPart(part(textFile, "text/plain", "text-part"));
            parts.addBodyPart(part(gifFile, "image/gif", "gif-part"));
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            parts.writeTo(content);
            AttachmentPart attachment = message.createAttachmentPart();
            attachment.setRawContentBytes(content.toByteArray(), 0, content.size(), parts.getContentType().replaceAll("\\s+", " "));
            attachment.setContentId("<mms-content>");
            message.addAttachmentPart(attachment);
        }
        else
        {
            root.addChildElement("MMStatus").addTextNode(kind.equals("report") ? "Retrieved" : "Read");
        }
        message.saveChanges();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        message.writeTo(out);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(out.size());
        for (Iterator it = message.getMimeHeaders().getAllHeaders(); it.hasNext();)
        {
            javax.xml.soap.MimeHeader header = (javax.xml.soap.MimeHeader) it.next();
            connection.setRequestProperty(header.getName(), header.getValue());
        }
        try (OutputStream os = connection.getOutputStream())
        {
            os.write(out.toByteArray());
        }
        System.out.println("Sent " + name + ", HTTP " + connection.getResponseCode());
        MimeHeaders headers = new MimeHeaders();
        headers.addHeader("Content-Type", connection.getContentType());
        SOAPMessage response;
        try (InputStream in = connection.getInputStream())
        {
            response = MessageFactory.newInstance().createMessage(headers, in);
        }
        response.writeTo(System.out);
        System.out.println();
        return response;
    }

    private static MimeBodyPart part(String file, String type, String id) throws Exception
    {
        MimeBodyPart part = new MimeBodyPart();
        part.setDataHandler(new javax.activation.DataHandler(new ByteArrayDataSource(Files.readAllBytes(Paths.get(file)), type)));
        part.setHeader("Content-Type", type);
        part.setHeader("Content-ID", id);
        return part;
    }

    private static String addressOf(SOAPElement address)
    {
        SOAPElement number = first(address, null);
        return number == null ? address.getValue() : number.getValue();
    }

    static String text(SOAPElement parent, String name)
    {
        SOAPElement element = child(parent, name);
        return element == null ? null : element.getValue();
    }

    static SOAPElement child(SOAPElement parent, String name)
    {
        return parent == null ? null : first(parent, new QName(MM7_NS, name));
    }

    private static SOAPElement first(SOAPElement parent, QName name)
    {
        Iterator it = name == null ? elements(parent) : parent.getChildElements(name);
        return it.hasNext() ? (SOAPElement) it.next() : null;
    }

    /** The child elements, without the text between them. */
    private static Iterator elements(SOAPElement parent)
    {
        List list = new ArrayList();
        for (Iterator it = parent == null ? new ArrayList().iterator() : parent.getChildElements(); it.hasNext();)
        {
            Object node = it.next();
            if (node instanceof SOAPElement)
            {
                list.add(node);
            }
        }
        return list.iterator();
    }
}
