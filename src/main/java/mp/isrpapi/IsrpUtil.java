/*
 * Keeps process-wide connection settings and session state in static fields: server addresses,
 * application number, local work folder, token, user ID, file size and socket port. init
 * normalises the base URL and the work path. The protected setters let classes in this package
 * store values such as the token, and API classes like BaseApi and IsrpRecApi read them through
 * the getters.
 */
package mp.isrpapi;

public class IsrpUtil {

    private static String isrpURL = "http://localhost:8080/isrp";
    private static String ocrServerURL = "http://localhost:8090/OcrWebPlat";
    private static String slicesServerURL = "";
    private static String appNo = "";
    private static String localWorkPath = "D:/ImagePool/downTemp/";
    private static String token = "";
    private static String userId = "";
    private static String fileSize = "1024";
    private static String socketPort = null;
    /**
     * The private constructor stops instances from being made; all access is static.
     */
    private IsrpUtil(){

    }

    protected static void init(String isrpUrl,String userAppno,String localPath){
        if(isrpUrl.endsWith("/")) {
            isrpURL = isrpUrl.substring(0,isrpUrl.length()-1);
        } else {
            isrpURL = isrpUrl;
        }
        // Backslashes become forward slashes and a trailing slash is added if missing: C:\tmp\img
        // becomes C:/tmp/img/.
        localPath = localPath.replace("\\","/");
        if(!localPath.endsWith("/")){
            localWorkPath = localPath + "/";
        }else {
            localWorkPath = localPath;
        }
        appNo = userAppno;
    }

    public static String getIsrpURL() {
        return isrpURL;
    }

    public static String getOcrServerURL() {
        return ocrServerURL;
    }

    public static String getSlicesServerURL() {
        return slicesServerURL;
    }

    public static String getAppNo() {
        return appNo;
    }

    protected static void setAppNo(String appNo) {
        IsrpUtil.appNo = appNo;
    }

    public static String getLocalWorkPath() {
        return localWorkPath;
    }

    public static String getToken() {
        return token;
    }

    protected static void setToken(String token) {
        IsrpUtil.token = token;
    }

    protected static String getUserId() {
        return userId;
    }

    protected static void setUserId(String userId) {
        IsrpUtil.userId = userId;
    }

    public static void setOcrServerURL(String ocrServerURL) {
        IsrpUtil.ocrServerURL = ocrServerURL;
    }

    protected static String getFileSize() {
        return fileSize;
    }

    protected static void setFileSize(String fileSize) {
        IsrpUtil.fileSize = fileSize;
    }

    protected static void setSlicesServerURL(String slicesServerURL) {
        IsrpUtil.slicesServerURL = slicesServerURL;
    }

    public static String getSocketPort() {
        return socketPort;
    }

    protected static void setSocketPort(String socketPort) {
        IsrpUtil.socketPort = socketPort;
    }
}
