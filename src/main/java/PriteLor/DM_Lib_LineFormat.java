/*
 * Indexes of the fields in a parsed DM record array, and their count.
 */
package PriteLor;

public class DM_Lib_LineFormat {
	static final int FM_SENT = 0;

	static final int FM_DM = 1;

	static final int FM_UA_and_HEAD = 2;

	static final int FM_REP = 3;
	
	static final int size =4;
	
}
