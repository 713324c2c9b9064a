/*
 * Configures log4j from log4j.properties on the classpath when init() is called.
 */
package mp.isrpapi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

public class InitLog4jProperties {
    private String Log4jP = "log4j.properties";
    public void init(){
        initLog4jProperties();
    }
    private void initLog4jProperties(){
        // If log4j.properties is not on the classpath, getResource returns null and getFile throws
        // a NullPointerException.
        String path = this.getClass().getClassLoader().getResource(Log4jP).getFile();
        // 判断是在开发环境 还是打包后 使用不同的读取方式
        if( new File(path).exists() ){
            // 开发环境 文件形式读取log4j
            PropertyConfigurator.configure(path);
            System.out.println("未打包时读取配置");
            return;
        }
        // 打包读取方式 流形式
        InputStream log4jInputStream = this.getClass().getClassLoader().
                getResourceAsStream(Log4jP);
        // Inside a packaged jar the resource path names no real file, so the exists check fails
        // and the properties are read from the stream instead.
        Properties props = new Properties();
        try {
            props.load(log4jInputStream);
            PropertyConfigurator.configure(props);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream whether loading worked or not; a load error is
            // only printed, and log4j is left unconfigured.
            try {
                if(log4jInputStream != null){
                    log4jInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
