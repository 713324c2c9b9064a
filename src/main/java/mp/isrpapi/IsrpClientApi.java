package mp.isrpapi;

import java.util.List;

import mp.model.FileElementModel;
import mp.model.InitModel;
import mp.model.IsrpResult;
import mp.model.TxnElementModel;
import mp.tools.StringUtil;

/**
 * Subclasses implement the ISRP client operations. The two validators below return true when input
 * is invalid, not when it passes.
 */
public abstract class IsrpClientApi {

    /**
     * 登陆
     * @param userId 用户Id
     * @param appCheck 密码
     * @param organNo 机构号
     * @param leganNo 法人号
     * @param appNo 应用号
     * @param oprId 操作员号
     * @return
     */
    public abstract IsrpResult loginIsrp(String userId,String appCheck,String organNo,String leganNo,String appNo,String oprId);

    /**
     * 退出登陆
     * @return
     */
    public abstract String logoutIsrp(String token);

    /**
     * 查询目录结构和交易信息
     * @param token
     * @param txnType
     * @return
     */
    public abstract IsrpResult getTreeJSON(InitModel token,String txnType);

    /**
     * 按补录日期查询交易信息
     * @param token
     * @param txnModel
     * @return
     */
    public abstract IsrpResult queryTxnNoByCreateDate(String token,TxnElementModel txnModel);


    /**
     * 获取交易或批次节点配置信息
     * @param token
     * @param modelCode 内容模型代码
     * @param fileModelCode 文档模型代码
     * @return
     */
    public abstract String getTemplateXml(InitModel token,String modelCode,String fileModelCode);


    /**
     * 查询批次信息
     * @param token
     * @param txnModel
     * @return
     */
    public abstract IsrpResult queryBatch(InitModel token, TxnElementModel txnModel);

    /**
     * 创建批次
     * @param token
     * @param txnModel
     * @param fileModels
     * @return
     */
    public abstract IsrpResult createBatch(InitModel token,TxnElementModel txnModel,List<FileElementModel> fileModels);

    /**
     * 删除批次
     * @param token
     * @param txnModel
     * @return
     */
    public abstract IsrpResult deleteBatch(InitModel token,TxnElementModel txnModel);

    /**
     * 更新批次
     * @param token
     * @param txnModel
     * @param fileModels
     * @return
     */
    public abstract IsrpResult updateBatch(InitModel token,TxnElementModel txnModel,List<FileElementModel> fileModels);

    /**
     * 下载全路径图片
     * @param downloadUrl 下载URL
     * @param localPath 本地下载路径
     * @return
     */
    public abstract IsrpResult downLoadFile(String downloadUrl,String localPath);

    /**
     * 下载小图
     * @param downloadUrl 小图下载URL
     * @param localPath 本地下载路径
     * @return
     */
    public abstract IsrpResult downLoadSmallImg(String downloadUrl,String localPath);

    /**
     * 下载大图水印
     * @param token
     * @param downloadUrl
     * @param localPath
     * @param batchModelCode
     * @return
     */
    public abstract IsrpResult downLoadWaterImg( InitModel token,String downloadUrl,String localPath,String batchModelCode);

    /**
     * 交易序号或交易全模型不能为空
     * @param txnModel
     * @return
     */
    protected boolean txnModelVal(TxnElementModel txnModel) {
        // Returns true for rejection: a null model, or any of batchVersion, appNo, createDate or
        // txnNo empty. All four must be non-empty for false.
        if(txnModel==null
                ||StringUtil.isEmpty(txnModel.getBatchVersion())
                ||StringUtil.isEmpty(txnModel.getAppNo())
                ||StringUtil.isEmpty(txnModel.getCreateDate())
                ||StringUtil.isEmpty(txnModel.getTxnNo())
                ){
            return true;
        }
        return false;
    }

    /**
     * 验证token
     * @param tokenModel
     * @return
     */
    protected boolean tokenVal(InitModel tokenModel) {
        // Returns true for rejection when the model is null or any of these seven fields is empty:
        // token, groupName, groupIP, groupPort, oprId, leganNo, organNo.
        if(tokenModel==null
                ||StringUtil.isEmpty(tokenModel.getToken())
                ||StringUtil.isEmpty(tokenModel.getGroupName())
                ||StringUtil.isEmpty(tokenModel.getGroupIP())
                ||StringUtil.isEmpty(tokenModel.getGroupPort())
                ||StringUtil.isEmpty(tokenModel.getOprId())
                ||StringUtil.isEmpty(tokenModel.getLeganNo())
                ||StringUtil.isEmpty(tokenModel.getOrganNo())){
            return true;
        }
        return false;
    }
}
