/*
 * Strips the part-of-speech tag from a "word(POS)" token, splitting at the last "(" so that
 * parentheses inside the word stay with it.
 */
package Common;

public class CKIPTool {
	/**
	 * Token form is "word(POS)"; returns the word part. A token without the "(POS)" part is
	 * returned as it is.
	 */
	public static String getword(String token){
		int pS=token.lastIndexOf("(");
		if(pS>=0 && token.endsWith(")")){
			return token.substring(0, pS);
		}
		return token;
	}
}
