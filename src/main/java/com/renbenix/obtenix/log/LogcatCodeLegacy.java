/*
 * Holds a private routine that either starts logcat writing to a dated .txt file in a given
 * directory or, when logging is off, deletes every .txt file there. The flag method returns false,
 * so the deletion path is the one taken.
 */
package com.renbenix.obtenix.log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 半旧的log相关的代码
 */
public class LogcatCodeLegacy {
	private boolean isLogCatOpen() {
		return false;
	}

	private void createFileForLogcat(File rootPath) {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		if (isLogCatOpen()) {
			try {
				String logname_logcat = sdf.format(d) + ".txt";
				File file_logcat = new File(rootPath, logname_logcat);
				Runtime.getRuntime().exec("logcat -f " + file_logcat.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
				Logger.error("logcat error:" + e.getMessage());
			}
		} else {
			// listFiles returns null for a non-directory or an I/O error, and the loop is then
			// skipped.
			if (rootPath.listFiles() != null) {
				for (File file : rootPath.listFiles()) {
					String name = file.getName();
					try {
						if (name.endsWith(".txt")) {
							file.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
