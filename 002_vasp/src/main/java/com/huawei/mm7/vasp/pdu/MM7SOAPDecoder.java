/*
 * Turns a received SOAP message into one of the MM7 message objects, or into an MM7VASPErrorRes
 * with status 4004 and a reason when it cannot. decode drives the whole path. parsePdu picks the
 * message class from the name of the body's first element, and checkTransactionHeader takes the
 * transaction ID from the first header element. parseBody then copies each known body field onto
 * the PDU through small text parsers, and parseAttachments turns SOAP attachments into MMContent
 * trees. The steps share one error response object, and each step runs only if the earlier ones
 * succeeded, so the caller sees the reason set by the first failure. Date parsing uses a date
 * format object shared with the encoder and locks it while parsing.
 */
package com.huawei.mm7.vasp.pdu;

import com.huawei.mm7.vasp.common.MMContent;
import com.huawei.mm7.vasp.common.MMContentType;
import com.huawei.mm7.vasp.conf.MM7Config;
import com.huawei.mm7.vasp.message.MM7CancelReq;
import com.huawei.mm7.vasp.message.MM7CancelRes;
import com.huawei.mm7.vasp.message.MM7DeliverReq;
import com.huawei.mm7.vasp.message.MM7DeliverRes;
import com.huawei.mm7.vasp.message.MM7DeliveryReportReq;
import com.huawei.mm7.vasp.message.MM7DeliveryReportRes;
import com.huawei.mm7.vasp.message.MM7Message;
import com.huawei.mm7.vasp.message.MM7RSErrorRes;
import com.huawei.mm7.vasp.message.MM7ReadReplyReq;
import com.huawei.mm7.vasp.message.MM7ReadReplyRes;
import com.huawei.mm7.vasp.message.MM7ReplaceReq;
import com.huawei.mm7.vasp.message.MM7ReplaceRes;
import com.huawei.mm7.vasp.message.MM7SubmitReq;
import com.huawei.mm7.vasp.message.MM7SubmitRes;
import com.huawei.mm7.vasp.message.MM7VASPErrorRes;
import com.huawei.mm7.vasp.service.VASEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.time.Duration;
import java.util.Date;
import java.util.Iterator;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.BodyPart;
import javax.mail.internet.MimeMultipart;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

/**
 *	Convert a SOAPMessage to a MMS message.
 */
public class MM7SOAPDecoder
{
	/**
	 * Created by getInstance on its first call and handed out unchanged on every later call.
	 */
	private static MM7SOAPDecoder	instance     = null;

	/**
	 * Status put on every error response that decode returns, whatever the cause of the failure.
	 */
	private static int				errorStatus  = 4004;
	/**
	 * Fixed status texts for three cases: a null message, a SOAP part that cannot be opened (also
	 * reused for an attachment that cannot be parsed), and a body whose first element names no
	 * known MM7 message.
	 */
	private static String			nullMessageText = "SOAPMessage is null";
	private static String			parseFailedText = "Parse soapmessage exception";
	private static String			notMm7Text      = "Message is not mm7Message";


	/**
	 *	Create a MM7SOAPDecoder object.
	 */
	private MM7SOAPDecoder()
	{
	}

	
	/**
	 *	Singleton Pattern method.
	 *
	 *	@return MM7SOAPDecoder object
	 */
	public static MM7SOAPDecoder getInstance()
	{
		if(instance == null)
		{
			instance = new MM7SOAPDecoder();
		}
		return instance;
	}


	/**
	 *	Decode a SOAPMessage to a MMS message.
	 *
	 *	@param  soapMessage     The SOAPMessage to be decoded.
	 *	@return An object, MM7VASPErrorRes object or MM7Message Object.
	 */
	public MM7Message decode(SOAPMessage soapMessage)
	{
		// bRet gates steps 2 to 4: once a step fails, the later steps are skipped and errorRes is
		// returned.
		boolean				bRet = true;
		// One error response is shared by every step. Helpers write their failure reason into it,
		// so its text comes from whichever step failed.
		MM7VASPErrorRes		errorRes = new MM7VASPErrorRes();
		errorRes.setStatus(errorStatus);

		
		if(soapMessage == null)
		{
			return new MM7VASPErrorRes(errorStatus, nullMessageText);
		}


		SOAPPart			soapPart = null;
		SOAPEnvelope		envelope = null;
		SOAPBody			body     = null;
		SOAPHeader			header   = null;
		Iterator			attachments = null;

		try
		{
			// Opening the part, envelope, body and header can throw on malformed content. That is
			// reported as parseFailedText before any field is read.
			soapPart = soapMessage.getSOAPPart();
			envelope = soapPart.getEnvelope();
			body     = envelope.getBody();
			header   = envelope.getHeader();
			
			attachments = soapMessage.getAttachments();
		}
		catch(Exception ex)
		{
			VASEnvironment.runLog.log(ex);
			
			return new MM7VASPErrorRes(errorStatus, parseFailedText);
		}

	
		try
		{
			// 1.Parse the PDU		
			PDU pdu = parsePdu(body);

			// parsePdu gives null for a root element with an unknown local name, and that is
			// reported as not an MM7 message.
			if(pdu == null)
			{
				errorRes = new MM7VASPErrorRes(errorStatus, notMm7Text);

				bRet = false;
			}

		
			// 2.Parse the the transaction header			
			if(bRet)
				bRet = checkTransactionHeader(envelope, header, pdu, errorRes);

		
			// 3.Parse body
			if(bRet)
			{
				// Runs whether or not parseBody succeeded; a failed parse still ends in the error
				// return further down.
				bRet = parseBody(envelope, body, pdu, errorRes);
				// For a DeliverReq, a RcptTo MIME header overrides the recipients. setCc receives
				// the To list read from the body, and To is rebuilt from the header values in
				// order. Example: body To {A} and header RcptTo {B, C} give Cc {A} and To {B, C}.
				// Without the header, the lists from the body stay as parsed.
				if(pdu != null && pdu instanceof MM7DeliverReq)
				{
					MimeHeaders mHeaders = soapMessage.getMimeHeaders();

					if(mHeaders != null)
					{
						String[] rcptTo = mHeaders.getHeader("RcptTo");

						if(rcptTo != null && rcptTo.length > 0)
						{
							pdu.setCc(pdu.getTo());
							pdu.setTo(null);

							for(int i=0; i<rcptTo.length; i++)
								pdu.addTo(rcptTo[i]);
						}
					}
				}
			}

		
			// 4.Parse attachments
			if(bRet)
			{
				// Attachments are read only after the header and body succeeded. A failure here
				// also ends decoding with errorRes.
				bRet = parseAttachments(attachments, pdu, errorRes);
			}


			if(!bRet)
				return errorRes;


			// 5.Check the Integrality of the MM7 Message
			String strField = ((MM7Message)pdu).checkIntegrality();
			// checkIntegrality gives the name of a required field that is missing, or null when
			// the message is complete. A returned name X becomes the text "Field 'X' must be
			// filled".
			if(strField != null)
			{
				errorRes.setStatusText(fieldRequiredText(strField));
				return errorRes;
			}


			return (MM7Message)pdu;
		}
		catch(Exception ex)
		{
			// Runtime failures inside the steps land here with the exception text appended and the
			// 4004 status kept. Examples are an empty SOAP body, or a null element value reaching
			// startsWith or trim.
			errorRes.setStatusText("decode exception:"+ex.toString());
			return errorRes;
		}

	}


	/**
	 *	Parse the kind of PDU.
	 */
	private PDU parsePdu(SOAPBody body)
	{
		PDU		pdu = null;

		if(body == null)
			return null;

		// Only the first body child is examined. On an empty body, next() throws, and decode
		// catches that.
		Iterator it = body.getChildElements();

		SOAPElement		root = (SOAPElement)it.next();

		// Only the local name is compared, ignoring case, so any namespace prefix is irrelevant.
		// Fourteen names are recognised below.
		String messageType = root.getElementName().getLocalName();

		if(messageType == null)
			return null;

		if(messageType.equalsIgnoreCase("SubmitReq"))
		{
			pdu = new MM7SubmitReq();
		}
		else if(messageType.equalsIgnoreCase("SubmitRsp"))
		{
			pdu = new MM7SubmitRes();
		}
		else if(messageType.equalsIgnoreCase("DeliverReq"))
		{
			pdu = new MM7DeliverReq();
		}
		else if(messageType.equalsIgnoreCase("DeliverRsp"))
		{
			pdu = new MM7DeliverRes();
		}
		else if(messageType.equalsIgnoreCase("CancelReq"))
		{
			pdu = new MM7CancelReq();
		}
		else if(messageType.equalsIgnoreCase("CancelRsp"))
		{
			pdu = new MM7CancelRes();
		}
		else if(messageType.equalsIgnoreCase("ReplaceReq"))
		{
			pdu = new MM7ReplaceReq();
		}
		else if(messageType.equalsIgnoreCase("ReplaceRsp"))
		{
			pdu = new MM7ReplaceRes();
		}
		else if(messageType.equalsIgnoreCase("DeliveryReportReq"))
		{
			pdu = new MM7DeliveryReportReq();
		}
		else if(messageType.equalsIgnoreCase("DeliveryReportRsp"))
		{
			pdu = new MM7DeliveryReportRes();
		}
		else if(messageType.equalsIgnoreCase("ReadReplyReq"))
		{
			pdu = new MM7ReadReplyReq();
		}
		else if(messageType.equalsIgnoreCase("ReadReplyRsp"))
		{
			pdu = new MM7ReadReplyRes();
		}
		else if(messageType.equalsIgnoreCase("RSErrorRsp"))
		{
			pdu = new MM7RSErrorRes();
		}
		else if(messageType.equalsIgnoreCase("VASPErrorRsp"))
		{
			pdu = new MM7VASPErrorRes();
		}
		else
		{
			// Any other name gives null, which decode reports with notMm7Text.
			return null;
		}


		return pdu;
	}


	/**
	 *	Check and parse the transaction header.
	 *
	 *	@param  envelope The envelope that contains the transaction header
	 *	@param  header   The header object
	 *	@param  pdu      The PDU object.
	 *	@param  errorRes The error response object if the header is not correct.
	 *	@return true if the header is correct. 
	 */
	private boolean checkTransactionHeader(SOAPEnvelope		envelope,
	                                       SOAPHeader		header,
	                                       PDU				pdu,
										   MM7VASPErrorRes	errorRes)
	{
		// The null guard returns false without writing a status text into errorRes.
		if(envelope == null || header == null || pdu == null || errorRes == null)
			return false;


		Iterator it = header.getChildElements();

		// Only the first header child is inspected; any further header elements are ignored.
		if(it != null && it.hasNext())
		{
			// It should be the first SOAPElement under <soap-env:Header>,
			// and it label should be <transactionID>
			//
			SOAPElement			headerElement = (SOAPElement)it.next();
			String				strLabel = headerElement.getElementName().getLocalName();
			
			if(!strLabel.equalsIgnoreCase("TransactionID"))
			{
				errorRes.setStatusText(fieldIncorrectText("TransactionID"));
				return false;
			}


			// mustUnderstand (optional)
			//
			boolean		bMustUnderstand = true;
			Name		name = null;
			try
			{
				// The prefixed name is built through the envelope. If it cannot be created, name
				// stays null, the attribute check is skipped and the header is accepted.
				name = envelope.createName("soap-env:mustUnderstand");
			}
			catch(Exception ex)
			{
			}

			if(name != null)
			{
				String value = headerElement.getAttributeValue(name);

				// An absent attribute counts as understood. A present one must be exactly "1", so
				// "true" or "0" is refused.
				if(value != null)
				{
					bMustUnderstand = value.equals("1");
				}
			}
			if(!bMustUnderstand)
			{
				errorRes.setStatusText("SOAP mustUnderstand should be '1'");
				return false;
			}


			// Value
			//
			pdu.setTransactionId(headerElement.getValue());

			// The transaction ID is the header element's text value, stored before any body field
			// is read.
			return true;
		}
		else
		{
			// Miss <transcationID>
			errorRes.setStatusText(fieldIncorrectText("TransactionID"));
			return false;
		}
	}


	/**
	 *	Parse the body of the message.
	 *
	 *	@param  body     The body of the message.
	 *	@param  envelope The SOAPEnvelope object which contain this body. 
	 *	@param  pdu      The Message object.
	 *	@param  errorRes The response object if parsing is errorred.
	 *	@return true or false.
	 */
	private boolean parseBody(SOAPEnvelope		envelope,
	                          SOAPBody			body,
	                          PDU				pdu,
	                          MM7VASPErrorRes	errorRes)
	{
		if(body == null || pdu == null || errorRes == null)
			return false;


		// The body root is fetched again here. parsePdu already showed that it exists and has a
		// known name.
		Iterator it = body.getChildElements();

		// Parse message XML definition :
		//
		SOAPElement		root = (SOAPElement)it.next();
		String messageType = root.getElementName().getLocalName();
		if(messageType == null)
			return false;


		// Parse MM7 header elements :
		//
		Iterator		childElements = root.getChildElements();
		SOAPElement		childElement  = null;
		String			strLabel      = null;
		String			value         = null;

		boolean			bSkip = false;	// On error, skip analyse elements.

		// Children are handled in document order. Labels that match no branch are skipped
		// silently. A failing field sets bSkip, the loop stops after that field, and its status
		// text stays in errorRes.
		while(childElements.hasNext())
		{
			childElement  = (SOAPElement)childElements.next();
			strLabel      = childElement.getElementName().getLocalName();
			value         = childElement.getValue();

		
			// 1.MM7Version label
			if(strLabel.equalsIgnoreCase("MM7Version"))
			{
				pdu.setMM7Version(value);
			}
			
			
			// 2.SenderIdentification label
			else if(strLabel.equalsIgnoreCase("SenderIdentification"))
			{
				if(!parseSenderIdentification(childElement, pdu, errorRes))
				{
					bSkip = true;
				}
			}
			
			// 3.sender label
			else if(strLabel.equalsIgnoreCase("Sender"))
			{
				// In 3GPP mode, Sender holds nested address elements and the last child's value
				// wins. Otherwise the element's own text is the sender.
				if (MM7Config.msgTransMethod.equalsIgnoreCase("3GPP")) {
					parseSenderElement(childElement, pdu);
				}
				else
				{
					pdu.setSender(value);
				}
			}
			else if(strLabel.equalsIgnoreCase("Recipients"))
			{
				// recipients label
				parseRecipients(childElement, pdu);
			}
			// recipient label
			else if (strLabel.equalsIgnoreCase("Recipient"))
			{
				// A Recipient element lists addresses directly, and each child is added to To.
				// Recipients instead groups addresses under To, Cc and Bcc.
				parseRecipientElement(childElement, pdu);
			}
		
			// 4.serviceCode label
			else if(strLabel.equalsIgnoreCase("ServiceCode"))
			{
				pdu.setServiceCode(value);
			}
			
		
			// 5.LinkedID label
			else if(strLabel.equalsIgnoreCase("LinkedID"))
			{
				pdu.setLinkID(value);
			}
			
		
			// 6.MessageClass label
			else if(strLabel.equalsIgnoreCase("MessageClass"))
			{
				pdu.setMessageClass(value);
			}

		
			// 7.Date label
			else if(strLabel.equalsIgnoreCase("Date")
						||
					strLabel.equalsIgnoreCase("TimeStamp"))
			{
				// 'TimeStamp' is accepted as 'Date'.
				//
				Date date = parseDate(value);
				// parseDate accepts epoch milliseconds, or the shared date format once the last
				// colon is removed. null means neither worked.
				if(date == null)
				{
					errorRes.setStatusText(fieldIncorrectText(strLabel));
					bSkip = true;
				}
				else
				{
					pdu.setDate(date);
				}
			}
			// ExpiryDate label
			else if(strLabel.equalsIgnoreCase("ExpiryDate"))
			{
				// A leading "P" marks a relative duration, and anything else is an absolute date.
				// A null value throws here, which decode reports as a decode exception.
				if(!value.startsWith("P"))
				{
					Date date = parseDate(value);
					if(date == null)
					{
						errorRes.setStatusText(fieldIncorrectText(strLabel));
						bSkip = true;
					}
					else
					{
						pdu.setExpiryDate(date);
					}
				}
				else // Relative value
				{
					// parseRelativeTime gives seconds: "PT30M" gives 1800 and "P1D" 86400.
					Integer integerData = parseRelativeTime(value);
					if(integerData == null)
					{
						errorRes.setStatusText(fieldIncorrectText(strLabel));
						bSkip = true;
					}
					else
					{
						// The int overload receives the relative length in seconds, not a point in
						// time.
						pdu.setExpiryDate(integerData.intValue());
					}
				}
			}

			// EarliestDeliveryTime label
			else if(strLabel.equalsIgnoreCase("EarliestDeliveryTime"))
			{
				// Same absolute-or-relative rule as ExpiryDate. For example, "PT1H" stores 3600
				// seconds.
				if(!value.startsWith("P"))
				{
					Date date = parseDate(value);
					if(date == null)
					{
						errorRes.setStatusText(fieldIncorrectText(strLabel));
						bSkip = true;
					}
					else
					{
						pdu.setEarliestDeliveryTime(date);
					}
				}
				else // Relative value
				{
					Integer integerData = parseRelativeTime(value);
					if(integerData == null)
					{
						errorRes.setStatusText(fieldIncorrectText(strLabel));
						bSkip = true;
					}
					else
					{
						pdu.setEarliestDeliveryTime(integerData.intValue());
					}
				}
			}
		
			// DeliveryReport label
			else if(strLabel.equalsIgnoreCase("DeliveryReport") )
			{
				// parseBoolean gives null only for a null value. Any text other than true or yes
				// becomes false.
				Boolean booleanData = parseBoolean(value);
				if(booleanData == null)
				{
					errorRes.setStatusText(fieldIncorrectText(strLabel));
					bSkip = true;
				}
				pdu.setDeliveryReport(booleanData);
			}
		
			// ReadReply label
			else if(strLabel.equalsIgnoreCase("ReadReply") )
			{
				Boolean booleanData = parseBoolean(value);
				if(booleanData == null)
				{
					errorRes.setStatusText(fieldIncorrectText(strLabel));
					bSkip = true;
				}
				else
					pdu.setReadReply(booleanData.booleanValue());
			}
		
			// ReplyCharging label
			else if(strLabel.equalsIgnoreCase("ReplyCharging"))
			{
				// The element's presence alone turns reply charging on. Its two attributes, size
				// and deadline, are optional and checked separately.
				pdu.setReplyCharging(true);

				Name    name = null;
				String	attributeValue = null;
				try
				{
					// An unqualified attribute name, so the attribute is matched without a
					// namespace.
					name = envelope.createName("replyChargingSize");
				}
				catch(Exception ex)
				{
					VASEnvironment.runLog.log(ex);
				}

				attributeValue = childElement.getAttributeValue(name);
				if(attributeValue != null)
				{
					// replyChargingSize must be a plain integer: "1000" gives 1000, but " 1000"
					// fails, since parseInteger does not trim.
					Integer integerData = parseInteger(attributeValue);
					if(integerData == null)
					{
						errorRes.setStatusText(fieldIncorrectText("replyChargingSize"));
						bSkip = true;
					}
					else
					{
						pdu.setReplyChargingSize(integerData);
					}
				}

				try
				{
					name = envelope.createName("replyDeadline");
				}
				catch(Exception ex)
				{
					VASEnvironment.runLog.log(ex);
				}
				attributeValue = childElement.getAttributeValue(name);
				if(attributeValue != null)
				{
					// replyDeadline follows the same rule as ExpiryDate: "P…" is relative seconds,
					// and other text is an absolute date.
					if(!attributeValue.startsWith("P"))
					{
						Date date = parseDate(attributeValue);
						if(date == null)
						{
							errorRes.setStatusText(fieldIncorrectText("replyDeadline"));
							bSkip = true;
						}
						else
						{
							pdu.setReplyDeadline(date);
						}
					}
					else
					{
						Integer integerData = parseRelativeTime(attributeValue);
						if(integerData == null)
						{
							errorRes.setStatusText(fieldIncorrectText("replyDeadline"));
							bSkip = true;
						}
						else
						{
							pdu.setReplyDeadline(integerData.intValue());
						}
					}
				}
			}

			// Priority label
			else if(strLabel.equalsIgnoreCase("Priority"))
			{
				// High, Normal and Low map to 2, 1 and 0. Other text fails the field, and null
				// text throws inside parsePriority.
				Integer integerData = parsePriority(value);
				if(integerData == null)
				{
					errorRes.setStatusText(fieldIncorrectText(strLabel));
					bSkip = true;
				}
				else
				{
					pdu.setPriority(integerData.byteValue());
				}
			}
			
			// Subject label
			else if(strLabel.equalsIgnoreCase("Subject"))
			{
				pdu.setSubject(value);
			}
			
			// ChargedParty label
			else if(strLabel.equalsIgnoreCase("ChargedParty"))
			{
				byte chargedParty = chargedPartyToByte(value);
				// -1 is the value chargedPartyToByte gives for null or unknown text.
				if(chargedParty == -1)
				{
					errorRes.setStatusText(fieldIncorrectText(strLabel));
   					bSkip = true;
				}
				else
				{
					pdu.setChargedParty(chargedParty);
				}
			}
			
			// ChargedPartyID label
			else if(strLabel.equalsIgnoreCase("ChargedPartyID"))
			{
				pdu.setChargedPartyID(value);
			}

			// DistributionIndicator label
			else if(strLabel.equalsIgnoreCase("DistributionIndicator"))
			{
				Boolean booleanData = parseBoolean(value);
				if(booleanData == null)
				{
					errorRes.setStatusText(fieldIncorrectText(strLabel));
					bSkip = true;
				}
				else
					pdu.setDistributionIndicator(booleanData.booleanValue());
			}

			// Status label
			else if(strLabel.equalsIgnoreCase("Status"))
			{
				// parseStatus returns false when StatusCode is not an integer. It records that
				// reason through setErrorStatusText.
				if(!parseStatus(childElement, pdu, errorRes))
				{
					bSkip = true;
				}
			}
			
			// MMSRelayServerID label
			else if(strLabel.equalsIgnoreCase("MMSRelayServerID"))
			{
				// The relay server ID is stored through setMMSCID.
				pdu.setMMSCID(value);
			}
			
			// ReplyChargingID label
			else if(strLabel.equalsIgnoreCase("ReplyChargingID"))
			{
				pdu.setReplyChargingID(value);
			}
			
			// MessageID label
			else if(strLabel.equalsIgnoreCase("MessageID"))
			{
				pdu.setMessageID(value);
			}
			//	Recipient label
			else if(strLabel.equalsIgnoreCase("Recipient"))
			{
				parseRecipients(childElement, pdu);
			}
			
			// MMStatus label
			else if(strLabel.equalsIgnoreCase("MMStatus"))
			{
				// The corresponding MMStatus values is different for MM7DeliveryReportReq
				// and MM7ReadReplyReq.
				int intValue = 0;
				// MMStatus is decoded only for message types 8 and 10; for other types the element
				// is ignored. Text that matches no listed value leaves intValue at 0, so it is
				// stored as the first value of its list.
				if(pdu.getMessageType() == 8) // For MM7DeliveryReportReq
				{
					if(value.equalsIgnoreCase("Expired"))
						intValue = 0;
					else if(value.equalsIgnoreCase("Retrieved"))
						intValue = 1;
					else if(value.equalsIgnoreCase("System Rejected"))
						intValue = 2;
					else if(value.equalsIgnoreCase("Recipient Rejected"))
						intValue = 3;
					else if(value.equalsIgnoreCase("Indeterminate"))
						intValue = 4;
					else if(value.equalsIgnoreCase("Forwarded"))
						intValue = 5;

					pdu.setMMStatus((byte)intValue);
				}
				// The read-reply mapping is written with setReadStatus, not setMMStatus.
				if(pdu.getMessageType() == 10)  // For MM7ReadReplyReq
				{
					if(value.equalsIgnoreCase("Read"))
						intValue = 0;
					else if(value.equalsIgnoreCase("Deleted"))
						intValue = 1;
					else if(value.equalsIgnoreCase("Indeterminate"))
						intValue = 2;

					pdu.setReadStatus((byte)intValue);
				}
			}
			
			// StatusText label
			else if(strLabel.equalsIgnoreCase("StatusText"))
			{
				pdu.setMMStatusText(value);
			}
			
			// Content label
			else if(strLabel.equalsIgnoreCase("Content"))
			{
				Name    name = null;
				try
				{
					// An unqualified attribute name, looked up on the Content element.
					name = envelope.createName("allowAdaptations");
				}
				catch(Exception ex)
				{}
				String attribute = childElement.getAttributeValue(name);
				// Only a present allowAdaptations attribute changes adaptations. Since the
				// attribute is non-null here, parseBoolean cannot give null, and "no" or "0"
				// become false.
				if(attribute != null)
				{
					Boolean booleanData = parseBoolean(attribute);
					if(booleanData == null)
					{
						errorRes.setStatusText(fieldIncorrectText(strLabel));
						bSkip = true;
					}
					pdu.setAdaptations(booleanData.booleanValue());
				}
			}
			// One break after the dispatch ends the loop for a failure in any branch.
			if(bSkip)
			{
				break;
			}
		}

		
		// true only if no field failed. A false result always comes with a status text already set
		// by the failing branch or helper.
		return !bSkip;
	}


	/**
	 *	Parse Attachments.
	 *
	 *	@return true or false
	 */
	private boolean parseAttachments(Iterator          iterator,
	                                 PDU               pdu,
	                                 MM7VASPErrorRes   errorRes)
	{
		// A null iterator means there are no attachments and counts as success.
		if(iterator == null || pdu == null || errorRes == null)
		{
			return true;
		}


		try
		{
			while(iterator.hasNext())
			{ 
				AttachmentPart attachment = (AttachmentPart)iterator.next();
				// Each SOAP attachment becomes one MMContent carrying that attachment's Content-ID
				// and Content-Type.
				MMContent mmcontent = new MMContent();
				String contentID = attachment.getContentId();

				String contentType = attachment.getContentType();
				String contentTypeRaw = contentType;


				mmcontent.setContentID(contentID);
				mmcontent.setContentType(contentType);
				// byte data
				DataHandler datahandler = attachment.getDataHandler();
				if(datahandler != null)
				{
					InputStream input = datahandler.getInputStream();
					if(input != null)
					{
						// The whole attachment is copied into memory in reads of up to 4096 bytes
						// before its type is examined.
						byte[] buffer = new byte[4096];
						ByteArrayOutputStream msgBodyStream = new ByteArrayOutputStream(4096);
						int n = 0;
						for(n=input.read(buffer); n!= -1; n = input.read(buffer)) 
							msgBodyStream.write(buffer, 0, n);				
						byte[] data = msgBodyStream.toByteArray();
						try
						{
							// A case-sensitive prefix test. A type such as multipart/related is
							// split into parts, and any other type keeps the raw bytes as data. A
							// null content type throws here, and the catch below turns that into
							// parseFailedText.
							if(contentTypeRaw.startsWith("multipart"))
							{
								// MimeMultipart reads the boundary from the DataSource's content
								// type, so the bytes are wrapped together with the type as
								// rendered by MMContentType.
								DataSource ds = new MMSDataSource(data, new MMContentType(contentTypeRaw).toString());
								MimeMultipart mp = new MimeMultipart(ds);

								// Each part becomes a sub-content with its own bytes and type. The
								// multipart attachment itself gets no data of its own.
								for(int i=0; i<mp.getCount(); i++)
								{
									BodyPart bp = mp.getBodyPart(i);

									InputStream subInput = bp.getInputStream();
									if(subInput != null)
									{
										byte[] subBuffer = new byte[4096];
										ByteArrayOutputStream subMsgBodyStream = 
											new ByteArrayOutputStream(4096);
										int m = 0;
										for(m=subInput.read(subBuffer); m!= -1; m = subInput.read(subBuffer)) 
											subMsgBodyStream.write(subBuffer, 0, m);				
										byte[] subData = subMsgBodyStream.toByteArray();
										MMContent subContent = new MMContent();

										subContent.setData(subData);
										subContent.setContentType(bp.getContentType());

										// Only the first value of a part's Content-ID and
										// Content-Location headers is kept; missing headers leave
										// those fields unset.
										String[] contID = bp.getHeader("Content-ID");
										if(contID != null && contID.length != 0)
										{
											subContent.setContentID(contID[0]);
										}
										
										String[] contLocation = bp.getHeader("Content-Location");
										if(contLocation != null && contLocation.length != 0)
										{
											subContent.setContentLocation(contLocation[0]);
										}

										mmcontent.addSubContent(subContent);

										// Parts whose type starts with application/smil are also
										// recorded as presentation content, in addition to being
										// sub-contents.
										if(bp.getContentType().startsWith("application/smil"))
										{
											mmcontent.addPresentionContent(subContent);
										}
									}

								}
							}
							else
							{
								mmcontent.setData(data);
							}
						}
						catch(Exception ex)
						{
							// An attachment that can't be read fails the decode rather than
							// arriving without its data.
							ex.printStackTrace();
							errorRes.setStatusText(parseFailedText);
							return false;
						}
						
					}
				}
				// The first attachment becomes the message content, and each later one is added as
				// a sub-content of that first one. Example: attachments A, B, C give content A
				// with sub-contents B and C.
				if(!pdu.isContentExist())
				{
					pdu.setContent(mmcontent);
				}
				else
				{
					pdu.getContent().addSubContent(mmcontent);
				}
			}
		}
		catch(Exception ex)
		{
			// Failures outside the inner try, such as reading the attachment stream, are logged
			// and printed, and they return false.
			VASEnvironment.runLog.log(ex);
			ex.printStackTrace(System.err);
			return false;
		}

		return true;
	}
	
	/**
	 * A read-only in-memory DataSource over one attachment's bytes, used only to feed
	 * MimeMultipart.
	 */
	class MMSDataSource implements DataSource
	{
		private byte[] data;
		private String contentType;

		public MMSDataSource(byte[] data, String contentType)
		{
			this.data = data;
			this.contentType = contentType;
		}

		public String getContentType()
		{
			return this.contentType;
		}
		/**
		 * A fresh stream per call lets the parser read the data from the start each time it asks.
		 */
		public InputStream getInputStream()
		{
			return new ByteArrayInputStream(data);
		}
		/**
		 * The returned buffer is not connected to data, so anything written to it is lost.
		 */
		public OutputStream getOutputStream() 
		{        
			return new ByteArrayOutputStream(4096);
		}
		public String getName() 
		{
			return "mms";
		}
	}
	/** parse the sender element
	 */
	private void parseSenderElement(SOAPElement sender, PDU pdu)
	{
		if(sender == null || pdu == null)
		{
			return;
		}
		// Each child overwrites the sender, so with several address children the last one is kept.
		Iterator			childElements = sender.getChildElements();
		SOAPElement			childElement  = null;
		while(childElements.hasNext())
		{
			childElement  = (SOAPElement)childElements.next();
			String sAddress         = childElement.getValue();
			pdu.setSender(sAddress);
		}
	}
	/**
	 *	parse the recipient element.
	 *
	 */
	private void parseRecipientElement(SOAPElement recipient, PDU pdu)
	{
		if(recipient == null || pdu == null)
		{
			return;
		}
		// The text of each child is added to To in document order; the children's labels are not
		// checked.
		Iterator			childElements = recipient.getChildElements();
		SOAPElement			childElement  = null;
		while(childElements.hasNext())
		{
			childElement  = (SOAPElement)childElements.next();
			String sAddress         = childElement.getValue();
			pdu.addTo(sAddress);
		}
	}
	/**
	 *	Parse the recipients
	 *
	 */
	private void parseRecipients(SOAPElement recipients, PDU pdu)
	{
		if(recipients == null || pdu == null)
		{
			return;
		}

		String				strLabel;
		Iterator			childElements = recipients.getChildElements();
		SOAPElement			childElement  = null;

		// Only To, Cc and Bcc groups are read, matched ignoring case. The text of each grandchild
		// is one address, appended in document order.
		while(childElements.hasNext())
		{
			childElement  = (SOAPElement)childElements.next();
			strLabel      = childElement.getElementName().getLocalName();
			if(strLabel.equalsIgnoreCase("To"))
			{
				Iterator toElements = childElement.getChildElements();
				while(toElements.hasNext())
				{
					SOAPElement toElement = (SOAPElement)toElements.next();
					String toAddress         = toElement.getValue();
					pdu.addTo(toAddress);
				}
			}
			else if(strLabel.equalsIgnoreCase("Cc"))
			{
				Iterator toElements = childElement.getChildElements();
				while(toElements.hasNext())
				{
					SOAPElement toElement = (SOAPElement)toElements.next();
					String ccAddress         = toElement.getValue();
					pdu.addCc(ccAddress);
				}
			}
			else if(strLabel.equalsIgnoreCase("Bcc"))
			{
				Iterator toElements = childElement.getChildElements();
				while(toElements.hasNext())
				{
					SOAPElement toElement = (SOAPElement)toElements.next();
					String bccAddress         = toElement.getValue();
					pdu.addBcc(bccAddress);
				}
			}
		}
	}


	/**
	 *	Parse the status.
	 *
	 *	@param  status   The status element.
	 *	@param  pdu      The MMS message.
	 *	@param  errorRes The error response message if any error occurs.
	 *	@return true or false
	 */
	private boolean parseStatus(SOAPElement      status,
	                            PDU              pdu,
						        MM7VASPErrorRes  errorRes)
	{
		if(status == null || pdu == null || errorRes == null)
		{
			return false;
		}

		boolean bRet = true;

		
		String				strLabel;
		Iterator			childElements = status.getChildElements();
		SOAPElement			childElement  = null;
		// A bad StatusCode marks failure, but the loop continues, so a StatusText or Detail after
		// it is still copied.
		while(childElements.hasNext())
		{
			childElement  = (SOAPElement)childElements.next();
			strLabel      = childElement.getElementName().getLocalName();
			String sAddress         = childElement.getValue();
		
			// 1.StatusCode label
			if(strLabel.equalsIgnoreCase("StatusCode"))
			{
				Integer integerData = parseInteger(sAddress);
				if(integerData == null)
				{
					errorRes.setErrorStatusText(fieldIncorrectText("StatusCode"));
					bRet = false;
				}
				else
				{
					pdu.setResponseStatus(integerData);
				}
			}
			
			// 2.StatusText label
			else if(strLabel.equalsIgnoreCase("StatusText"))
			{
				pdu.setResponseText(sAddress);
			}
			
			// 3.Detail label
			else if(strLabel.equalsIgnoreCase("Detail"))
			{
				pdu.setResponseDetails(sAddress);
			}
		}

		return bRet;
	}


	/**
	 *	Parse the the senderIdentification.
	 *
	 *	@param  identification The SenderIdentification element.
	 *	@param  pdu      The MMS message.
	 *	@param  errorRes The error response message if any error occurs.
	 *	@return true or false
	 */
	private boolean parseSenderIdentification(SOAPElement 		identification,
	                                          PDU				pdu,
	                                          MM7VASPErrorRes	errorRes)
	{
		if(identification == null || pdu == null || errorRes == null)
		{
			return false;
		}

		// bRet is never cleared, so this returns true whenever its arguments are non-null.
		boolean bRet = true;

		
		String				strLabel;
		Iterator			childElements = identification.getChildElements();
		SOAPElement			childElement  = null;
		while(childElements.hasNext())
		{
			childElement  = (SOAPElement)childElements.next();
			strLabel      = childElement.getElementName().getLocalName();
			String sAddress         = childElement.getValue();
		
			// 1.VASPID label
			if(strLabel.equalsIgnoreCase("VASPID"))
			{
				pdu.setVASPID(sAddress);
			}
			
			// 2.VASID label
			else if(strLabel.equalsIgnoreCase("VASID"))
			{
				pdu.setVASID(sAddress);
			}
			
			// 3.SenderAddress label
			else if(strLabel.equalsIgnoreCase("SenderAddress"))
			{
				// In 3GPP mode the address is the text of the first nested element. A
				// SenderAddress with no children leaves the sender unchanged.
				if (MM7Config.msgTransMethod.equalsIgnoreCase("3GPP")) {
					//parse the from here
					Iterator itChilds = childElement.getChildElements();
					if (itChilds.hasNext())
					{
						childElement = (SOAPElement)itChilds.next();
						pdu.setSender(childElement.getValue());
					}
				}
				else{
				pdu.setSender(sAddress);
				}
			}
		}

		return bRet;
	}


	/**
	 *	Convert a String to a byte value for "ChargedParty".
	 *
	 *	@param  chargedPartyText The String value.
	 *	@return The byte value of the ChargedParty.
	 */
	private byte chargedPartyToByte(String chargedPartyText)
	{
		// null and unrecognised texts give -1, which parseBody reports as an incorrect
		// ChargedParty.
		if(chargedPartyText == null)
		{
			return -1;
		}

		// Text is trimmed and compared ignoring case. " both " gives 3, and "Neither" gives 0.
		if(chargedPartyText.trim().equalsIgnoreCase("Sender"))
		{
			return 1;
		}
		else if(chargedPartyText.trim().equalsIgnoreCase("Recipient"))
		{
			return 2;
		}
		else if(chargedPartyText.trim().equalsIgnoreCase("Both"))
		{
			return 3;
		}
		else if(chargedPartyText.trim().equalsIgnoreCase("Neither"))
		{
			return 0;
		}
		else if(chargedPartyText.trim().equalsIgnoreCase("ThirdParty"))
		{
			return 4;
		}
		else
		{
			return -1;
		}
	}


	/**
	 *	Convert a String to a Integer value for "Priority".
	 *
	 *	@param  priorityText The String value.
	 *	@return The Integer value of the Priority.
	 */
	private Integer parsePriority(String priorityText)
	{
		// There is no null check here: a null text throws on trim, and decode turns that into a
		// decode exception.
		if(priorityText.trim().equalsIgnoreCase("High"))
		{
			return new Integer(2);
		}
		else if(priorityText.trim().equalsIgnoreCase("Normal"))
		{
			return new Integer(1);
		}
		else if(priorityText.trim().equalsIgnoreCase("Low"))
		{
			return new Integer(0);
		}
		else
		{
			return null;
		}
	}


	/**
	 *	Convert a String to a Integer value for all well formated String.
	 *
	 *	@param  text The String to be parsed.
	 *	@return The Integer parsed from the text.
	 */
	private Integer parseInteger(String text)
	{
		Integer integerData = null;

		if(text == null)
		{
			return null;
		}

		try
		{
			// Integer's constructor accepts an optional sign and decimal digits only. "42" gives
			// 42, while "4.2", " 42" and text outside the int range give null.
			integerData = new Integer(text);
		}
		catch(Exception ex)
		{
			integerData = null;
		}

		return integerData;
	}


	/**
	 *	Strip the last colon in the date String to enable a 
	 *  dateFormat parsing of the String.
	 *
	 *	@param	inDate The Date String to be suitable for the dateFormat.
	 *	@return A suitable date String.
	 */
	private String stripLastColon(String inDate)
	{
		// Example: "2003-03-01T12:00:02+08:00" becomes "2003-03-01T12:00:02+0800". Only the last
		// colon is removed, so the time's colons stay.
		int lastColon = inDate.lastIndexOf(':');
		// Text with no colon at all is rejected, and parseDate then returns null.
		if(lastColon == -1)
			return null;
		return inDate.substring(0, lastColon) + inDate.substring(lastColon + 1);
	}


	/**
	 *	Parse the date.
	 *
	 *	@param  str The text to be parsed.
	 *	@return a Date object. 
	 */
	private Date parseDate(String str)
	{
		Date date = null;

		if(str == null)
			return null;

		boolean		bRelativeTime = true;
		try
		{
			// Text made only of an optional sign and digits is taken as milliseconds since the
			// epoch; "1000" is one second after it. BigInteger accepts longer digit strings than a
			// long can hold, and longValue keeps only the low 64 bits.
			BigInteger time = new BigInteger(str);
			date = new Date(time.longValue());
		}
		catch(Exception ex)
		{
			bRelativeTime = false;
		}
		if(!bRelativeTime)
		{
			try
			{
				// Text that is not a plain number falls through to the formatted-date path.
				str = stripLastColon(str);
				if(str != null)
				{
					// The format object belongs to MM7SOAPEncoder and is shared. Parsing locks it
					// so that concurrent decoders and encoders do not use it at the same moment.
					synchronized (MM7SOAPEncoder.dateFormat) { date = MM7SOAPEncoder.dateFormat.parse(str); }
				}
				else
					return null;
			}
			catch(Exception ex)
			{
				// Text the shared format cannot parse gives null, which the caller reports as an
				// incorrect field.
				date = null;
			}
		}

		return date;
	}


	/**
	 *	Parse the Boolean value. .
	 *
	 *	@param  str The text to be parsed.
	 *	@return a Boolean object. 
	 */
	private Boolean parseBoolean(String str)
	{
		Boolean booleanData = null;

		if(str == null)
			return null;

		str = str.trim();
		// Only "true" and "yes" (trimmed, any case) give TRUE. Everything else, including "1" and
		// "", gives FALSE.
		if(str.equalsIgnoreCase("true") || str.equalsIgnoreCase("yes"))
			str = "true";
		else
			str = "false";

		try
		{
			// The constructor receives only "true" or "false" and cannot throw, so the catch never
			// changes the result.
			booleanData = new Boolean(str);
		}
		catch(Exception ex)
		{
			booleanData = null;
		}

		return booleanData;
	}


	/**
	 *	Parse the Relative time, in seconds.
	 *
	 *	@param  str The string to be parsed.
	 *	@return a Integer object. 
	 */
	private Integer parseRelativeTime(String str)
	{
		// The length is taken before any parsing. Callers pass only strings they have checked for
		// a leading "P", so str is never null here.
		int length = str.length();

		// A duration in days, hours, minutes and seconds, such as "P1DT2H" or "PT30S".
		try
		{
			// The seconds are cast to int, so durations above Integer.MAX_VALUE seconds lose their
			// high bits.
			return new Integer((int)Duration.parse(str).getSeconds());
		}
		catch(Exception ex)
		{
		}

		// Otherwise the first and last characters are dropped, so "P30S" gives 30. Callers pass only
		// strings starting with "P". A bare "P" makes substring throw, and decode reports that as
		// a decode exception.
		str = str.substring(1, length-1);

		// The stripped middle must itself be a plain integer; otherwise null is returned and the
		// field is reported as incorrect.
		Integer integerData = parseInteger(str);

		return integerData;
	}


	/**
	 *	Return a "Field incorrect" text,
	 *
	 *	@param  field    The field name that is not correct
	 *	@return a Field incorrect string.
	 */	
	private String fieldIncorrectText(String field)
	{
		if(field == null)
			return null;

		// Example: "Date" gives "Field 'Date' incorrect".
		return "Field '" + field + "' incorrect";
	}


	/**
	 *	Return a "Field required" text,
	 *
	 *	@param  field    The field name that is required
	 *	@return a Field required string.
	 */	
	private String fieldRequiredText(String field)
	{
		if(field == null)
			return null;

		// Example: "Subject" gives "Field 'Subject' must be filled".
		return "Field '" + field + "' must be filled";
	}


	/**
	 *	Encodes a sample MM7SubmitReq and decodes it again.
	 */
	public static void main(String[] args)
 	{
		// Builds a SubmitReq with most header fields set and encodes it with the encoder. It
		// prints the SOAP message and each attachment, then decodes the message and prints the
		// result to check the round trip.
		MM7SubmitReq		mm7Message = new MM7SubmitReq();

		mm7Message.setTransactionId("3333");
		mm7Message.setAdaptations(true);
		mm7Message.setChargedParty((byte)2);

		mm7Message.setVASPID("VASPID001");
		mm7Message.setVASID("VASID001");

		mm7Message.setSender("13800000000");
		mm7Message.addTo("13900000001");
		mm7Message.addTo("13900000009@mms.example");
		mm7Message.addCc("13900000002");
		mm7Message.addBcc("13900000003");
		

		mm7Message.setServiceCode("111");
		mm7Message.setLinkID("LinkID001");
		mm7Message.setMessageClass("Personal");
		mm7Message.setDate(new Date());
		mm7Message.setExpiryDate(new Date());
		mm7Message.setDeliveryReport(true);
		mm7Message.setReadReply(true);
		mm7Message.setReplyCharging(true);
		mm7Message.setReplyDeadline(new Date());
		mm7Message.setReplyChargingSize(1);
		mm7Message.setPriority((byte)0);

		mm7Message.setSubject("This is submitReq");
		mm7Message.setAdaptations(true);
		// Later setters replace earlier values. The charged party ends as 1, the link ID as
		// "linkid009" and the subject as "subjecttest...".
		mm7Message.setChargedParty((byte)1);
		mm7Message.setDistributionIndicator(true);


		try
		{
			// The Date(String) constructor parses these literals. A failure is only printed, and
			// the earlier date stays set.
			mm7Message.setDate(new Date("2003/03/01 12:00:02"));
			mm7Message.setEarliestDeliveryTime(new Date("2003/05/17 12:00:00"));
		}
		catch(Exception ex)
		{
			ex.printStackTrace(System.out);
		}

		mm7Message.setLinkID("linkid009");

		mm7Message.setSubject("subjecttest...");


		MMContent content = new MMContent();			

		content.setContentID("ID");
		content.setContentLocation("Location");
		content.setContentType("text/plain");
		content.setCharset("ISO-8859-1");
		content.setData("hello".getBytes());
		
		mm7Message.addContent(content);

		
		// A second content is loaded from a local image file, so the encoded message carries two
		// attachments.
		MMContent content2 = MMContent.createFromFile(new File("C:\\temp\\Winlogo.gif"));
		mm7Message.addContent(content2);


		MM7SOAPEncoder      encoder = MM7SOAPEncoder.getInstance();
		SOAPMessage         soapMessage = encoder.encode(mm7Message);

		try
		{
			soapMessage.writeTo(System.out);
			// After encoding, each content is one SOAP attachment, the form parseAttachments reads
			// back.
			Iterator its = soapMessage.getAttachments();
			
			System.out.println("attachments>>>"+its);

			if(its != null)
			{
				while(its.hasNext())
				{

					StringBuffer            sb = new StringBuffer("Received attachments:\n");
					AttachmentPart          attachment = (AttachmentPart)its.next();


					sb.append("Content type: ").append(attachment.getContentType());
					sb.append("\nContent-ID: ").append(attachment.getContentId());
					sb.append("\nContent-Location: ").append(attachment.getContentLocation());

					Object o = attachment.getContent();

					sb.append("\nContent class: ").append(o.getClass().getName());
					sb.append("\nContent: ").append(o.toString()).append('\n');


					System.out.println("ATTACH\n"+sb.toString());
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace(System.out);
		}


		// The private constructor is reachable because main is inside this class.
		MM7SOAPDecoder decoder = new MM7SOAPDecoder();
		// The result may be an MM7VASPErrorRes instead of the submit request; toString and
		// getSender are printed for either.
		MM7Message decodeMessage = decoder.decode(soapMessage);
		System.out.println("decode>");
		System.out.println(decodeMessage.toString());

		System.out.println("Sender = "+decodeMessage.getSender());
	}

}
