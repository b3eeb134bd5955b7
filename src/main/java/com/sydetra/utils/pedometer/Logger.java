package com.sydetra.utils.pedometer;

import android.database.Cursor;

import java.io.FileWriter;
import java.util.Date;

/**
 * Logging hooks; the string and cursor variants do nothing.
 */
public abstract class Logger {

	private static final String APP = "Pedometer";
	private static final Date date = new Date();

	private static FileWriter fw;

	public static void log(Throwable ex) {
		log(ex.getMessage());
		for (StackTraceElement ste : ex.getStackTrace()) {
			log(ste.toString());
		}
	}

	public static void log(Cursor c) {
	}

	public static void log(String msg) {
	}

	/* Closes the log writer if one was opened */
	@Override
	protected void finalize() throws Throwable {
		try {
			if (fw != null) {
				fw.close();
			}
		} finally {
			super.finalize();
		}
	}
}
