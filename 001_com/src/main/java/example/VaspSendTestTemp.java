/*
 * Builds one multimedia message from local SMIL, image and audio files, submits it over MM7 and
 * logs the reply. Settings come from the static configuration object, which is read once when the
 * class initializes and is shared by testV and main. main first logs a version key through testV.
 * It then loads the two MM7 XML configuration files, fills the submit request and its multipart
 * content, and sends it through an MM7Sender built from that configuration. Any exception thrown
 * inside the try block is printed, and main then returns normally.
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

import java.text.SimpleDateFormat;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.log4j.Logger;

public class VaspSendTestTemp {
    private static Logger _log = Logger.getLogger(VaspSendTestTemp.class);
    // 取得配置 
    private static CompositeConfiguration conf = AppConfig.getConfig();

    /**
     * Logs only the configured mm7selfVersion value, which shows whether the properties were read
     * before anything is sent.
     */
    public void testV() {
        _log.info("*****mm7selfVersion:" + conf.getString(
                "mm7selfVersion") + "addMid********");
    }

    public static void main(String[] args) {
        VaspSendTestTemp vstt = new VaspSendTestTemp();
        _log.info("Step0:read mm7self.properties testing...");
        vstt.testV();
        _log.info(
                "Step1:mm7协议以及彩信中心，SP等服务端口和IP配置等...");
        // This object is built outside the try, so an exception from loading either XML file
        // leaves main uncaught instead of reaching the printing catch below. The connection file
        // name must be set before MM7Sender is constructed from this object at the send step.
        MM7Config mm7Config = new MM7Config("./config/mm7Config.xml");
        mm7Config.setConnConfigName("./config/ConnConfig.xml");
        try {
            _log.info("Step1_1:　构造待发送smilTest消息等...");
            MM7SubmitReq submit = new MM7SubmitReq();
            new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss");
            // 流水号
            String transactionId = conf.getString(
                    "transactionId", "1000000");
            // Unlike transactionId, which falls back to 1000000 when its key is absent, these
            // lookups pass no default. A missing key therefore only shows up later, when the
            // request header or a file part is built from its value.
            String receiver1 = conf.getString(
                    "receiver1");
            String vasId = conf.getString(
                    "vasId");
            String vaspId = conf.getString(
                    "vaspId");
            String serviceCode = conf.getString(
                    "serviceCode");
            String senderAddress = conf.getString(
                    "senderAddress");
            conf.getByte(
                    "chargedParty", (byte) 4);
            String jpgFileFullName = conf.getString(
                    "jpgFileFullName");
            String midFileFullName = conf.getString(
                    "midFileFullName");
            String smilFileFullName = conf.getString(
                    "smilFileFullName");
            // 扩展里面增加流水号：
            submit.setTransactionID(transactionId);
            // 接收方MSISDN+"/TYPE=PLMN"，其中type是PLMN
            submit.addTo(receiver1);
            // 设置vasid
            submit.setVASID(vasId);
            // 设置vaspid
            submit.setVASPID(vaspId);
            // 设置运营商指定的业务码
            submit.setServiceCode(serviceCode);
            // 发送方的MSISDN+"/TYPE=PLMN"，其中type是PLMN
            submit.setSenderAddress(senderAddress);
            String subjectText = "amr测试Test";
            submit.setSubject(subjectText);
            // 接收方MSISDN+"/TYPE=PLMN"，其中type是PLMN
            submit.setChargedPartyID(receiver1);
            submit.setChargedParty((byte) 4);
            submit.setDeliveryReport(true);
            _log.info("Step1_2:创建多个消息内容体并添加到多媒体消息对象中...");
            // The root part is multipart/related and takes the same content ID as the SMIL part.
            // The SMIL part is set as the presentation and also added to the list, and the image
            // and audio parts follow in that order.
            MMContent content = new MMContent();
            // 创建complex消息内容体，必选的
            content.setContentType(MMConstants.ContentType.MULTIPART_RELATED);
            content.setContentID("smil1.smil");

            // 构造smil部分
            MMContent sub0 = null;
            sub0 = MMContent.createFromFile(smilFileFullName);

            sub0.setContentType(MMConstants.ContentType.SMIL);
            sub0.setContentID("smil1.smil");
            content.setPresentionContent(sub0);
            // 加到content中
            content.addSubContent(sub0);

            // 构造图片部分
            MMContent sub2 = null;
            sub2 = MMContent.createFromFile(jpgFileFullName);
            sub2.setContentType(MMConstants.ContentType.GIF);
            // The content ID and the location are given the same name, and that is the name by
            // which this part is addressed inside the related multipart.
            sub2.setContentID("30.gif");
            sub2.setContentLocation("30.gif");
            content.addSubContent(sub2);

            // 第三部分
            MMContent sub3 = null;
            sub3 = MMContent.createFromFile(midFileFullName);
            sub3.setContentID("turan.amr");
            sub3.setContentType(MMConstants.ContentType.AMR);
            sub3.setContentLocation("turan.amr");
            content.addSubContent(sub3);

            _log.info("Step1_3:将多媒体内容添加到消息对象中...");
            submit.setContent(content);

            _log.info("Step2:创建发送线程MM7Sender实例...");
            // 创建发送线程
            MM7Sender mm7Sender = new MM7Sender(mm7Config);
            // The full request is logged before sending, so the exact header and parts that went
            // out can be compared with the server's reply.
            _log.info("**Step3:beforeSendReq:" +
                    submit.toString());
            // 发送请求，并接收后台的返回
            MM7RSRes rsRes = mm7Sender.send(submit);
            _log.info("**respFromServer:" +
                    rsRes.toString());

            // send is typed to the general response. Only an MM7SubmitRes carries a message ID and
            // MM7 version, so any other response type logs just its status code and text.
            if (rsRes instanceof MM7SubmitRes) {
                MM7SubmitRes submitRes = (MM7SubmitRes) rsRes;
                _log.info("**RightMessage:" +
                        submitRes.toString());
                // 得到发送的返回
                _log.info("***submitResp=version:" +
                        submitRes.getMM7Version() + ",seq:" +
                        submitRes.getTransactionID() +
                        ",msgID:" + submitRes.getMessageID() +
                        ",statusDetail:" + submitRes.getStatusDetail() + ",statuscode:" +
                        submitRes.getStatusCode() + ",statusText=" + submitRes.getStatusText());
            } // 其他的消息
            else {
                _log.info("WrongMessage!statuscode=" +
                        rsRes.getStatusCode() + "statusText=" + rsRes.getStatusText());
            }

        } catch (Exception e) {
            // Exceptions from configuration lookups, file loading, request building or sending all
            // land here. Each is printed to standard error and to standard output, and main ends
            // normally.
            e.printStackTrace();
            System.out.println(e);
        }

    }

}
