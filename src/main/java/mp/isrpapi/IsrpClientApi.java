package mp.isrpapi;

import java.util.List;

import mp.model.FileElementModel;
import mp.model.InitModel;
import mp.model.IsrpResult;
import mp.model.TxnElementModel;
import mp.tools.StringUtil;

public abstract class IsrpClientApi {

    /**
     * 登陆
     * @param userId 用户Id
     * @param password 密码
     * @param groupName 组名
     * @param groupIP  ip
     * @param groupPort ISRP服务器的端口
     * @param organNo 机构号
     * @return
     */
    public abstract IsrpResult loginIsrp(String userId,String password,String groupName,String groupIP,String groupPort,String organNo);

    /**
     * 退出登陆
     * @return
     */
    public abstract String logoutIsrp(String token);

    /**
     * 查询目录结构和交易信息
     * @param token
     * @param txnModel
     * @return
     */
    public abstract IsrpResult getTreeJSON(InitModel token,String txnModel);

    /**
     * 按补录日期查询交易信息
     * @param errorTxnType
     * @param txnModel
     * @return
     */
    public abstract IsrpResult queryTxnNoByCreateDate(String errorTxnType,TxnElementModel txnModel);


    /**
     * 获取交易或批次节点配置信息
     * @param token
     * @param txnInfo 交易流水号或批次号
     * @param userId 用户ID
     * @return
     */
    public abstract String getTemplateXml(InitModel token,String txnInfo,String userId);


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
     * @param fileName 文件名
     * @param filePath 文件服务器地址
     * @return
     */
    public abstract IsrpResult downLoadFile(String fileName,String filePath);

    /**
     * 下载小图
     * @param uUId 小图uuid
     * @param filePath 小图服务URL
     * @return
     */
    public abstract IsrpResult downLoadSmallImg(String uUId,String filePath);

    /**
     * 下载大图水印
     * @param token
     * @param uuId
     * @param type
     * @param filePath
     * @return
     */
    public abstract IsrpResult downLoadWaterImg( InitModel token,String uuId,String type,String filePath);

    /**
     * 交易序号或交易全模型不能为空
     * @param txnModel
     * @return
     */
    protected boolean txnModelVal(TxnElementModel txnModel) {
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
