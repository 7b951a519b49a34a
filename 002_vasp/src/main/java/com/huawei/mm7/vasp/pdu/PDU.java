package com.huawei.mm7.vasp.pdu;

import com.huawei.mm7.vasp.common.MMAddress;
import com.huawei.mm7.vasp.common.MMConstants;
import com.huawei.mm7.vasp.common.MMContent;
import com.huawei.mm7.vasp.message.MM7CancelReq;
import com.huawei.mm7.vasp.message.MM7CancelRes;
import com.huawei.mm7.vasp.message.MM7DeliverReq;
import com.huawei.mm7.vasp.message.MM7DeliverRes;
import com.huawei.mm7.vasp.message.MM7DeliveryReportReq;
import com.huawei.mm7.vasp.message.MM7DeliveryReportRes;
import com.huawei.mm7.vasp.message.MM7RSErrorRes;
import com.huawei.mm7.vasp.message.MM7ReadReplyReq;
import com.huawei.mm7.vasp.message.MM7ReadReplyRes;
import com.huawei.mm7.vasp.message.MM7ReplaceReq;
import com.huawei.mm7.vasp.message.MM7ReplaceRes;
import com.huawei.mm7.vasp.message.MM7SubmitReq;
import com.huawei.mm7.vasp.message.MM7SubmitRes;
import com.huawei.mm7.vasp.message.MM7VASPErrorRes;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * This class includes all fields of MM7 PDUs.
 */

public class PDU extends PMessage implements Cloneable, Serializable,
    MMConstants, PDUConstants {

  /** This list contains addresses of MMS recipients. (Optional) */
  List bcc;
  /** This list contains addresses of MMS recipients. (Optional) */
  List cc;
  /** It contains reference or locator of the content on the external server. (Optional) */
  String contentLocation;
  /** The timestamp of PDU. (Mandatory, for non-MM1 message) */
  Date date;
  /** It contains type of the delivery report. (Optional) */
  byte deliveryReport = 0;
  /**
   * If isDeliveryTimeAbsolute is true, it means the absolute earliest delivery time.
   * If isDeliveryTimeAbsolute is false, it means the relative earliest delivery time from current time.
   * In seconds. (Optional)
   */
  long deliveryTime;
  /**
   * If isDeliveryTimeAbsolute is true, it means the deliveryTime presents absolute earliest delivery
   * time, otherwise means relative earliest delivery time.
   */
  boolean isDeliveryTimeAbsolute;
  /**
   * If isExpiryAbsolute is true, it means the absolute time of expiration.
   * If isExpiryAbsolute is false, it means the relative time of expiration from current time.
   * In seconds. (Optional)
   */
  long expiry;
  /**
   * If isExpiryAbsolute is true, it means the expiry presents absolute time of expiration,
   * otherwise means relative time of expiration.
   */
  boolean isExpiryAbsolute;
  /** It contains From field value, also used as the sender address. */
  String from;
  /** It contains class of the message. (Optional) */
  String messageClass;
  /** It contains MMSE generated message ID. (Optional)*/
  String messageID;
  /** It contains size of the message body, in bytes. (Optional) */
  long messageSize = 0;
  /** It contains type of protocol-data unit. (Mandatory) */
  byte messageType = (byte) 0xFFFFFFFF;
  /** It contains version of MMS specification. (Optional) */
  byte MMSVersion = 0x00;
  /** It specifies the priority of the message. (Optional) */
  byte priority = 0x00;
  /** It contains type of the response for the Read-Reply message. (Optional) */
  byte readReply = 0x00;
  /** It specifies if MMS sender allows transmission of the delivery report to recipient. (Optional) */
  byte reportAllowed = 0x00;
  /** It contains status of the MM response. (Mandatory, for response) */
  int status = 0x00;
  /** It contains explanatory text for the response status. (Optional) */
  String statusText;
  /** It contains additional details about MM7 result. (Optional). For MM7 only. */
  String statusDetails;
  /** It contains recipient visibility of the address of MMS Originator. (Optional). For MM7 only. */
  byte senderVisibility = 0x00;
  /** It contains the subject of the message. (Optional) */
  String subject;
  /** It contains addresses of MMS recipients. (Optional) */
  List to;
  /** It contains TransactionID field value. */
  String transactionID;
  /** It contains the message content */
  MMContent content;
  /** It specifies if the adaptation of the message is allowed. (Optional). For MM7 only. */
  byte adaptations = 0x00;
  /** It specifies if the combined sum of Transaction Fees shall be charged. (Optional). For MM7 only. */
  byte chargedParty = 0x00;
  /** It contains VAS Application identification for which Transaction Fees shall be charged. (Optional). For MM7 only. */
  String chargedPartyID;
  /** It contains the MSISDN of the Subscriber to a specific Value-Added Service. (Optional). For MM7 only. */
  String subscriber;
  /** It contains the link to further MMS which is composed by VAS Application Server and expected to be sent to MMS Relay/Server. (Optional). For MM7 only. */
  String linkID;
  /** It specifies if MMS sender allows message to be distributed. (Optional). */
  byte distributionIndicator = 0x00;
  /** It specifies the Status of the MMS Submission/Delivery. (Mandatory for response). For MM7 only. */
  byte MMStatus = 0x00;
  /** It specifies the Text of the Status Code. (Optional). For MM7 only. */
  String MMStatusText;
  /** This field is included in MM7 header envelope and specifies version defined in the 3GPP MM7 specification TS 23.140 (Mandatory). For MM7 only. */
  String MM7Version;
  /** It specifies the multimedia service center identity. (Optional) */
  String MMSCID;
  /** It specifies if a reply charging is applied to the message. (Optional). For MM7 only. */
  byte replyCharging = 0x00;
  /** This field includes VASP identification to whom the Reply Charge is credited. (Optional). For MM7 only. */
  String replyChargingID;
  /** This field includes maximum size of reply message which the requestor is prepared to be charged for. (Optional). For MM7 only. */
  int replyChargingSize;
  /** This field includes Date/Time/Relative delay deadline for the message recipient to send a reply to the charged message. (Optional). For MM7 only. */
  long replyDeadline;
  /** If this field is true, it means replyDeadline is an absolute time. */
  boolean isReplyDeadlineAbsolute;
  /** It identifies the subscription. (Mandatory). For MM7 only. */
  String serviceCode;
  /** This field includes VASID. (Mandatory). For MM7 only. */
  String VASID;
  /** This field includes VASPID. (Mandatory). For MM7 only. */
  String VASPID;

  /**
   * The pattern ends with the zone offset, for example +0800. It is used for the date, the
   * absolute delivery time, the expiry and the reply deadline, in the default time zone. It is
   * not thread-safe, so every use synchronizes on it.
   */
  private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
      "yyyy-MM-dd HH:mm:ss Z");

  protected boolean isBccExist() {
    return (bcc != null);
  }

  /**
   * Get addresses in BCC field. This method returns a List of MMAddress objects.
   *
   * @return Addresses
   */
  public List getBcc() {
    // This returns the internal list itself, or null when no Bcc was set. Changes made through it
    // affect this PDU.
    return bcc;
  }

  protected void setBcc(List addressList) {
    this.bcc = addressList;
  }

  /**
   * Add address in BCC field. This method adds a MMAddress to bcc List.
   *
   * @param address Address
   */
  protected void addBcc(String address) {
    if (bcc == null) {
      // The list is created on the first add, so isBccExist turns true only after an add or
      // setBcc.
      bcc = new ArrayList();
    }
    bcc.add(new MMAddress(address));
  }

  protected boolean isCcExist() {
    return (cc != null);
  }

  /**
   * Get addresses in CC field. This method returns a List of MMAddress objects.
   *
   * @return Addresses
   */
  public List getCc() {
    return cc;
  }

  protected void setCc(List addressList) {
    this.cc = addressList;
  }

  /**
   * Add address in CC field. This method adds a MMAddress to cc List.
   *
   * @param address Address
   */
  protected void addCc(String address) {
    if (cc == null) {
      cc = new ArrayList();
    }
    cc.add(new MMAddress(address));
  }

  protected boolean isContentExist() {
    return (content != null);
  }

  protected MMContent getContent() {
    return content;
  }

  protected void setContent(MMContent c) {
    content = c;
  }

  protected boolean isContentLocationExist() {
    return (contentLocation != null);
  }

  protected String getContentLocation() {
    return contentLocation;
  }

  protected void setContentLocation(String url) {
    this.contentLocation = url;
  }

  protected boolean isDateExist() {
    return (date != null);
  }

  protected Date getDate() {
    return date;
  }

  protected void setDate(Date date) {
    this.date = date;
  }

  /**
   * It indicates the existence of a timestamp of the message.
   *
   * @return true if a timestamp exists for the PDU.
   */
  public boolean isTimeStampExist() {
    // The TimeStamp accessors read and write the same date field as getDate and setDate.
    return (date != null);
  }

  /**
   * Get timestamp for sending message, in absolute time.
   *
   * @return Timestamp
   */
  public Date getTimeStamp() {
    return (date);
  }

  /**
   * Get timestamp for sending message, in absolute time. This is the same as
   * getTimeStamp()
   *
   * @return Timestamp.
   */
  public Date getTimeStampAbsolute() {
    return (date);
  }

  /**
   * Set timestamp for sending message, in absolute time.
   *
   * @param date Timestamp
   */
  public void setTimeStamp(Date date) {
    this.date = date;
  }

  protected boolean isDeliveryReportExist() {
    return (deliveryReport != 0);
  }

  protected boolean getDeliveryReport() {
    return (deliveryReport == (byte) 0x80);
  }

  protected byte getDeliveryReportAsByte() {
    return deliveryReport;
  }

  protected void setDeliveryReport(boolean isNeed) {
    if (isNeed) {
      // Flag fields use 0x80 for yes, 0x81 for no and 0 for absent. getDeliveryReport is true only
      // for 0x80, so any other non-zero byte reads as false.
      deliveryReport = (byte) 0x80; // Yes
    } else {
      deliveryReport = (byte) 0x81; // No
    }
  }

  /**
   * The raw byte is stored unchecked. Any value other than 0x80 reads back as false from
   * getDeliveryReport, and any non-zero value counts as present.
   */
  protected void setDeeliveryReport(byte value) {
    deliveryReport = value;
  }

  protected boolean isDeliveryTimeExist() {
    // Zero means absent, so a relative delivery time of 0 seconds cannot be expressed and is left
    // out of toString.
    return (deliveryTime != 0);
  }

  /**
   * Whether it contains a time-of-delivery of the message.
   *
   * @return True if a EarliestDeliveryTime exists.
   */
  public boolean isEarliestDeliveryTimeExist() {
    return (deliveryTime != 0);
  }

  /**
   * Whether it contains a absolute time-of-delivery of the message.
   *
   * @return True if a absolute EarliestDeliveryTime exists.
   */
  public boolean isEarliestDeliveryTimeAbsolute() {
    return isDeliveryTimeAbsolute;
  }

  /**
   * Get delivery time of the message, in seconds relative to current time.
   *
   * @return Delivery time relative to current time, seconds.
   */
  public long getEarliestDeliveryTimeRelative() {
    return deliveryTime;
  }

  /**
   * Get delivery time of the message, treating the deliveryTime field as seconds
   * since the epoch.
   *
   * @return Delivery time.
   */
  public Date getEarliestDeliveryTime() {
    // The value is converted whatever isDeliveryTimeAbsolute says. A relative value such as 60
    // therefore yields a Date 60 seconds after the epoch. As an example, 1000 seconds becomes new
    // Date(1000000).
    return new Date(deliveryTime * 1000);
  }

  /**
   * Get delivery time of the message, treating the deliveryTime field as seconds
   * since the epoch.
   *
   * @return Delivery time.
   */
  public Date getEarliestDeliveryTimeAbsolute() {
    return new Date(deliveryTime * 1000);
  }

  /**
   * Set delivery time of the message, in absolute Date.
   *
   * @param date Delivery time.
   */
  public void setEarliestDeliveryTime(Date date) {
    this.isDeliveryTimeAbsolute = true;
    // date must not be null. Unlike setExpiryDate(Date), a null here is not ignored, and
    // date.getTime() throws NullPointerException. The time is kept as whole seconds, so
    // milliseconds are dropped.
    this.deliveryTime = (int) (date.getTime() / 1000);
  }

  /**
   * Set delivery time of the message, in seconds relative to current time.
   *
   * @param duration Relative delivery time, in seconds.
   */
  public void setEarliestDeliveryTime(long duration) {
    this.isDeliveryTimeAbsolute = false;
    this.deliveryTime = duration;
  }

  /**
   * Whether it contains an expiration time for the message.
   *
   * @return True if an expiration time for the message exists.
   */
  public boolean isExpiryDateExist() {
    // Zero means absent, so an expiry of 0 seconds is reported as no expiry.
    return (expiry != 0);
  }

  /**
   * Whether it contains a absolute expiration time for the message.
   *
   * @return True if a absolute expiration time for the message exists.
   */
  public boolean isExpiryDateAbsolute() {
    return isExpiryAbsolute;
  }

  /**
   * Get expiration time for the message, in seconds relative to current time.
   *
   * @return Expiration time relative to current time, in seconds.
   */
  public long getExpiryDateRelative() {
    return expiry;
  }

  /**
   * Get expiration time for the message, in absolute Date.
   *
   * @return Expiration time, in absolute time
   */
  public Date getExpiryDateAbsolute() {
    // The value is converted as epoch seconds even when isExpiryAbsolute is false, so a relative
    // expiry gives a Date close to the epoch.
    return new Date(expiry * 1000);
  }

  /**
   * Set expiration time for the message, in absolute Date.
   *
   * @param date Expiration time
   */
  public void setExpiryDate(Date date) {
    // A null date is ignored, and any earlier expiry, relative or absolute, stays in place.
    if (date == null) {
      return;
    }
    this.isExpiryAbsolute = true;
    this.expiry = (int) (date.getTime() / 1000);
  }

  /**
   * Set expiration time for the message, in seconds relative to current time.
   *
   * @param duration Expiration time relative to current time, in seconds.
   */
  public void setExpiryDate(long duration) {
    this.isExpiryAbsolute = false;
    this.expiry = duration;
  }

  protected boolean isFromExist() {
    return (from != null);
  }

  protected String getFrom() {
    return from;
  }

  protected void setFrom(String fromAddress) {
    from = fromAddress;
  }

  /**
   * Whether the sender address of the message exists.
   *
   * @return True if the sender address of the message exists.
   */
  public boolean isSenderAddressExist() {
    // from backs the From, Sender and SenderAddress accessors alike.
    return (from != null);
  }

  /**
   * Get the sender address of the message.
   *
   * @return Sender address.
   */
  public String getSenderAddress() {
    return (from);
  }

  /**
   * Set the sender address of the message.
   *
   * @param fromAddress Sender address.
   */
  public void setSenderAddress(String fromAddress) {
    this.from = fromAddress;
  }

  protected boolean isSenderExist() {
    return (from != null);
  }

  protected String getSender() {
    return from;
  }

  protected void setSender(String fromAddress) {
    from = fromAddress;
  }

  protected boolean isMessageClassExist() {
    return (messageClass != null);
  }

  protected String getMessageClass() {
    return messageClass;
  }

  protected void setMessageClass(String messageClass) {
    this.messageClass = messageClass;
  }

  /**
   * Whether a MMS Message ID exists.
   *
   * @return True if a MMS Message ID exists.
   */
  public boolean isMessageIDExist() {
    return (messageID != null);
  }

  /**
   * Get the MMS message identity.
   *
   * @return MMS Message identity.
   */
  public String getMessageID() {
    return messageID;
  }

  /**
   * Set the MMS message identity.
   *
   * @param messageID MMS message identity.
   */
  public void setMessageID(String messageID) {
    this.messageID = messageID;
  }

  protected boolean isMessageSizeExist() {
    return (messageSize != 0);
  }

  protected long getMessageSize() {
    return messageSize;
  }

  protected void setMessageSize(int size) {
    // The size is passed as an int although the field is a long. A size of 0 reads as absent.
    messageSize = size;
  }

  protected boolean isMessageTypeExist() {
    return ((messageType & 0x7F) >= 0);
  }

  protected byte getMessageType() {
    return messageType;
  }

  protected void setMessageType(byte type) {
    this.messageType = type;
  }

  protected boolean isMMSVersionExist() {
    return (MMSVersion != 0);
  }

  protected String getMMSVersion() {
    // MMSVersion packs the major number in bits 4 to 6 and the minor number in bits 0 to 3, and
    // bit 7 is masked off. A minor of 0x0F means there is no minor part. For example, 0x12 gives
    // "1.2" and 0x1F gives "1".
    int major = (MMSVersion & 0x70) >> 4;
    int minor = MMSVersion & 0x0F;
    if (minor == 0x0F) {
      return String.valueOf(major);
    }
    return String.valueOf(major) + '.' + String.valueOf(minor);
  }

  protected byte getMMSVersionAsByte() {
    return (MMSVersion);
  }

  protected void setMMSVersion(byte version) {
    MMSVersion = version;
  }

  protected boolean isPriorityExist() {
    return (priority != 0);
  }

  protected byte getPriority() {
    return (byte) (priority & 0x7F);
  }

  protected void setPriority(byte priority) {
    // The top bit marks the field as present, so even priority 0 is stored as 0x80 and passes
    // isPriorityExist. getPriority strips the bit again. For example, setPriority(1) stores 0x81,
    // which reads back as 1 and toString prints as "Normal".
    this.priority = (byte) (priority | 0x80);
  }

  protected boolean isReadReplyExist() {
    return (readReply != 0);
  }

  protected boolean getReadReply() {
    return (readReply == (byte) 0x80);
  }

  protected byte getReadReplyAsByte() {
    return (readReply);
  }

  protected void setReadReply(boolean isNeed) {
    this.readReply = isNeed ? (byte) 0x80 : (byte) 0x81;
  }

  protected void setReadReply(byte value) {
    this.readReply = value;
  }

  protected boolean isReportAllowedExist() {
    return (reportAllowed != 0);
  }

  protected boolean getReportAllowed() {
    return (reportAllowed == (byte) 0x80);
  }

  protected byte getReportAllowedAsByte() {
    return (reportAllowed);
  }

  protected void setReportAllowed(boolean isAllowed) {
    this.reportAllowed = isAllowed ? (byte) 0x80 : (byte) 0x81;
  }

  protected void setReportAllowed(byte value) {
    this.reportAllowed = value;
  }

  /**
   * Whether a response status is included.
   *
   * @return True if a response status is included.
   */
  public boolean isStatusCodeExist() {
    // The status field backs the StatusCode, ResponseStatus, Status, ErrorStatus and RequestStatus
    // accessors alike. 0 means absent, so a real status of 0 is reported as missing and not
    // printed.
    return (status != 0);
  }

  /**
   * Get response status.
   *
   * @return Response Status
   */
  public int getStatusCode() {
    return status;
  }

  /**
   * Set response status.
   *
   * @param responseStatus Response status
   */
  public void setStatusCode(int responseStatus) {
    this.status = responseStatus;
  }

  protected boolean isResponseStatusExist() {
    return (status != 0);
  }

  protected int getResponseStatus() {
    return status;
  }

  protected void setResponseStatus(int responseStatus) {
    this.status = responseStatus;
  }

  /**
   * Whether a response text exists.
   *
   * @return True if a response text exists.
   */
  public boolean isStatusTextExist() {
    // statusText backs the StatusText, ResponseText, ErrorStatusText and RequestStatusText
    // accessors, so setting any of them replaces the others.
    return (statusText != null);
  }

  /**
   * Get response text.
   *
   * @return Response text.
   */
  public String getStatusText() {
    return statusText;
  }

  /**
   * Set response text.
   *
   * @param responseText Response text.
   */
  public void setStatusText(String responseText) {
    this.statusText = responseText;
  }

  /**
   * Whether or not the detail about MM7 vasp result exists.
   *
   * @return: Returns a boolean derived from the existence/availability of
   * Status Detail.
   */
  public boolean isStatusDetailExist() {
    // statusDetails is shared with the ResponseDetails accessors.
    return (statusDetails != null);
  }

  /**
   * Get the detail about MM7 VASP result.
   *
   * @return: Returns the Status Detail
   */
  public String getStatusDetail() {
    return statusDetails;
  }

  /**
   * Sets the detail about MM7 VASP result to the passed statusDetails.
   *
   * @param statusDetails The detail of an MM7 VASP result.
   */
  public void setStatusDetail(String statusDetails) {
    this.statusDetails = statusDetails;
  }

  protected boolean isResponseTextExist() {
    return (statusText != null);
  }

  protected String getResponseText() {
    return statusText;
  }

  protected void setResponseText(String responseText) {
    this.statusText = responseText;
  }

  protected boolean isResponseDetailsExist() {
    return (statusDetails != null);
  }

  protected String getResponseDetails() {
    return statusDetails;
  }

  protected void setResponseDetails(String statusDetails) {
    this.statusDetails = statusDetails;
  }

  protected boolean isSenderVisibilityExist() {
    return (senderVisibility != 0);
  }

  protected boolean getSenderVisibility() {
    return (senderVisibility == (byte) 0x81);
  }

  protected byte getSenderVisibilityAsByte() {
    return (senderVisibility);
  }

  protected void setSenderVisibility(boolean isVisible) {
    // Sender visibility reverses the pattern of the other flags: 0x81 means visible and 0x80 means
    // hidden. A stored 0 still means absent.
    this.senderVisibility = isVisible ? (byte) 0x81 : (byte) 0x80;
  }

  protected void setSenderVisibility(byte value) {
    this.senderVisibility = value;
  }

  protected boolean isStatusExist() {
    return (status != 0);
  }

  protected int getStatus() {
    return status;
  }

  protected void setStatus(int value) {
    this.status = value;
  }

  protected boolean isSubjectExist() {
    return (subject != null);
  }

  protected String getSubject() {
    return subject;
  }

  protected void setSubject(String subject) {
    this.subject = subject;
  }

  protected boolean isToExist() {
    return (to != null);
  }

  /**
   * Get addresses in To field. This method returns a List of MMAddress objects.
   *
   * @return Addresses.
   */
  public List getTo() {
    return to;
  }

  protected void setTo(List addressList) {
    // The given list is kept as is, not copied, so later changes to it show in this PDU. Passing
    // null makes the field absent again.
    this.to = addressList;
  }

  /**
   * Add address in To field. This method add a MMAddress to to List.
   *
   * @param address Address.
   */
  protected void addTo(String address) {
    // Null and empty addresses are skipped here. addBcc and addCc have no such check and wrap any
    // string, including null, in an MMAddress.
    if (address == null || address.equals("")) {
      return;
    }
    // The list is created on the first add, so isToExist stays false until an address is actually
    // added or setTo is called.
    if (to == null) {
      to = new ArrayList();
    }
    to.add(new MMAddress(address));
  }

  protected boolean isTransactionIDExist() {
    return (transactionID != null);
  }

  protected String getTransactionId() {
    return transactionID;
  }

  /**
   * Get the transaction id to match request and response PDUs in VASP.
   *
   * @return Transaction id.
   */
  public String getTransactionID() {
    return transactionID;
  }

  protected void setTransactionId(String tid) {
    this.transactionID = tid;
  }

  /**
   * Set the transaction id to match request and response PDUs in VASP.
   *
   * @param tid Transaction id.
   */
  public void setTransactionID(String tid) {
    this.transactionID = tid;
  }

  protected boolean isAdaptationsExist() {
    return (adaptations != 0);
  }

  protected boolean getAdaptations() {
    return (adaptations == (byte) 0x80);
  }

  protected byte getAdaptationsAsByte() {
    return (adaptations);
  }

  protected void setAdaptations(byte value) {
    this.adaptations = value;
  }

  protected void setAdaptations(boolean value) {
    this.adaptations = value ? (byte) 0x80 : (byte) 0x81;
  }

  /**
   * Is the "Allow Adaptations" field exist or not.
   *
   * @return True if the "Allow Adaptations" field exist.
   */
  public boolean isAllowAdaptationsExist() {
    // The AllowAdaptations accessors share the adaptations field and its 0x80/0x81/0 encoding with
    // the Adaptations accessors.
    return (adaptations != 0);
  }

  /**
   * Get the value of the "Allow Adaptations" field.
   *
   * @return true: Allow Adaptations. false: Disallow Adaptations.
   */
  public boolean getAllowAdaptations() {
    return (adaptations == (byte) 0x80);
  }

  /**
   * Get the value of the "Allow Adaptations" field in byte representation.
   *
   * @return Allow Adaptations value
   */
  public byte getAllowAdaptationsAsByte() {
    return (adaptations);
  }

  /**
   * Set the value of "Allow Adaptation" field.
   *
   * @param value Allow Adaptations value
   */
  public void setAllowAdaptations(byte value) {
    this.adaptations = value;
  }

  /**
   * Set the value of "Allow Adaptation" field.
   *
   * @param value True: Allow Adaptations. False: Disallow Adaptations.
   */
  public void setAllowAdaptations(boolean value) {
    this.adaptations = (value ? (byte) 0x80 : (byte) 0x81);
  }

  protected boolean isChargedPartyExist() {
    return (chargedParty != 0);
  }

  protected byte getChargedParty() {
    return (byte) (chargedParty & 0x7F);
  }

  protected void setChargedParty(byte value) {
    // chargedParty uses the same top-bit encoding as priority. A stored 0 means absent, the setter
    // stores value | 0x80, and the getter returns value & 0x7F.
    this.chargedParty = (byte) (value | 0x80);
  }

  protected boolean isChargedPartyIDExist() {
    return (chargedPartyID != null);
  }

  protected String getChargedPartyID() {
    return chargedPartyID;
  }

  protected void setChargedPartyID(String value) {
    this.chargedPartyID = value;
  }

  /**
   * Is charged party id exist.
   *
   * @return It is true if charged party id is exist, whereas it is false.
   */
  public boolean isFeeTerminalIDExist() {
    // The FeeTerminalID accessors read and write chargedPartyID, the same field as the
    // ChargedPartyID accessors.
    return (chargedPartyID != null);
  }

  /**
   * Get charged party id.
   *
   * @return Charged party id.
   */
  public String getFeeTerminalID() {
    return chargedPartyID;
  }

  /**
   * Set charged party id.
   *
   * @param value Charged party id.
   */
  public void setFeeTerminalID(String value) {
    this.chargedPartyID = value;
  }

  protected boolean isSubscriberExist() {
    return (subscriber != null);
  }

  protected String getSubscriber() {
    return subscriber;
  }

  protected void setSubscriber(String value) {
    this.subscriber = value;
  }

  protected boolean isErrorStatusExist() {
    return (status != 0);
  }

  protected int getErrorStatus() {
    return status;
  }

  protected void setErrorStatus(int value) {
    this.status = value;
  }

  protected boolean isErrorStatusTextExist() {
    return (statusText != null);
  }

  protected String getErrorStatusText() {
    return statusText;
  }

  protected void setErrorStatusText(String value) {
    this.statusText = value;
  }

  protected boolean isLinkIDExist() {
    return (linkID != null);
  }

  protected String getLinkID() {
    return linkID;
  }

  protected void setLinkID(String value) {
    this.linkID = value;
  }

  protected boolean isDistributionIndicatorExist() {
    return (distributionIndicator != 0);
  }

  /**
   * Is the "Distribution Indication" field exist or not.
   *
   * @return True if the "Distribution Indication" field exist.
   */
  public boolean isDistributionIndicator() {
    // This returns whether the field is set, not its value. getDistributionIndicator gives the
    // value.
    return (distributionIndicator != 0);
  }

  protected boolean getDistributionIndicator() {
    return (distributionIndicator == (byte) 0x80);
  }

  protected byte getDistributionIndicatorAsByte() {
    return (distributionIndicator);
  }

  protected void setDistributionIndicator(byte value) {
    this.distributionIndicator = value;
  }

  protected void setDistributionIndicator(boolean value) {
    this.distributionIndicator = value ? (byte) 0x80 : (byte) 0x81;
  }

  /**
   * Is MM status exist or not.
   *
   * @return True if MM status is exist.
   */
  public boolean isMMStatusExist() {
    return (MMStatus != 0);
  }

  /**
   * Get MM status.
   *
   * @return MM status
   */
  public byte getMMStatus() {
    return (byte) (MMStatus & 0x7F);
  }

  /**
   * Set MM status.
   *
   * @param value MM status
   */
  public void setMMStatus(byte value) {
    // The top bit marks presence, so setMMStatus(0) stores 0x80. After that, isMMStatusExist is
    // true and getMMStatus returns 0.
    this.MMStatus = (byte) (value | 0x80);
  }

  /**
   * Is MM status text exist.
   *
   * @return True if MM status text is exist
   */
  public boolean isMMStatusTextExist() {
    return (MMStatusText != null);
  }

  /**
   * Get MM status text.
   *
   * @return MM status text
   */
  public String getMMStatusText() {
    return MMStatusText;
  }

  /**
   * Set MM status text.
   *
   * @param value MM status text
   */
  public void setMMStatusText(String value) {
    this.MMStatusText = value;
  }

  protected boolean isMM7VersionExist() {
    return (MM7Version != null);
  }

  protected String getMM7Version() {
    return MM7Version;
  }

  protected void setMM7Version(String value) {
    this.MM7Version = value;
  }

  protected boolean isMMSCIDExist() {
    return (MMSCID != null);
  }

  protected String getMMSCID() {
    return MMSCID;
  }

  protected void setMMSCID(String value) {
    this.MMSCID = value;
  }

  /**
   * Is the MMS relay/server id exist or not.
   *
   * @return True if the MMS relay/server is exist
   */
  public boolean isMMSRelayServerIDExist() {
    // All MMSRelayServerID accessors use the MMSCID field.
    return (MMSCID != null);
  }

  /**
   * Is the MMS relay/server id exist or not.
   *
   * @return True if the MMS relay/server is exist
   */
  public boolean isMMSRelayServerID() {
    return (MMSCID != null);
  }

  /**
   * Get the MMS relay/server id.
   *
   * @return The MMS relay/server id
   */
  public String getMMSRelayServerID() {
    return MMSCID;
  }

  /**
   * Set the MMS relay/server id.
   *
   * @param value The MMS relay/server id
   */
  public void setMMSRelayServerID(String value) {
    this.MMSCID = value;
  }

  protected boolean isReadStatusExist() {
    return (MMStatus != 0);
  }

  protected byte getReadStatus() {
    return (byte) (MMStatus & 0x7F);
  }

  /**
   * Read status shares the MMStatus field and its encoding, so setting one overwrites the other.
   */
  protected void setReadStatus(byte value) {
    this.MMStatus = (byte) (value | 0x80);
  }

  protected boolean isReadStatusTextExist() {
    // Read status text shares MMStatusText with the MM status text accessors.
    return (MMStatusText != null);
  }

  protected String getReadStatusText() {
    return MMStatusText;
  }

  protected void setReadStatusText(String value) {
    this.MMStatusText = value;
  }

  protected boolean isReplyChargingExist() {
    return (replyCharging != 0);
  }

  protected boolean getReplyCharging() {
    return (replyCharging == (byte) 0x80);
  }

  protected byte getReplyChargingAsByte() {
    return (replyCharging);
  }

  protected void setReplyCharging(byte value) {
    this.replyCharging = value;
  }

  protected void setReplyCharging(boolean value) {
    // Here false stores 0x00 rather than 0x81. That makes isReplyChargingExist return false, so
    // the field is left out of toString.
    this.replyCharging = (value ? (byte) 0x80 : (byte) 0x00);
  }

  protected boolean isReplyChargingIDExist() {
    return (replyChargingID != null);
  }

  protected String getReplyChargingID() {
    return replyChargingID;
  }

  protected void setReplyChargingID(String value) {
    this.replyChargingID = value;
  }

  protected boolean isReplyChargingSizeExist() {
    // A reply charging size of 0 reads as absent.
    return (replyChargingSize != 0);
  }

  protected int getReplyChargingSize() {
    return replyChargingSize;
  }

  protected void setReplyChargingSize(int value) {
    this.replyChargingSize = value;
  }

  protected boolean isReplyDeadlineExist() {
    return (replyDeadline != 0);
  }

  protected boolean isReplyDeadlineAbsolute() {
    return isReplyDeadlineAbsolute;
  }

  protected long getReplyDeadlineRelative() {
    return replyDeadline;
  }

  protected Date getReplyDeadlineAbsolute() {
    return new Date(replyDeadline * 1000);
  }

  protected void setReplyDeadline(Date time) {
    if (time == null) {
      return;
    }
    this.isReplyDeadlineAbsolute = true;
    // replyDeadline holds whole seconds, and getReplyDeadlineAbsolute multiplies by 1000 to get
    // milliseconds. A null time leaves both the value and the absolute flag untouched.
    this.replyDeadline = time.getTime() / 1000;
  }

  protected void setReplyDeadline(long duration) {
    this.isReplyDeadlineAbsolute = false;
    this.replyDeadline = duration;
  }

  protected boolean isRequestStatusExist() {
    return (status != 0);
  }

  protected int getRequestStatus() {
    return status;
  }

  protected void setRequestStatus(int value) {
    this.status = value;
  }

  protected boolean isRequestStatusTextExist() {
    return (statusText != null);
  }

  protected String getRequestStatusText() {
    return statusText;
  }

  protected void setRequestStatusText(String value) {
    this.statusText = value;
  }

  protected boolean isServiceCodeExist() {
    return (serviceCode != null);
  }

  protected String getServiceCode() {
    return serviceCode;
  }

  protected void setServiceCode(String value) {
    this.serviceCode = value;
  }

  /**
   * Is the service code exist or not.
   *
   * @return True if the service code is exist.
   */
  public boolean isServicecodeExist() {
    // The Servicecode accessors use the serviceCode field, the same one as the ServiceCode
    // accessors.
    return (serviceCode != null);
  }

  /**
   * Get the service code.
   *
   * @return Service code
   */
  public String getServicecode() {
    return serviceCode;
  }

  /**
   * Set service code.
   *
   * @param value Service code
   */
  public void setServicecode(String value) {
    this.serviceCode = value;
  }

  protected boolean isVASIDExist() {
    return (VASID != null);
  }

  protected String getVASID() {
    return VASID;
  }

  protected void setVASID(String value) {
    this.VASID = value;
  }

  protected boolean isVASPIDExist() {
    return (VASPID != null);
  }

  protected String getVASPID() {
    return VASPID;
  }

  protected void setVASPID(String value) {
    this.VASPID = value;
  }

  protected void addContent(MMContent c) {
    // The first added part creates an empty multipart/mixed root MMContent. Each call then adds c
    // as a sub-content of that root and never replaces it. setContent replaces the root and drops
    // the earlier parts.
    if (content == null) {
      content = new MMContent();
      content.setContentType(MMConstants.ContentType.MULTIPART_MIXED);
    }
    content.addSubContent(c);
  }

  /**
   * Get a list of MMContent objects which represent the message body.
   *
   * @return A list of MMContent objects.
   */
  protected List getContents() {
    if (content == null) {
      // When no content is set, this returns the shared immutable empty list rather than null.
      // Callers can iterate without a null check but must not add to the result.
      return (Collections.EMPTY_LIST);
    }
    return (content.getSubContents());
  }

  public String toString() {
    // Only fields that are present are printed, one "Name = value" line each, in this fixed order.
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);

    if (isMessageTypeExist()) {
      pw.print("MessageType = ");
      // The byte cases -128 to -122 are 0x80 to 0x86 and name MM1 types. The cases 0 to 13 name
      // MM7 types and match the codes used by createPDU.
      switch (messageType) {
        case -128:
          pw.println("MM1-Send.req");
          break;
        case -127:
          pw.println("MM1-Send.conf");
          break;
        case -126:
          pw.println("MM1-Notification.ind");
          break;
        case -125:
          pw.println("MM1-NotifyResp.ind");
          break;
        case -124:
          pw.println("MM1-Retrieve.conf");
          break;
        case -123:
          pw.println("MM1-Acknowledge.ind");
          break;
        case -122:
          pw.println("MM1-Delivery.ind");
          break;
        case 0:
          pw.println("MM7-Submit.req");
          break;
        case 1:
          pw.println("MM7-Submit.res");
          break;
        case 2:
          pw.println("MM7-Deliver.req");
          break;
        case 3:
          pw.println("MM7-Deliver.res");
          break;
        case 4:
          pw.println("MM7-Cancel.req");
          break;
        case 5:
          pw.println("MM7-Cancel.res");
          break;
        case 6:
          pw.println("MM7-Replace.req");
          break;
        case 7:
          pw.println("MM7-Replace.res");
          break;
        case 8:
          pw.println("MM7-DeliveryReport.req");
          break;
        case 9:
          pw.println("MM7-DeliveryReport.res");
          break;
        case 10:
          pw.println("MM7-ReadReply.req");
          break;
        case 11:
          pw.println("MM7-ReadReply.res");
          break;
        case 12:
          pw.println("MM7-RSError.res");
          break;
        case 13:
          pw.println("MM7-VASPError.res");
          break;
        default:
          // Types without a case are printed as messageType + 128, so the initial value -1 prints
          // as 127.
          pw.println(messageType + 128);
      }
    }

    if (isTransactionIDExist()) {
      pw.print("TransactionID = ");
      pw.println(transactionID);
    }

    if (isMMSVersionExist()) {
      pw.print("MMSVersion = ");
      pw.println(this.getMMSVersion());
    }

    if (isMM7VersionExist()) {
      pw.print("MM7Version = ");
      pw.println(MM7Version);
    }

    if (isBccExist()) {
      pw.print("Bcc = ");
      pw.println(bcc);
    }

    if (isCcExist()) {
      pw.print("Cc = ");
      pw.println(cc);
    }

    if (isContentLocationExist()) {
      pw.print("ContentLocation = ");
      pw.println(contentLocation);
    }

    if (isToExist()) {
      pw.print("To = ");
      pw.println(to);
    }

    if (isDateExist()) {
      pw.print("Date = ");
      synchronized (DATE_FORMAT) { pw.println(DATE_FORMAT.format(date)); }
    }

    if (isDeliveryReportExist()) {
      pw.print("DeliveryReport = ");
      pw.println(getDeliveryReport());
    }

    if (isDeliveryTimeExist()) {
      pw.print("DeliveryTime = ");
      if (isEarliestDeliveryTimeAbsolute()) {
        synchronized (DATE_FORMAT) { pw.println(DATE_FORMAT.format(getEarliestDeliveryTimeAbsolute())); }
      } else {
        // A relative delivery time is printed as a count of seconds.
        pw.print(getEarliestDeliveryTimeRelative());
        pw.println(" seconds");
      }
    }

    if (isExpiryDateExist()) {
      pw.print("Expiry = ");
      if (isExpiryDateAbsolute()) {
        synchronized (DATE_FORMAT) { pw.println(DATE_FORMAT.format(getExpiryDateAbsolute())); }
      } else {
        pw.print(getExpiryDateRelative());
        pw.println(" seconds");
      }
    }

    if (isSenderExist()) {
      pw.print("Sender = ");
      pw.println(from);
    }

    if (isMessageClassExist()) {
      pw.print("MessageClass = ");
      pw.println(messageClass);
    }

    if (isMessageIDExist()) {
      pw.print("MessageID = ");
      pw.println(messageID);
    }

    if (isMessageSizeExist()) {
      pw.print("MessageSize = ");
      pw.println(messageSize);
    }

    if (isPriorityExist()) {
      pw.print("Priority = ");
      // getPriority has already stripped the top bit, so cases 0 to 2 match. The default case
      // prints the raw stored byte, so 0x83 prints as -125.
      switch (this.getPriority()) {
        case 0:
          pw.println("Low");
          break;
        case 1:
          pw.println("Normal");
          break;
        case 2:
          pw.println("High");
          break;
        default:
          pw.println(priority);
      }
    }

    if (isReadReplyExist()) {
      pw.print("ReadReply = ");
      pw.println(getReadReply());
    }

    if (isReportAllowedExist()) {
      pw.print("ReportAllowed = ");
      pw.println(getReportAllowed());
    }

    if (isResponseTextExist()) {
      pw.print("ResponseText = ");
      pw.println(statusText);
    }

    if (isResponseDetailsExist()) {
      pw.print("ResponseDetails = ");
      pw.println(statusDetails);
    }

    if (isSenderVisibilityExist()) {
      pw.print("SenderVisibility = ");
      pw.println(this.getSenderVisibility() ? "SHOW" : "HIDE");
    }

    if (this.isStatusExist()) {
      pw.print("Status = ");
      pw.println(status);
    }

    if (isSubjectExist()) {
      pw.print("Subject = ");
      pw.println(subject);
    }

    if (isAdaptationsExist()) {
      pw.print("Adaptations = ");
      pw.println(this.getAdaptations());
    }

    if (isChargedPartyExist()) {
      pw.print("ChargedParty = ");
      pw.println(this.getChargedParty());
    }

    if (isChargedPartyIDExist()) {
      pw.print("ChargedPartyID = ");
      pw.println(chargedPartyID);
    }

    if (isSubscriberExist()) {
      pw.print("Subscriber = ");
      pw.println(subscriber);
    }

    if (isLinkIDExist()) {
      pw.print("LinkID = ");
      pw.println(linkID);
    }

    if (isDistributionIndicatorExist()) {
      pw.print("DistributionIndicator = ");
      pw.println(this.getDistributionIndicator());
    }

    if (isMMStatusExist()) {
      pw.print("MMStatus = ");
      pw.println(this.getMMStatus());
    }

    if (isMMStatusTextExist()) {
      pw.print("MMStatusText = ");
      pw.println(MMStatusText);
    }

    if (isMMSCIDExist()) {
      pw.print("MMSCID = ");
      pw.println(MMSCID);
    }

    if (isReplyChargingExist()) {
      pw.print("ReplyCharging = ");
      pw.println(this.getReplyCharging());
    }

    if (isReplyChargingIDExist()) {
      pw.print("ReplyChargingID = ");
      pw.println(replyChargingID);
    }

    if (isReplyChargingSizeExist()) {
      pw.print("ReplyChargingSize = ");
      pw.println(replyChargingSize);
    }

    if (isReplyDeadlineExist()) {
      pw.print("ReplyDeadline = ");
      if (isReplyDeadlineAbsolute()) {
        synchronized (DATE_FORMAT) { pw.println(DATE_FORMAT.format(getReplyDeadlineAbsolute())); }
      } else {
        // A relative reply deadline is printed as a bare number of seconds, with no unit after it.
        pw.println(getReplyDeadlineRelative());
      }
    }

    if (isServiceCodeExist()) {
      pw.print("ServiceCode = ");
      pw.println(serviceCode);
    }

    if (isVASIDExist()) {
      pw.print("VASID = ");
      pw.println(VASID);
    }

    if (isVASPIDExist()) {
      pw.print("VASPID = ");
      pw.println(VASPID);
    }

    // Content is printed last, and dump writes its own lines after the "Content:" label.
    if (content != null) {
      pw.print("Content:");
      content.dump(pw, "");
    }

    return sw.getBuffer().toString();
  }

  /**
   * Create a PDU which type is the one specified by the parameter.
   *
   * @param messageType Specify the message type.
   * @return PDU of message type specified by the parameter.
   */
  public synchronized static PDU createPDU(int messageType) {
    PDU pdu = null;
    // Codes 0 to 13 map to the MM7 request and response classes in the same order as the names in
    // toString. Any other code returns a plain PDU, whose messageType field starts at -1.
    switch (messageType) {
      case 0:
        pdu = new MM7SubmitReq();
        break;
      case 1:
        pdu = new MM7SubmitRes();
        break;
      case 2:
        pdu = new MM7DeliverReq();
        break;
      case 3:
        pdu = new MM7DeliverRes();
        break;
      case 4:
        pdu = new MM7CancelReq();
        break;
      case 5:
        pdu = new MM7CancelRes();
        break;
      case 6:
        pdu = new MM7ReplaceReq();
        break;
      case 7:
        pdu = new MM7ReplaceRes();
        break;
      case 8:
        pdu = new MM7DeliveryReportReq();
        break;
      case 9:
        pdu = new MM7DeliveryReportRes();
        break;
      case 10:
        pdu = new MM7ReadReplyReq();
        break;
      case 11:
        pdu = new MM7ReadReplyRes();
        break;
      case 12:
        pdu = new MM7RSErrorRes();
        break;
      case 13:
        pdu = new MM7VASPErrorRes();
        break;
      default:
        pdu = new PDU();
    }

    return pdu;
  }
}
