/*
 * Static helpers for truncating, clamping and parsing; each parse method returns 0 instead of
 * throwing on null or malformed input.
 */
package common;

import java.util.StringTokenizer;

public class FUNCTIONS {
	/**
	 * Cuts toward zero at three decimals: 1.23456 gives 1.234 and -1.23456 gives -1.234.
	 */
	public static double to3keta(double d) {
		return (double)((int) (d * 1000)) / 1000;
	}
	
	/**
	 * The upper bound is passed before the lower one.
	 */
	public static int toLimit(int value, int high, int low) {
		if (value > high) {
			return high;
		} else if (value < low) {
			return low;
		} else {
			return value;
		}
	}
	public static String extString(String s) {
		if (s == null) {
			return "";
		}
		return s;
	}
	
	public static String extNextToken(StringTokenizer st) {
		if (st.hasMoreElements()) {
			return st.nextToken();
		}
		return "";
	}
	
	public static double extParseDouble(String str) {
		double d = 0;
		try {
			if (str == null || str.length() == 0) {
				return d;
			}
			d = Double.parseDouble(str);
		} catch (Exception e) {
			return d;
		}
		return d;
	}
	
	/**
	 * Goes through the double parser, so "12.9" gives 12.
	 */
	public static long extParseLong(String str) {
		long d = 0;
		try {
			d = (long) extParseDouble(str);
		} catch (Exception e) {
			return d;
		}
		return d;
	}
	
	/**
	 * Parsing as float first lets "3.7" give 3.
	 */
	public static int extParseInt(String str) {
		int d = 0;
		try {
			// 小数点以下切り捨て
			float ds = Float.parseFloat(str);
			d = (int) ds;
		} catch (Exception e) {
			return d;
		}
		return d;
	}
	
	/**
	 * Any object that is not an Integer, null included, gives 0.
	 */
	public static int extParseInt(Object o) {
		int d = 0;
		try {
			d = ((Integer) o).intValue();
		} catch (Exception e) {
			return d;
		}
		return d;
	}

	
	
}
