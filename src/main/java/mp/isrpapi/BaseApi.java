/*
 * Base for API classes; checkValid reports whether IsrpUtil currently holds a non-empty token.
 */
package mp.isrpapi;

import mp.tools.StringUtil;

public abstract class BaseApi {
	
	/**
	 * 检查init
	 * @return
	 */
	protected boolean checkValid() {		
		String token = IsrpUtil.getToken();
		if(StringUtil.isEmpty(token)) {
			return false;
		}
		return true;
	}
	
}
