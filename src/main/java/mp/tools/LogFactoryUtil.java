/*
 * Hands out log4j loggers that each also write to their own daily rolling file named after the
 * logger. The first call for a name attaches that appender; later calls find it by name and return
 * the logger as is.
 */
package mp.tools;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;

public class LogFactoryUtil {

	public static Logger getLogger(String className) {
		Logger logger = Logger.getLogger(className);
		if (logger.getAppender(className) != null) {
			return logger;
		}
		try {
			String conversionPattern = null;
			String commonConversionPattern = null;
			// commonConversionPattern is set to null just above, so the fixed pattern is the one
			// used.
			if (commonConversionPattern == null
					|| "".equals(commonConversionPattern.trim())) {
				conversionPattern = "[%-5p][%t] [%d{yy-MM-dd HH:mm:ss}] [%C{3}] -- (%m)%n";
			} else {
				conversionPattern = commonConversionPattern;
			}

			String commondatePattern = null;
			String datePattern = "'.'yyyy-MM-dd";
			if (commondatePattern != null && !"".equals(commondatePattern.trim())) {
				datePattern = commondatePattern;
			} else {
				datePattern = "'.'yyyy-MM-dd";
			}
			
			String homeDir = null;
			
			// Relative to the working directory; className mp.Foo gives logs/mp.Foo.log.
			String fileName = "logs/" + className + ".log";
			if (homeDir != null && !"".equals(homeDir.trim())) {
				fileName = homeDir + className + ".log";
			} else {
				fileName = "logs/" + className + ".log";
			}
			
			Layout layout = new PatternLayout(conversionPattern);
			
			DailyRollingFileAppender dailyRollingFileAppender = new DailyRollingFileAppender(
					layout, fileName, datePattern);
			dailyRollingFileAppender.setThreshold(Priority.INFO);
			dailyRollingFileAppender.setName(className);

			logger.addAppender(dailyRollingFileAppender);
		} catch (Exception e) {
			// On failure no appender is attached, so the next call for this name tries again.
			e.printStackTrace();
		}
		return logger;
	}
	
	public static Logger getLogger(String className,boolean AdditivityFlag) {
		Logger logger = getLogger(className);
		// false keeps events from also reaching parent appenders.
		logger.setAdditivity(AdditivityFlag);
		return logger;
	}
	
}
