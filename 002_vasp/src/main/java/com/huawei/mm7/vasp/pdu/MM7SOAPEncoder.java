/*
 * Converts an MM7Message into a SOAPMessage with attachments. encode makes a new message from a
 * factory created on first use, sets the SOAP part's content ID and charset, then fills the SOAP
 * header, the body and the attachments in that order. Each step writes into the same SOAPMessage.
 * In the body, every field goes under one element named after the message type, so the order of
 * the checks in encodeBody is the order of elements in the XML. All date values share one static
 * formatter, which is used only inside synchronized blocks.
 */
package com.huawei.mm7.vasp.pdu;

import com.huawei.mm7.vasp.common.MMAddress;
import com.huawei.mm7.vasp.common.MMContent;
import com.huawei.mm7.vasp.common.MMContentType;
import com.huawei.mm7.vasp.conf.MM7Config;
import com.huawei.mm7.vasp.message.MM7Message;
import com.huawei.mm7.vasp.message.MM7SubmitReq;
import com.huawei.mm7.vasp.service.VASEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

/**
 ** Package and encode an MM7 Object to SOAP Package 
 */
public class MM7SOAPEncoder {
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static MM7SOAPEncoder instance    = null;
	/**
	 * Used only for the header's TransactionID. Body elements get an empty prefix and take this
	 * namespace as their default.
	 */
	private static String namespacePrefix     = "mm7";
	private static String namespaceUri        = "http://www.3gpp.org/ftp/Specs/archive/23_series/23.140/schema/REL-6-MM7-1-0";
	/**
	 * Value of the mustUnderstand attribute on TransactionID.
	 */
	private static String mustUnderstandValue = "1";
	/**
	 * Built on the first encode call and reused for every later message encoded by this instance.
	 */
	private MessageFactory messageFactory     = null;
    /**
     * The Z pattern gives the offset without a colon, which formatTime adds. The fixed locale
     * keeps output independent of the default locale. It is not thread-safe, so every use
     * synchronizes on it.
     */
    public  static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
	
	/**
	 ** private constructor, singleton pattern
	 */
	private MM7SOAPEncoder() {
	}
	
	/**
	 ** Get instance of the package engine, only one instance permitted
	 */
	public static MM7SOAPEncoder getInstance() {
		// The instance is created lazily, so nothing is built until the first request.
		if (instance == null) {
			instance = new MM7SOAPEncoder();
		}
		return instance;
	}
	
	/**
	 ** Package and encode an MM7 Object to SOAP Package 
	 */
	public SOAPMessage encode(MM7Message message) {
		SOAPMessage soapMessage = null;
		
		// A null message returns null before any factory is created.
		if (message == null) return null;
		
		// The order matters: the header and body must exist before attachments, and the body's
		// Content href must equal the attachment content ID set later.
		try {
			if (messageFactory == null) messageFactory = MessageFactory.newInstance();
			soapMessage  = messageFactory.createMessage();
			// The same content ID is set for every message type, not only submit requests.
			soapMessage.getSOAPPart().setContentId("</tnn-200102/mm7-submit>");
			
			//add the charset to a plain text/xml Content-Type
			String[] arrcontype = soapMessage.getSOAPPart().getMimeHeader("Content-Type");
			
			// Only a bare text/xml value, in any case, is replaced; a Content-Type that already
			// carries parameters is kept.
			if( arrcontype[0].equalsIgnoreCase("text/xml")){
				soapMessage.getSOAPPart().removeMimeHeader("Content-Type");
			 	soapMessage.getSOAPPart().setMimeHeader("Content-Type","text/xml; charset=\"utf-8\"");
			 }
			
			//encode Header
			encodeHeader(message, soapMessage);
			//encode body
			encodeBody(message, soapMessage);
			//encode attachments
			encodeAttachments(message, soapMessage);
		} catch (Exception ex) {
			// Any exception in the three steps discards the partly built message, so the caller
			// gets null. The steps' boolean results are ignored, so a false from encodeHeader
			// still yields a message.
			soapMessage = null;
			VASEnvironment.runLog.log(ex);
		}
		
		return soapMessage;
	}
	
	/**
	 ** encode MM7 header
	 */
	private boolean encodeHeader(MM7Message message, SOAPMessage soapMessage) throws Exception {
		if ((message == null) || (soapMessage == null)) return false;
		
		SOAPEnvelope envelope    = null;
		SOAPHeader   header      = null;

		envelope       = soapMessage.getSOAPPart().getEnvelope();
		// TransactionID is the only header entry this encoder writes.
		header         = envelope.getHeader();
		
		//TransactionID
		if (message.isTransactionIDExist()) {
		// The element carries the mm7 prefix and namespace, and mustUnderstand is created in the
		// envelope's own namespace.
		SOAPElement transactionIDElement  = header.addChildElement(envelope.createName("TransactionID", namespacePrefix, namespaceUri));
		transactionIDElement.addTextNode(message.getTransactionId());
		transactionIDElement.addAttribute(envelope.createName("mustUnderstand", envelope.getPrefix(), envelope.getNamespaceURI()), mustUnderstandValue);
		} else {
		// Without a TransactionID the header stays empty; encode does not act on this false.
		return false;
		}
		
		return true;
	}
	
	/**
	 ** encode MM7 body
	 */
	private boolean encodeBody(MM7Message message, SOAPMessage soapMessage) throws Exception {
		if ((message == null) || (soapMessage == null)) return false;
		
		String strUnitName = "";
		String strValue    = "";
		String strChild    = "";
		String  strMessageType  = "";
		String  strStatusText   = "";
		SOAPEnvelope  envelope        = null;
		SOAPBody      body            = null;
		// Stays null when the message has no type. addElement then adds nothing and returns null.
		SOAPElement   submitReqElement= null;

		envelope  = soapMessage.getSOAPPart().getEnvelope();
		body      = envelope.getBody(); 
		
		//MessageType as Body ChildElement
		if (message.isMessageTypeExist()) {
			
			// Codes 0 to 13 map to request and response names, for example 8 to DeliveryReportReq
			// and 13 to VASPErrorRsp. Any other code yields the literal text "Error MessageType".
			switch ( message.getMessageType() ){
				case 0:
					strMessageType  = "SubmitReq";
				break;
				case 1:
					strMessageType  = "SubmitRsp";
				break;
				
				case 2:
					strMessageType  = "DeliverReq";
				break;
				case 3:
					strMessageType  = "DeliverRsp";
				break;

				case 4:
					strMessageType  = "CancelReq";
				break;
				case 5:
					strMessageType  = "CancelRsp";
				break;

				case 6:
					strMessageType  = "ReplaceReq";
				break;
				case 7:
					strMessageType  = "ReplaceRsp";
				break;
			
				case 8:
					strMessageType  =  "DeliveryReportReq";
				break;
				case 9:
					strMessageType  =  "DeliveryReportRsp";
				break;
				
				case 10:
					strMessageType  =  "ReadReplyReq";
				break;
				case 11:
					strMessageType  =  "ReadReplyRsp";
				break;

				case 12:
					strMessageType  =  "RSErrorRsp";
				break;
				case 13:
					strMessageType  =  "VASPErrorRsp";
				break;
				
				default:
					strMessageType = "Error MessageType";
				}
			
			// Empty prefix plus the MM7 URI makes the namespace the default for this element, and
			// the unprefixed children added later inherit it.
			submitReqElement = body.addChildElement(envelope.createName(strMessageType, "", namespaceUri));


		}
		
		//MM7Version as Body ChildElement
		if (message.isMM7VersionExist()) {
			strUnitName = "MM7Version";
			strValue = message.getMM7Version();
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}
		//MMSRelayServerID as Body ChildElement
		if (message.isMMSCIDExist()) {
			strUnitName = "MMSRelayServerID";
			strValue = String.valueOf(message.getMMSCID());
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}
		//MessageID as Body ChildElement, written further down for SubmitRsp
		if (message.isMessageIDExist() && message.getMessageType() != 1) {
			strUnitName = "MessageID";
			strValue = message.getMessageID();
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}
		
		//Sender identification only in SubmitReq
		if ( (message.isVASPIDExist() || message.isVASIDExist() || message.isSenderExist() ) && (message.getMessageType() == 0) ){
			String vaspID = message.getVASPID();
			String vasID = message.getVASID();
			String senderAddr = message.getSender();
			addSenderIdentification(envelope, submitReqElement, vaspID, vasID, senderAddr);
		}
		
		//Recipient as Body ChildElement in DeliveryReportReq
		if (message.isToExist() && (message.getMessageType() == 8)){
			List toList = message.getTo();
			if (toList != null && (toList.size() != 0)){
				MMAddress tempAddr = (MMAddress)toList.get(0);
				addRecipient(envelope, submitReqElement, tempAddr.getSimpleAddress());
			}
			
		}
		
		//Sender as Body ChildElement
		if (message.isSenderExist() && ((message.getMessageType() == 2) ||
			(message.getMessageType() == 8) || (message.getMessageType() == 10))){
			strUnitName = "Sender";
			// Under the 3GPP transmission method the address is wrapped in a Number child.
			// Otherwise it is plain text in Sender.
			if (MM7Config.msgTransMethod.equalsIgnoreCase("3GPP")) {
				addNumberElement(envelope, submitReqElement, strUnitName, message.getSender());
			} else {
				addElement(envelope, submitReqElement, strUnitName, message.getSender());
			}
		}

		//Recipients as Body ChildElement
		if ((message.isToExist() || message.isCcExist() || message.isBccExist() ) && (message.getMessageType() != 8)){
			List to = message.getTo();
			List cc = message.getCc();
			List bcc = message.getBcc();
			addRecipients(envelope, submitReqElement, to, cc, bcc);
		}
		
        //ServiceCode as Body ChildElement, written further down for DeliverRsp
		if (message.isServiceCodeExist() && message.getMessageType() != 3) {
			strUnitName = "ServiceCode";
			strValue = message.getServiceCode();
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}
		
		//LinkedID as Body ChildElement
		if (message.isLinkIDExist()) {
			strUnitName = "LinkedID";
			strValue = message.getLinkID();
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}
		
        //MessageClass as Body ChildElement
		if (message.isMessageClassExist()) {
			strUnitName = "MessageClass";
			strValue = message.getMessageClass();
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}
		
		//TimeStamp as Body ChildElement (Date in DeliveryReportReq)
		if (message.isDateExist()){
			// DeliveryReportReq names the field Date and every other type names it TimeStamp. Both
			// use the same formatted value.
			if (message.getMessageType() == 8){
				strUnitName = "Date";
				// The format call runs under the formatter's lock, and formatTime then turns an
				// offset such as +0800 into +08:00.
				synchronized (dateFormat) { strValue = formatTime(dateFormat.format(message.getDate())); }
				addElement(envelope, submitReqElement, strUnitName, strValue);
			}else{
				strUnitName = "TimeStamp";
				synchronized (dateFormat) { strValue = formatTime(dateFormat.format(message.getDate())); }
				addElement(envelope, submitReqElement, strUnitName, strValue);
			}
		}
		
		//ReplyCharging as Body ChildElement && add new Attribute Elements
		if (message.isReplyChargingExist()) {
			// A null value leaves ReplyCharging empty, so its data goes only in attributes.
			strUnitName = "ReplyCharging";
			strValue = null;
			SOAPElement childElement = addElement(envelope, submitReqElement, strUnitName, strValue);
			if (message.isReplyDeadlineExist()) {
				strChild = null;
				// An absolute deadline is a formatted date. A relative one is seconds in duration
				// form, for example 3600 becomes PT3600S.
				if (message.isReplyDeadlineAbsolute())
					synchronized (dateFormat) { strChild = formatTime(dateFormat.format(message.getReplyDeadlineAbsolute())); }
				else
					strChild =  (new StringBuffer()).append("PT").append(message.getReplyDeadlineRelative()).append("S").toString();
				childElement.addAttribute(envelope.createName("replyDeadline"), strChild);
			}
			if (message.isReplyChargingSizeExist())
				childElement.addAttribute(envelope.createName("replyChargingSize"), String.valueOf(message.getReplyChargingSize()));
		}
		
        //EarliestDeliveryTime as Body ChildElement
		if (message.isEarliestDeliveryTimeExist()) {
			strUnitName = "EarliestDeliveryTime";
			strValue = null;
			// Same absolute-or-relative rule as replyDeadline: a relative value of 60 gives PT60S.
			if (message.isEarliestDeliveryTimeAbsolute())
				synchronized (dateFormat) { strValue = formatTime(dateFormat.format(message.getEarliestDeliveryTimeAbsolute())); }
			else
				strValue = (new StringBuffer()).append("PT").append(message.getEarliestDeliveryTimeRelative()).append("S").toString();
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}
		
        //ExpiryDate as Body ChildElement
		if (message.isExpiryDateExist()) {
			strUnitName = "ExpiryDate";
			strValue = null;
			// Absolute expiry is a formatted date. A relative value of 86400 gives PT86400S.
			if (message.isExpiryDateAbsolute())
				synchronized (dateFormat) { strValue = formatTime(dateFormat.format(message.getExpiryDateAbsolute())); }
			else
				strValue = (new StringBuffer()).append("PT").append(message.getExpiryDateRelative()).append("S").toString();
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}
		
        //DeliverReport as Body ChildElement(Boolean)
		if (message.isDeliveryReportExist()) {
			strUnitName = "DeliveryReport";
			// booleanToString writes capitalised True or False.
			strValue = booleanToString(message.getDeliveryReport());
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}
		
        //ReadReply as Body ChildElement(Boolean)
		if (message.isReadReplyExist()) {
			strUnitName = "ReadReply";
			strValue = booleanToString(message.getReadReply());
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}
		
        //ReplyChargingID as Body ChildElement
		if (message.isReplyChargingIDExist()) {
			strUnitName = "ReplyChargingID";
			strValue = message.getReplyChargingID();
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}
		
        //Priority as Body ChildElement
		if (message.isPriorityExist()) {
			strUnitName = "Priority";
			// Codes 0 to 2 become Low, Normal or High. Other codes are written as their decimal
			// number.
			strValue = priorityToString(message.getPriority());
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}
		
        //Subject as Body ChildElement
		if (message.isSubjectExist()) {
			strUnitName = "Subject";
			strValue = message.getSubject();
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}
		
        //ChargedParty as Body ChildElement
		if (message.isChargedPartyExist()) {
			strUnitName = "ChargedParty";
			// Codes 0 to 4 map to names. Any other code is written as Unknown.
			strValue = chargedPartyToString(message.getChargedParty());
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}
        //ChargedPartyID as Body ChildElement
		if (message.isChargedPartyIDExist()){
			strUnitName = "ChargedPartyID";
			strValue = message.getChargedPartyID();
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}
		
        //Distribution Indicator as Body ChildElement(Boolean)
        if (message.isDistributionIndicatorExist()){
        	strUnitName = "DistributionIndicator";
			strValue = booleanToString(message.getDistributionIndicator());
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}
		
        //Status as Body ChildElement
		if (message.isResponseStatusExist()) {
			// Status always holds the code, and StatusText is added only when response text
			// exists.
			int statusCode  = message.getResponseStatus();
			strStatusText = null;
			if (message.isResponseTextExist())	strStatusText = message.getResponseText();
			addStatus(envelope, submitReqElement, statusCode, strStatusText);
		}

		//MMStatus as Body ChildElement, text depends on the message type
		if (message.isMMStatusExist()) {
			int mMStatus  = message.getMMStatus();
			// Starts empty, so a code or message type with no mapping still writes an MMStatus
			// element with empty text.
			strStatusText = ""; 
			
			// For DeliveryReportReq, 0 to 5 map to delivery outcomes, for example 3 to Recipient
			// Rejected.
			if(message.getMessageType() == 8 ){
				if(mMStatus == 0 )
					strStatusText = "Expired";
				else if(mMStatus == 1 )
					strStatusText = "Retrieved";
				else if(mMStatus == 2 )
					strStatusText = "System Rejected";
				else if(mMStatus == 3 )
					strStatusText = "Recipient Rejected";
				else if(mMStatus == 4 )
					strStatusText = "Indeterminate";
				else if(mMStatus == 5 )
					strStatusText = "Forwarded";
				}
		
			else if(message.getMessageType() == 10 ){
				// For ReadReplyReq, 0 to 2 map to Read, Deleted or Indeterminate; for example 1
				// gives Deleted.
				if(mMStatus == 0 )
					strStatusText = "Read";
				else if(mMStatus == 1 )
					strStatusText = "Deleted";
				else if(mMStatus == 2 )
					strStatusText = "Indeterminate";
			}
				
			strUnitName = "MMStatus";
			strValue     = strStatusText;
			addElement(envelope, submitReqElement, strUnitName, strValue);

		}
		
        //StatusText as Body ChildElement
		if (message.isMMStatusTextExist()){
			strUnitName = "StatusText";
			strValue = message.getMMStatusText();
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}
		
		//ServiceCode as Body ChildElement only for DeliverRsp
		if (message.isServiceCodeExist() && message.getMessageType() == 3) {
			strUnitName = "ServiceCode";
			strValue = message.getServiceCode();
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}

         //MessageID as Body ChildElement only for SubmitRsp
		if (message.isMessageIDExist() && message.getMessageType() == 1) {
			strUnitName = "MessageID";
			strValue = message.getMessageID();
			addElement(envelope, submitReqElement, strUnitName, strValue);
		}
		
		
		//Content as Body ChildElement && add new Attribute Elements
		if (message.isContentExist()) {
			MMContent content = message.getContent();
			strUnitName = "Content";
			strValue = null; 
			String strHrefFormat = "cid:";
			
			String strContentID = null;

			strContentID = content.getContentID();
			// The fallback matches the one in encodeAttachments, so href points at the
			// attachment's actual content ID.
			if (strContentID == null) strContentID = "defaultID";
			
			// Content has no text; it refers to the attachment through href, for example
			// cid:defaultID.
			SOAPElement childElement = addElement(envelope, submitReqElement, strUnitName, strValue);
			childElement.addAttribute(envelope.createName("href"), strHrefFormat + strContentID);
			if (message.isAdaptationsExist())
				childElement.addAttribute(envelope.createName("allowAdaptations"), booleanToString(message.getAdaptations()));
		}
		
		return true;
	}

	/**
	 ** remove blanks and insert a colon into the time zone offset
	 */
	private String formatTime(String  time){
		
		// All spaces are removed before the offset is split.
		time =  time.trim().replaceAll(" ", "");
		// A colon goes before the last two characters, so an ending of +0800 becomes +08:00.
		time =  time.substring(0, time.length()-2) + ":" + time.substring(time.length()-2);
		return time;
	}
	
	/**
	 ** encode MM7 attachments, will deal with single or MIME content
	 */
	private boolean encodeAttachments(MM7Message message, SOAPMessage soapMessage) throws Exception {
		// Runs even when the body had no Content element. A null content adds no attachment.
		MMContent content = message.getContent();
		MimeBodyPart bp = null;
		String startid = null;
		String type = null;
		
		// Add an attachment part to the message.
		if (content != null) {
			AttachmentPart ap = null;
			String contentType = content.getContentType().toString();
			MMContentType mct = content.getContentType();
			String contentID = content.getContentID();
			// The same ID as the href of the Content element.
			if (contentID == null) contentID = "defaultID";
			List contents = message.getContents();
		
	    	// Non-multipart content becomes one attachment whose bytes are written unchanged by
	    	// MMSDataHandler.
	    	if (!contentType.startsWith("multipart")) {
	    		ap = soapMessage.createAttachmentPart();
	    		ap.setDataHandler(new MMSDataHandler(content.getData(), contentType));
	    		ap.setContentId(contentID);
	    		soapMessage.addAttachmentPart(ap);
	    	} else {
	    		MimeMultipart mp;
	    		// Only multipart/related gets the related subtype and a start parameter. Other
	    		// multipart types use JavaMail's default mixed subtype.
	    		if (contentType.startsWith("multipart/related")) {
	    			mp = new MimeMultipart("related");
	    			startid = mct.getParameter("start");
	    		} else {
                    mp = new MimeMultipart();    			
	    		}
	    		//add bodyParts according to the MMContent list
				for (int i = 0; i < contents.size(); i++) {
					// Each entry of getContents becomes one body part; the top-level content's own
					// data is not written in this branch.
					MMContent cont = (MMContent) contents.get(i);
					bp = new MimeBodyPart();
					bp.setDataHandler(new MMSDataHandler(cont.getData(), cont.getContentType().toString()));
					String contLocation = cont.getContentLocation();
					// Content-Location is set only for a non-null, non-empty value.
					if (contLocation != null && !contLocation.equals("")) bp.setHeader("Content-Location", contLocation);
					
					String subContentid = cont.getContentID();
					MMContentType subContentType = cont.getContentType();
					
					// A part without an ID goes out without a Content-ID header.
					if (subContentid != null) {
					// The header keeps the ID as given. Only the local copy is quoted for the
					// comparison with start.
					bp.setHeader("Content-ID", subContentid);
					if(!subContentid.startsWith("\""))	subContentid =(new StringBuffer()).append("\"").append(subContentid).append("\"").toString();  
					// This matches only when getParameter returns the start value in the same
					// quoted form. When it matches, the part's full type is kept for the type
					// parameter, and a later match replaces an earlier one.
					if (startid != null && startid.equals(subContentid)) type = subContentType.getFullType();
					}
					// Set after the data handler, so the part carries the content's own type
					// string.
					bp.setHeader("Content-Type", subContentType.toString());
					mp.addBodyPart(bp);
				}
				// Writes the multipart straight to the stream. writeTo may only throw IOException,
				// so MessagingException is wrapped.
				DataHandler dh = new DataHandler(mp, mp.getContentType()){
					private final MimeMultipart multipart = mp;
					public void writeTo(OutputStream os) throws java.io.IOException {
						try {
							multipart.writeTo(os);
						}catch(MessagingException e){
							throw new java.io.IOException(e.toString());
						}
					}
				};
				
				//the attachment's Content-Type takes over the parameters of the content type and the type of the start part
				ap = soapMessage.createAttachmentPart(dh);
                ap.setContentId(contentID);
                // Parses the type the attachment got from the multipart, so the parameters below
                // can be merged into it.
                MMContentType conType = new MMContentType(ap.getContentType());
                // Every parameter of the message's content type is copied over, replacing any
                // value of the same name, for example start.
                Iterator it = mct.getParameterNames();
                while (it.hasNext()) {
                	String name = (String)it.next();
                	conType.setParameter(name, mct.getParameter(name));
                }
                if (type != null) {
                	// The start part's type is quoted, for example application/smil becomes
                	// "application/smil", before being set as type.
                	if(!type.startsWith("\"")) type =(new StringBuffer()).append("\"").append(type).append("\"").toString();  
                	conType.setParameter("type", type);
                }
                // The merged header is written back as the attachment's Content-Type.
                ap.setContentType(conType.toString());
	            soapMessage.addAttachmentPart(ap);
                
	    	}
		}
		
		return true;
	}
	
    /**
     * Writes the bytes it was given without looking up a content handler for the MIME type. The
     * input must be a byte array, or the cast in the constructor fails.
     */
    class MMSDataHandler extends DataHandler {
    	private byte[] data;
    	
		public MMSDataHandler(Object indata, String mimeType) {
			super(indata, mimeType);
			data = (byte[])indata;
		}
		
		/**
		 ** write the raw bytes to the output stream
		 */
		public void writeTo(OutputStream output) throws IOException {
			try {
				output.write(data);
			} catch (Exception ex) {
				// Any write failure comes back as an IOException carrying the original exception's
				// text.
				throw new IOException(ex.toString());
			}
		}
    }

	/**
	 ** Encode a string to the specified element
	 */
	protected SOAPElement addElement(SOAPEnvelope envelope, SOAPElement parentElement, String unitName, String unitValue) throws SOAPException {
		
		// Returns null and adds nothing when parent, envelope or name is null. The envelope is
		// otherwise unused.
		if ((parentElement == null) || (envelope == null) || (unitName == null)) return null;
		
		SOAPElement element = null;

		// The element takes the parent's default namespace, the MM7 namespace of the body element.
		element = parentElement.addChildElement(unitName);
		// A null value leaves an empty element. ReplyCharging and Content rely on this, since they
		// carry only attributes.
		if (unitValue != null) {
			element.addTextNode(unitValue);
		}
		
		return element;
	}
	
	/**
	 ** Add sender identification element
	 */
	private SOAPElement addSenderIdentification(SOAPEnvelope envelope, SOAPElement parentElement, 
			String  vaspID, String vasID, String senderAddress) throws SOAPException{
		// No element is added when all three values are null. Each null value is simply left out.
		if (vaspID == null && vasID == null && senderAddress == null) return null;
		
		SOAPElement sendIdentificationElement = parentElement.addChildElement("SenderIdentification");
		
		if (vaspID != null) 
			addElement(envelope, sendIdentificationElement, "VASPID", vaspID);
		if (vasID  != null) 
	    	addElement(envelope, sendIdentificationElement, "VASID", vasID);	
		// SenderAddress follows the same 3GPP rule as Sender: a Number child under that method,
		// plain text otherwise.
		if (senderAddress != null)
			if (MM7Config.msgTransMethod.equalsIgnoreCase("3GPP")) {
				addNumberElement(envelope, sendIdentificationElement, "SenderAddress", senderAddress);
			} else {
				addElement(envelope, sendIdentificationElement, "SenderAddress", senderAddress);
			}
	    
	    return  sendIdentificationElement;
	 }
	
		
	/**
	 ** Add number element
	 */
	private SOAPElement addNumberElement(SOAPEnvelope envelope, SOAPElement parentElement, 
			    String unitName, String sender) throws SOAPException{
		// A null sender adds nothing and returns null, so the check below never fails.
		if (sender == null) return null;
		
		SOAPElement senderElement = parentElement.addChildElement(unitName);
		
		if (sender != null)
			addElement(envelope, senderElement, "Number", sender);
		
		return  senderElement;
	 }
	
	/**
	 ** Add recipient element
	 */
	private SOAPElement addRecipient(SOAPEnvelope envelope, SOAPElement parentElement, 
			String recipient) throws SOAPException{
		// A null recipient adds nothing. Otherwise the address goes in a Number child of
		// Recipient.
		if (recipient == null) return null;
		
		SOAPElement recipientElement = parentElement.addChildElement("Recipient");
		
		if (recipient != null)
			addElement(envelope, recipientElement, "Number", recipient);
		
		return  recipientElement;
	 }
	
	
    //<mm7:Status>
    //<mm7:StatusCode>1000</mm7:StatusCode>
    //<mm7:StatusText>OK</mm7:StatusText>
    //</mm7:Status>
	private SOAPElement addStatus(SOAPEnvelope envelope, SOAPElement parentElement, 
			int statusCode, String StatusText) throws SOAPException{
		
		// StatusCode is written as decimal text, and StatusText only when non-null.
		SOAPElement statusElement = parentElement.addChildElement("Status");
		
		addElement(envelope, statusElement, "StatusCode", String.valueOf(statusCode));
		if (StatusText != null){
			addElement(envelope, statusElement, "StatusText", StatusText);
		}
		
		return  statusElement;
		
	}

    //<mm7:Recipients>
    //<mm7:To>
    //<mm7:Number> / <mm7:RFC2822Address>
    //</mm7:Recipients>
	private SOAPElement addRecipients(SOAPEnvelope envelope, SOAPElement parentElement, 
			List toList, List ccList, List bccList) throws SOAPException{
		// Returns null only when all three lists are null. Lists that are all empty still add an
		// empty Recipients element.
		if (toList == null && ccList == null && bccList == null) return null;
		
		int type = 0;
		SOAPElement recipientsElement = parentElement.addChildElement("Recipients");
		
		if (toList != null && toList.size() != 0) {
			SOAPElement toElement = recipientsElement.addChildElement("To");
			MMAddress to = null;
			for (int i = 0; i < toList.size(); i++) {
				to = (MMAddress)toList.get(i);
				type = to.getType();
				// Address type 1 is written as Number. Any other type goes to RFC2822Address, and
				// To, Cc and Bcc all use the same rule.
				if (type == 1) {
					addElement(envelope, toElement, "Number", to.getSimpleAddress());
				} else {
					addElement(envelope, toElement, "RFC2822Address", to.getSimpleAddress());
				}
			}
		}
		if (ccList != null && ccList.size() != 0) {
			SOAPElement ccElement = recipientsElement.addChildElement("Cc");
			MMAddress cc = null;
			for (int i = 0; i < ccList.size(); i++) {
				cc = (MMAddress)ccList.get(i);
				type = cc.getType();
				if (type == 1) {
					addElement(envelope, ccElement, "Number", cc.getSimpleAddress());
				} else {
					addElement(envelope, ccElement, "RFC2822Address", cc.getSimpleAddress());
				}
			}
		}
		if (bccList != null && bccList.size() != 0) {
			SOAPElement bccElement = recipientsElement.addChildElement("Bcc");
			MMAddress bcc = null;
			for (int i = 0; i < bccList.size(); i++) {
				bcc = (MMAddress)bccList.get(i);
				type = bcc.getType();
				if (type == 1) {
					addElement(envelope, bccElement, "Number", bcc.getSimpleAddress());
				} else {
					addElement(envelope, bccElement, "RFC2822Address", bcc.getSimpleAddress());
				}
			}
		}
		
		return  recipientsElement;
	}
	
	/**
	 ** convert charged party to string
	 */
    private String chargedPartyToString(int chargedParty) {
        switch (chargedParty) {
	      case 0:
	           return "Neither";
	      case 1:
	           return "Sender";
	      case 2:
	           return "Recipient";
	      case 3:
	           return "Both";
	      case 4:
	           return "ThirdParty";
        default:
     	    return "Unknown";
        }
    }
    
    /**
     ** convert boolean value to string
     */
    private String booleanToString(boolean bValue) {
    	return (bValue ? "True" : "False");
    }
    
    /**
     ** convert priority to string
     */
    private String priorityToString(int priority) {
        switch (priority) {
    	  case 0:
    	  	  return "Low";
    	  case 1:
    	  	  return "Normal";
    	  case 2:
    	  	  return "High";
    	default:
    	// Codes outside 0 to 2 become their decimal text, for example 5 gives "5".
    	return (new StringBuffer()).append("").append(priority).toString();
        }
    }
	
	
	/**
	 * Sample run: builds a submit request with mixed recipients, dates and linked ID, encodes it
	 * and prints the SOAP message.
	 */
	public static void main(String[] args) {
		MM7SubmitReq message = new MM7SubmitReq();
		message.setTransactionId("3333");
		message.setAdaptations(true);
		message.setChargedParty((byte)2);
		message.addTo("13900000001");
		message.addTo("13900000009@mms.example");
		message.addCc("13900000002");
		message.addBcc("13900000003");
		// Failures from the date setters are printed, and encoding goes on.
		try {
			message.setDate(new Date());
		    message.setEarliestDeliveryTime(new Date());
		}catch(Exception ex) {
			ex.printStackTrace(System.out);
		}
		message.setLinkID("linkid009");
		message.setSubject("subjecttest...");
		 
		MM7SOAPEncoder engine = MM7SOAPEncoder.getInstance();
		SOAPMessage sm = engine.encode(message);

		try {
			// Writes the SOAP envelope and any attachments to standard output.
			sm.writeTo(System.out);
	    } catch(Exception ex) {
	    	ex.printStackTrace(System.out);
	    }
	}
}
