package SMom;

import java.util.Calendar;

public class SMomUtilities
{
	/**
	 * Not synchronized, so concurrent calls may yield the same count.
	 */
	private static long counter = 0;
	public static String vbCrLf = "\r\n";
	
	public static String getTimeStamp() {
		Calendar oCal = Calendar.getInstance();
		return String.valueOf(oCal.getTime());
	};
	
	/*
	 * Returns unique identifier on this Host for generated objects
	 */
	public static String getUniqueIdentifier() {
		// Unique only within one run on this host; the counter restarts at zero with each process.
		return getTimeStamp() + String.valueOf(++counter);
	};
};
