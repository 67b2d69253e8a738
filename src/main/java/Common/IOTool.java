/*
 * Reads one line of tagged text and breaks it into tokens on ASCII white space and the full-width
 * space.
 */
package Common;

import java.io.BufferedReader;

public class IOTool {
	/**
	 * Reads the next line and splits it on white space and the full-width space, or returns null
	 * at the end of input. An empty or blank line comes back as {""}, so callers can test the
	 * first token.
	 */
	public static String[] readToken(BufferedReader brd) throws Exception{
		String strLine=brd.readLine();
		if(strLine==null){
			return null;
		}
		// The leading spaces are stripped first because split would otherwise give an empty first
		// token; a blank line becomes "" and "".split gives {""}.
		return strLine.replaceFirst("^[\\s　]+", "").split("[\\s　]+");
	}
}
