/*
 * Holds string keys shared by callers of the ISRP interfaces: operation codes sent with requests,
 * and internal keys for map entries, configuration parameters and serial-number prefixes. Every
 * field is public and static but not final, so any class can reassign one, and every later reader
 * then sees the new value.
 */
package mp.constant;

/**
 * @Description OA审批相关系统提供的操作代码
 **/
public class ISRPOperConstant {

    //***************给其他oa系统提供的工具类的操作代码********************//
    public static String OPER_TOKENAPPLY = "001";//OA系统申请TOKEN
    /**
     * This field and the five below it hold "001", the same value as OPER_TOKENAPPLY, so the code
     * on its own does not tell these operations apart.
     */
    public static String OPER_GETFILESTREAM = "001";//OA系统获取URL流式服务
    public static String OPER_GETFILESTRUCT = "001";//OA系统获取URL结构化map形式
    public static String OPER_GETTHUMBFILE = "001";//OA系统获取小图列表
    public static String OPER_EDITTREE = "001";//调用新建接口
    public static String OPER_GETUPLOADPATH = "001";//获取上传文件的路径
    public static String OPER_GETIMAGETYPELIST = "001";//获取ISRP支持的图片格式列表

    /**
     * Each of the four-digit client codes is different from the others, but they are not declared
     * in numeric order: 0002 comes after 0007.
     */
    public static String OPER_CLIENTLOGIN = "0001";//ISRP客户端登录操作代码
    public static String OPER_TXNOPERATE = "0003";//ISRP交易新建、删除、修改接口操作代码
    public static String OPER_GETTHUMBPAGE = "0004";//OA系统获取小图列表
    public static String OPER_GETFILE = "0005";//OA系统获取图像列表
    public static String OPER_FILEOPERATE = "0006";//调用图像新建删除查询接口
    public static String OPER_CLIENTLOGOUT = "0007";//ISRP客户端退出操作代码
    public static String OPER_GETTREE = "0002";//ISRP客户端根据条件查询接口操作代码
    public static String OPER_PREBUSINESS = "0008";//ISRP客户端根据条件查询接口操作代码
    public static String OPER_SAVEBATCHINFO = "0009";//调用新建接口

    /**
     * "999" has three digits like the OA tool codes above but does not match any of them.
     */
    public static String OPER_UPLOADIMAGE = "999";//ocr操作代码
    /*************************************************************/

    //***************ISRP的内部操作代码********************//
    public static String OPER_WHOLETREE = "WHOLE_TREE";//获取整个树目录结构
    public static String OPER_MODELTEMPLATE = "MODEL_TEMPLATE";//获取模板信息
    public static String OPER_SERIALARRAY = "SerialArray";//小图获取图像的序号集
    public static String OPER_BATCHMODEL_NO = "OPER_BATCHMODEL_NO";//储存txnNo的key
    public static String OPER_DOCMODEL_NO = "OPER_DOCMODEL_NO";//文件号
    public static String NODE_MAPPING_INFO="NODE_MAPPING_INFO";//获取配置文件中NODE_MAPPING_INFO参数
    public static String TXN_ELEMENT_MODEL="txnElementModel";
    public static String FILE_ELEMENT_MODEL="fileElementModel";
    public static String OCR_IP ="ocrIp";
    public static String OCR_PORT ="ocrPort";
    public static String WATER_IMG = "waterImg";
    public static String WATER_TEXT = "waterText";
    public static String NODE_FILE_MAPPING_INFO="NODE_FILE_MAPPING_INFO";//文件存储的路径
    public static String P_BUSI_SERIAL = "P";//请求ISRP接口返回的流水号
    public static String R_BUSI_SERIAL = "R";//请求ISRP返回体中的流水号
}
