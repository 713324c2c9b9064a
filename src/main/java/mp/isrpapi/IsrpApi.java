/*
 * Extends BaseApi and keeps a logger and a BaseProcess helper.
 */
package mp.isrpapi;

import org.apache.log4j.Logger;

public class IsrpApi extends BaseApi {
    private static Logger logger = Logger.getLogger("isrpapi");

    private BaseProcess baseProcess = new BaseProcess();

}
