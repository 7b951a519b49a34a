/*
 * Command-line sender that builds one MM7 submit request from values in AppConfig and sends it.
 * The message body is multipart: a GBK text part built in memory, plus a JPEG and a MIDI file read
 * from configured paths. The request goes through an MM7Sender built from ./config/mm7Config.xml
 * and ./config/ConnConfig.xml. main runs the steps in order: it logs the version, loads the MM7
 * config, fills in the request, attaches the content, creates the sender, sends and logs the
 * reply. Exceptions from building or sending are caught and printed; those from loading the MM7
 * config are not.
 */
package example;

import cn.teltetix.gzOffice.config.AppConfig;

import com.huawei.mm7.vasp.common.MMConstants;
import com.huawei.mm7.vasp.common.MMContent;
import com.huawei.mm7.vasp.conf.MM7Config;
import com.huawei.mm7.vasp.message.MM7RSRes;
import com.huawei.mm7.vasp.message.MM7SubmitReq;
import com.huawei.mm7.vasp.message.MM7SubmitRes;
import com.huawei.mm7.vasp.service.MM7Sender;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.log4j.Logger;

public class CopyOfVaspSendTestTemp {
	private static Logger _log=Logger.getLogger(CopyOfVaspSendTestTemp.class);
	/**
	 * Loaded once when the class is initialised and shared by testV and main.
	 */
	private static CompositeConfiguration conf = AppConfig.getConfig();
	
	public void testV(){
		_log.info("*****mm7selfVersion:"+conf.getString("mm7selfVersion")+"addMid********");
	}
	public static void main(String[] args) {
		CopyOfVaspSendTestTemp vstt = new CopyOfVaspSendTestTemp();
		_log.info("Step0:read mm7self.properties testing...");
		vstt.testV();
		_log.info("Step1:mm7协议以及彩信中心，SP等服务端口和IP配置等...");
		MM7Config mm7Config = new MM7Config("./config/mm7Config.xml");
		// The sender is later built from this same object, so it carries both the protocol file
		// and the connection file.
		mm7Config.setConnConfigName("./config/ConnConfig.xml");
			try {
				_log.info("Step1_1:　构造待发送消息等...");
				MM7SubmitReq req = new MM7SubmitReq();
				SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss");
				// When the key is absent, the transaction ID falls back to "1000000"; likewise
				// chargedParty falls back to 4 at the next getByte.
				String transactionId = conf.getString("transactionId","1000000");
				String receiver1 = conf.getString("receiver1");
				String vasId = conf.getString("vasId");
				String vaspId = conf.getString("vaspId");
				String serviceCode =  conf.getString("serviceCode");
				String senderAddress = conf.getString("senderAddress");
				byte chargedParty = conf.getByte("chargedParty",(byte) 4);
				String jpgFileFullName=conf.getString("jpgFileFullName");
				String midFileFullName=conf.getString("midFileFullName");
				req.setTransactionID(transactionId);
				req.addTo(receiver1);
				req.setVASID(vasId);
				req.setVASPID(vaspId);
				req.setServiceCode(serviceCode);
				req.setSenderAddress(senderAddress);
				String subjectText = "MMS测试Test";
				req.setSubject(subjectText);
				// The first receiver is also the charged party ID.
				req.setChargedPartyID(receiver1);
				req.setChargedParty(chargedParty);
				req.setDeliveryReport(true);
				//goto add subcontent
				_log.info("Step1_2:创建多个消息内容体并添加到多媒体消息对象中...");
				MMContent mc = new MMContent();
				mc.setContentType(MMConstants.ContentType.MULTIPART_MIXED);
				mc.setContentID("mm7Test");
				String ss="huhu彩信中文内容测试，看到就正常。test";
				byte[] bb = null;
				// Encoded as GBK to match the charset set on the text part; an unsupported
				// encoding ends in the catch below.
				bb=ss.getBytes("GBK");
				InputStream is = new ByteArrayInputStream(bb);//byte array to InputStream to subcontent
						
				//start test add subcontent
				MMContent mc1 = MMContent.createFromStream(is);
				mc1.setContentType(MMConstants.ContentType.TEXT);
				mc1.setContentID("texta");
				mc1.setCharset("GBK");
				mc.addSubContent(mc1);
				
				MMContent mc2 = MMContent.createFromFile(jpgFileFullName);	
				mc2.setContentType(MMConstants.ContentType.JPEG); 
				mc2.setContentID("1jpg");
				mc.addSubContent(mc2);				
				
				MMContent mc3 = MMContent.createFromFile(midFileFullName);
				mc3.setContentID("1.mid");
				mc3.setContentType(MMConstants.ContentType.MIDI); 		 
				mc.addSubContent(mc3);			
				_log.info("Step1_3:将多媒体内容添加到消息对象中...");
				req.setContent(mc);
							
				
			_log.info("Step2:创建发送线程MM7Sender实例...");
            MM7Sender sender = new MM7Sender(mm7Config);
            MM7RSRes mmsResponse;
			
			
				// send request to server						

				_log.info("**Step3:beforeSendReq:"+req.toString());
				mmsResponse = sender.send(req);
				_log.info("**respFromServer:"+mmsResponse.toString());
				// Only an MM7SubmitRes is logged field by field; any other MM7RSRes is logged with
				// only its status code and text.
				if (mmsResponse instanceof MM7SubmitRes)
					{					
					MM7SubmitRes submitResp = (MM7SubmitRes) mmsResponse;
					_log.info("**RightMessage:"+submitResp.toString());
					_log.info("***submitResp=version:"+submitResp.getMM7Version()+
							",seq:"+submitResp.getTransactionID()+
							",msgID:"+submitResp.getMessageID()+
							",statusDetail:"+submitResp.getStatusDetail()+
							",statuscode:"+submitResp.getStatusCode()+
							",statusText="+submitResp.getStatusText());
					}
				else {
					_log.info("WrongMessage!statuscode="+mmsResponse.getStatusCode()+
							"statusText="+mmsResponse.getStatusText());
				}
			}catch (Exception e) {
				// The error is printed twice, once as a stack trace and once through System.out.
				e.printStackTrace();
			System.out.println(e);
		}

	}
}
