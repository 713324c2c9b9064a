/*
 * Sends images to an OCR service and fetches recognition results from the ISRP server; it also
 * encodes and decodes strings through DesEncrypt. Addresses come from IsrpUtil's static settings,
 * and every HTTP call goes through a single BaseProcess instance. Callers pass in a StringBuffer,
 * and messages and results are appended to it. synImageRec returns that buffer's whole content,
 * while the other methods return a map, a string or a numeric status.
 */
package mp.isrpapi;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mp.constant.IsrpConstant;
import mp.constant.UrlConstant;
import mp.model.IsrpResult;
import mp.tools.DesEncrypt;
import mp.tools.StringUtil;

import org.apache.log4j.Logger;

/**
 * ISRP对外接口
 * <p/>
 *  1.同步图像识别
 *  2.异步图像识别
 *  3.获取异步图像识别结果
 */
public class IsrpRecApi extends BaseApi {

    private static Logger logger = Logger.getLogger("IsrpApi");

    private BaseProcess baseProcess = new BaseProcess();

    /**
     * 同步图像识别
     *
     * @param filePath
     * @return
     */
    public String synImageRec(String filePath,String ocrType,String templateId,StringBuffer resp) {
        File file = new File(filePath);
        // A missing file returns an empty string and leaves resp unchanged.
        if (!file.exists()) {
            logger.error("文件不存在！" + filePath);
            return "";
        }
        // 构造ocr请求
        if(ocrType.equals(IsrpConstant.OCR_TYPE_O)){//要素
            // Only OCR_TYPE_O maps to Factor; any other value, including T, becomes Template. A
            // null ocrType throws here.
            ocrType = "Factor";
        }else{//模板
            ocrType = "Template";
        }
        // Example: for file D:/a/b.jpg, template 12 and type O, the URL ends in
        // /mpOcrRec/imgBillRec?imgName=b.jpg&template=12&recognizeType=Factor.
        String url = IsrpUtil.getOcrServerURL() +
                "/mpOcrRec/imgBillRec?" +
                "imgName="+ file.getName() +
                "&template="+ templateId +
                "&recognizeType="+ ocrType;

        String recResult = baseProcess.httpRec(url,filePath);
        // resp may already hold text, so the return value is that earlier text followed by the
        // result.
        resp.append(recResult );
        return resp.toString();
    }

    /**
     * 获取交易的识别结果
     * @param busiId 交易ID
     * @param resp 返回的提示信息
     * @return
     */
    public Map<String,String> asyGetRecResult(String busiId,StringBuffer resp) {
        if(StringUtil.isEmpty(busiId)){
            resp .append( "交易ID不能为空！");
            return null;
        }
        Map<String,String > textMap = new HashMap<String, String>();
        textMap.put("bussinessId",busiId);
        String urlStr = IsrpUtil.getIsrpURL()+UrlConstant.URL_REC_VALUE;
        StringBuffer respt = new StringBuffer();
        Boolean ret = baseProcess.httpSend(urlStr,textMap,respt);
        if(ret){
            IsrpResult result = JSON.parseObject(respt.toString(),IsrpResult.class);
            if(result==null){
                resp.append("服务器端返回内容为空！");
                return null;
            }
            // A null reason ID throws here. A successful reply with no obj also returns null, so
            // callers must read resp to tell it apart from a failure.
            if(result.getReasonId().equals(IsrpConstant.SUCCESS) ){
                resp.append("交易识别结果获取成功！");
                if( result.getObj() != null ){
                    return (Map<String,String> )result.getObj();
                }
                return null  ;
            }else{
                resp.append(result.getMsg());
                return null ;
            }
        }
        // Reached when httpSend returns false; whatever it put in respt is appended after the
        // message.
        resp.append("连接异常。" + respt.toString());
        return null ;
    }


    /**
     * 异步图像识别
     *
     * @param imageId
     * @return
     */
    public String imageRecById(String imageId,String ocrType,String templateId,StringBuffer resp) {
        if(ocrType.equals(IsrpConstant.OCR_TYPE_O)){//要素
            ocrType = "Factor";
        }else{//模板
            ocrType = "Template";
        }
        // The large-image address for imageId and the current user goes to BaseProcess together
        // with the OCR URL; unlike in synImageRec, the OCR URL here has no imgName.
        String urlParam = IsrpUtil.getIsrpURL() + UrlConstant.URL_FILE +
                "?imageId=" + imageId +
                "&imageDisType="+ IsrpConstant.IMG_DIS_TYPE_O +
                "&userId="+ IsrpUtil.getUserId();

        String recUrl = IsrpUtil.getOcrServerURL() +
                "/mpOcrRec/imgBillRec?" +
                "template="+ templateId +
                "&recognizeType="+ ocrType;

        return baseProcess.httpRec(urlParam,recUrl,resp);
    }



    /**
     * 编码
     * @param info
     * @param resp
     * @return
     */
    public int encoderInfo(String info,StringBuffer resp) {
        // Always returns 0.
        resp.append(new DesEncrypt().encrypt(info));
        return 0;
    }

    /**
     * 解码
     * @param info
     * @param resp
     * @return
     */
    public int decoderToInfo(String info, StringBuffer resp) {
        try {
            // A RuntimeException from decrypting appends its message in place of the result, and
            // the method returns 1.
            resp.append(new DesEncrypt().decrypt(info));
        } catch (RuntimeException e) {
            resp.append(e.getMessage());
            return 1;
        }
        return 0;
    }


}
