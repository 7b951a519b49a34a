/*
 * Submits the same kind of multimedia message as its sibling class, but sets content types as MIME
 * strings or an MMContentType. It reads the SMIL bytes itself through readFromFile instead of the
 * library's file loader. main logs the configured version via testV, loads the MM7 XML
 * configuration and fills the header fields from the static configuration. It then assembles a
 * multipart/related body from SMIL, JPEG and MIDI parts, sends it, and logs the reply according to
 * its response type. A failed SMIL read does not stop the send, because that part is attached with
 * no bytes.
 */
package example;

import cn.teltetix.gzOffice.config.AppConfig;

import com.huawei.mm7.vasp.conf.MM7Config;
import com.huawei.mm7.vasp.message.MM7RSRes;
import com.huawei.mm7.vasp.message.MM7SubmitReq;
import com.huawei.mm7.vasp.message.MM7SubmitRes;
import com.huawei.mm7.vasp.service.MM7Sender;
import com.huawei.mm7.vasp.common.MMContent;
import com.huawei.mm7.vasp.common.MMContentType;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.log4j.Logger;

/**
 * Same send flow as VaspSendTestTemp, but built with plain string content types and SMIL bytes
 * loaded directly.
 */
public class VaspSendTestTempSmil {
    private static Logger _log = Logger.getLogger(VaspSendTestTempSmil.class);
    // 取得配置 
    private static CompositeConfiguration conf = AppConfig.getConfig();

    /**
     * Logs only the configured mm7selfVersion value, as a check that the properties loaded before
     * the send flow starts.
     */
    public void testV() {
        _log.info("*****mm7selfVersion:" + conf.getString(
                "mm7selfVersion") + "addMid********");
    }

    public static void main(String[] args) {

        VaspSendTestTempSmil vstt = new VaspSendTestTempSmil();
        _log.info("Step0:read mm7self.properties testing001...");
        vstt.testV();
        _log.info(
                "Step1:mm7协议以及彩信中心，SP等服务端口和IP配置等...");
        // A failure while loading these XML files happens outside the try, so it ends main with an
        // uncaught exception. The connection file name has to be set before the MM7Sender below is
        // created from this config.
        MM7Config mm7Config = new MM7Config("./config/mm7Config.xml");
        mm7Config.setConnConfigName("./config/ConnConfig.xml");
        try {
            _log.info("Step1_1:　构造待发送消息等...");
            MM7SubmitReq submit = new MM7SubmitReq();
            new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss");
            // 流水号
            String transactionId = conf.getString(
                    "transactionId", "1000000");
            // Only transactionId has a fallback value (1000000). These keys pass no default, so an
            // absent entry surfaces only when its value is used.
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
            String subjectText = "MMS测试Test";
            submit.setSubject(subjectText);
            // 接收方MSISDN+"/TYPE=PLMN"，其中type是PLMN
            submit.setChargedPartyID(receiver1);
            submit.setChargedParty((byte) 4);
            submit.setDeliveryReport(true);
            _log.info("Step1_2:创建多个消息内容体并添加到多媒体消息对象中...");
            MMContent content = new MMContent();
            // 创建complex消息内容体，必选的
            content.setContentType("multipart/related");
            content.setContentID("smil1.smil");
            // 构造smil部分
            MMContent mmc = new MMContent();
            byte[] data = null;
            // An IOException is caught right here rather than in the outer catch. data becomes a
            // zero-length array, the SMIL part is still attached, and the message goes out with an
            // empty presentation.
            try {
                data = readFromFile(smilFileFullName);
            } catch (IOException e) {
                data = new byte[0];
                e.printStackTrace();
            }
            mmc.setData(data);
            // The SMIL type is wrapped in an MMContentType, while the root, image and audio parts
            // are given plain MIME strings. MMContent accepts both forms.
            mmc.setContentType(new MMContentType(
                    "application/smil"));
            mmc.setContentID("smil1.smil");
            content.setPresentionContent(mmc);
            // 加到content中
            content.addSubContent(mmc);

            // 构造图片部分
            MMContent sub2 = null;
            // The image and audio parts are loaded outside the inner try. Any exception from
            // createFromFile therefore reaches the outer catch, and nothing is sent.
            sub2 = MMContent.createFromFile(jpgFileFullName);
            sub2.setContentType("image/jpeg");
            // 1.jpg and sample.mid are each used as both content ID and location, the names by
            // which these parts are addressed inside the related multipart.
            sub2.setContentID("1.jpg");
            sub2.setContentLocation("1.jpg");
            content.addSubContent(sub2);

            // 第三部分
            MMContent sub3 = null;
            sub3 = MMContent.createFromFile(midFileFullName);
            sub3.setContentID("sample.mid");
            sub3.setContentType("audio/midi");
            sub3.setContentLocation("sample.mid");
            content.addSubContent(sub3);

            _log.info("Step1_3:将多媒体内容添加到消息对象中...");
            submit.setContent(content);

            _log.info("Step2:创建发送线程MM7Sender实例...");
            // 创建发送线程
            MM7Sender mm7Sender = new MM7Sender(mm7Config);
            // The whole request is logged before sending, so the header and parts that went out
            // can be matched against the server's reply.
            _log.info("**Step3:beforeSendReq:" +
                    submit.toString());
            // 发送请求，并接收后台的返回
            MM7RSRes rsRes = mm7Sender.send(submit);
            _log.info("**respFromServer:" +
                    rsRes.toString());

            // Only an MM7SubmitRes is cast and logged with message ID, version and status detail.
            // Any other response type is logged with just its status code and text.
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
            // Any exception left after the SMIL fallback lands here. It is printed twice, once to
            // standard error and once to standard output, and main then returns normally.
            e.printStackTrace();
            System.out.println(e);
        }

    }

    // 读取文件
    public static byte[] readFromFile(String file_name)
            throws IOException {
        // Sizes the buffer from available(), passes it to a single read call, and returns it
        // whole. The stream is closed by try-with-resources even when read throws. An IOException
        // from opening or reading goes to the caller, which in main replaces the result with an
        // empty array.
        try (FileInputStream fin = new FileInputStream(file_name)) {
            byte[] buf = new byte[fin.available()];
            fin.read(buf);
            return buf;
        }
    }
}
