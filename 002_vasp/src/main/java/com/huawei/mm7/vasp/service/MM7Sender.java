/*
 * Sends one MM7 request to the MMSC as a SOAP message and turns the reply into an MM7RSRes. send
 * hands the request to doSend, which first checks required fields and the content size, and
 * answers rule failures with an MM7RSErrorRes without touching the network. It then encodes the
 * request, adds Basic authentication if configured, fixes the multipart start parameter, posts it
 * to the configured URL and decodes the reply. The config set through the constructor or setConfig
 * is read on every send, and all logging goes through VASEnvironment.runLog.
 */
package com.huawei.mm7.vasp.service;

import com.huawei.mm7.vasp.common.MMContentType;
import com.huawei.mm7.vasp.conf.MM7Config;
import com.huawei.mm7.vasp.message.MM7Message;
import com.huawei.mm7.vasp.message.MM7RSErrorRes;
import com.huawei.mm7.vasp.message.MM7RSRes;
import com.huawei.mm7.vasp.message.MM7ReplaceReq;
import com.huawei.mm7.vasp.message.MM7SubmitReq;
import com.huawei.mm7.vasp.message.MM7VASPReq;
import com.huawei.mm7.vasp.pdu.MM7SOAPDecoder;
import com.huawei.mm7.vasp.pdu.MM7SOAPEncoder;
import com.huawei.mm7.vasp.util.Base64;
import com.huawei.mm7.vasp.util.log.MMSLogLevel;

import java.net.URL;

import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPMessage;

/**
 * Title: MM7Sender
 * <br>
 * Description: 此类封装了发送MM7消息的方法.
 */

public class MM7Sender
{
  
  /**
   * Must be non-null before send is called, because doSend reads the size limit outside its try
   * block.
   */
  private MM7Config config = null;

  /**
   * 构造函数
   */
  public MM7Sender()
  {
    // Leaves config null, so setConfig must be called before send.
    this(null);
  }

  /**
   * 构造函数
   * @param cfg 一个MM7config对象
   */
  public MM7Sender( MM7Config cfg )
  {
    setConfig(cfg);
  }
  
  /**
   * 发送一个VASP_REQ消息
   * @param req 将要发送的MM7消息
   * @return 一个MM7RS消息的实例或空(失败时)
   */
  public MM7RSRes send(MM7VASPReq req)
  {
    return doSend(req);
  }

  /**
   * 发送一个VASP_REQ消息
   *  <br>
   * @param req 将要发送的MM7消息
   * @return 一个MM7RS消息的实例或空(失败时)
   */
  private MM7RSRes doSend(MM7VASPReq req)
  {
    // 检查必填字段
    String strFieldName = req.checkIntegrality();
    // checkIntegrality returns null when the request is complete; otherwise it returns either a
    // rule message or the name of a missing field.
    if(strFieldName != null)
    {
      // A returned string equal to one of these rule texts, ignoring case, is passed back as it
      // is; any other string is taken as a field name, so "To" becomes "Field To must be filled".
      // Both cases use code 2000.
      if( strFieldName.equalsIgnoreCase("'MessageClass' must be set like 'Personal' or 'Advertisement' or 'Informational' or 'Auto'")||
          strFieldName.equalsIgnoreCase("'ExpiryDate' must be bigger Zero")||
          strFieldName.equalsIgnoreCase("'EarliestDeliveryTime' must be bigger Zero when type is long") ||
          strFieldName.equalsIgnoreCase("'Priority' must be set like 'LOW' or 'NORMAL' or 'HIGH'") ||
          strFieldName.equalsIgnoreCase("'ChargedParty' must be set like 'NONE' or 'SENDER' or 'RECEIVER' or 'BOTH' or 'THIRD_PARTY'") ||
          strFieldName.equalsIgnoreCase("'ReplyDeadline' must be bigger Zero when type is long") ||
          strFieldName.equalsIgnoreCase("'ReplyChargingSize' must be bigger Zero"))
      {
        VASEnvironment.runLog.log(MMSLogLevel.SEVERE,"Field check!",strFieldName);
        return new MM7RSErrorRes(2000,strFieldName);
      }
      VASEnvironment.runLog.log(MMSLogLevel.SEVERE,"Field check!",strFieldName + " not filled");
      return new MM7RSErrorRes(2000,"Field " + strFieldName + " must be filled");
      
    }

    // 检查发送的消息大小
    int size = 0;
    
    // Only submit and replace requests carry content, so any other request keeps size 0 in the
    // check below.
    if( req instanceof MM7SubmitReq && ((MM7SubmitReq)req).getContent() != null )
    {
      size = ((MM7SubmitReq)req).getContent().getAllContentSize();
    }
    
    if( req instanceof MM7ReplaceReq && ((MM7ReplaceReq)req).getContent() != null )
    {
      size = ((MM7ReplaceReq)req).getContent().getAllContentSize();
    }
    
    // The test is strictly greater, so with a limit of 100000 a message of exactly 100000 bytes is
    // still sent.
    if( size > config.getMaxMsgSize() )
    {
      VASEnvironment.runLog.log(MMSLogLevel.SEVERE,"Message size ckeck!","Message is too large!");

      return new MM7RSErrorRes(2004,"Message is too large");
    }
    

    try
    {
      // 发送MM7消息
      // 生成一个SOAP消息
      SOAPMessage soapReq = MM7SOAPEncoder.getInstance().encode(req);
      MimeHeaders mimeheaders = soapReq.getMimeHeaders();
      
      // Only mode 1 adds HTTP Basic authentication; any other value sends no Authorization header.
      if( config.getAuthenticationMode() == 1 )
      {
        // For user "a" and password "b" the header is "Basic " followed by the Base64 of "a:b".
        mimeheaders.addHeader("Authorization",basicCredentials(config.getUserName(),config.getPassword()));
      
      }
      
      // saveChanges updates the MIME headers from the message parts, so it must come before
      // Content-Type is read on the next line.
      soapReq.saveChanges();
      
      
      // multipart消息需要设置start参数
      MMContentType conType = new MMContentType(mimeheaders.getHeader("Content-Type")[0]);
      if( conType.getFullType().equalsIgnoreCase("multipart/related"))
      {
        // The start parameter names the root part with this fixed value for every request type,
        // replace requests included.
        conType.setParameter("start","\"</tnn-200102/mm7-submit>\"");
        mimeheaders.setHeader("Content-Type",conType.toString());
      }
      
      // 设置SOAP连接
      URL endPoint = new URL(config.getMMSCURL());
  
      // 初始化返回SOAP消息
      SOAPMessage reply = null;
      // 创建SOAP连接工厂
      SOAPConnectionFactory scf = SOAPConnectionFactory.newInstance();          
    
      // 打开SOAP连接
      SOAPConnection connection = scf.createConnection();
    
      // 发送SOAP请求    
      SOAPMessage soapRes = connection.call(soapReq, endPoint);

      VASEnvironment.runLog.log(soapReq,req,"Send message to MMSC successful, The soap message is: ");
      
      // 关闭SOAP连接
      connection.close();
      
      // 解析MMSC返回的响应
      MM7SOAPDecoder decoder = MM7SOAPDecoder.getInstance();

      MM7Message resMessage = decoder.decode(soapRes);
      // 将响应转到MM7RSRes
      if( !(resMessage instanceof MM7RSRes))
      {
        // A decoded reply that is not an MM7RSRes is logged and replaced with code 4005, so the
        // cast below cannot fail.
        VASEnvironment.runLog.log(MMSLogLevel.SEVERE,"Get response from MMSC's message type is error, detail is: ",resMessage.toString());
        resMessage = new MM7RSErrorRes(4005,"SERVICE ERROR");
      }

      // 返回结果
      VASEnvironment.runLog.log(soapRes,resMessage,"Get response from MMSC successful, The soap message is : ");
      return (MM7RSRes)resMessage;
    }
    catch (Exception ex)
    {
      // 记录异常信息
      VASEnvironment.runLog.log(ex);
    }
    // Reached after any exception in encoding, URL parsing, the call or decoding, so callers must
    // handle null as well as MM7RSErrorRes.
    return null;

  }

  /**
   * 获取 MM7Config 的实例.
   */
  public MM7Config getConfig()
  {
    return config;
  }

  /**
   * 设置一个MM7Config的实例.
   * @param cfg MM7Config的一个实例
   */
  public void setConfig(MM7Config cfg)
  {
    config = cfg;
  }
  /**
   * Protected, so a subclass can build a different header; getBytes uses the platform default
   * charset.
   */
  protected String basicCredentials(String userName, String password) {
        return "Basic " + Base64.encode((userName + ":" + password).getBytes());
  }

}
