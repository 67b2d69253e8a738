package CysaDex;

import java.io.BufferedReader;
import java.util.ArrayList;

public class TableFileReader {
	/**
	 * Counts every occurrence, so "\"a\"\"b\"" gives 4.
	 */
	public static int countCharInStr(String str,char countchar){
		int count=0;
		int findQuota=str.indexOf(countchar);
		int startFind=0;
		while(findQuota>=startFind && findQuota<str.length()){
			count++;
			startFind=findQuota+1;
			if(startFind<str.length()){
				findQuota=str.indexOf(countchar,startFind);
			}
		}
		return count;
	}
	/**
	 * A field is rejoined, with its commas, while its quote count is odd. An unbalanced field is
	 * reported and left out, which shifts later columns. The outer quotes are stripped and doubled
	 * quotes collapse, so "x,\"a\"\"b\",\"c,d\"" gives [x, a"b, c,d]. Trailing empty fields are
	 * lost to split.
	 */
	public static ArrayList<String> ParseFromCSV(String strLine) throws Exception{
		ArrayList<String> al=new ArrayList<String>();
		String[] tokens = strLine.split("\\,");
        for(int i=0;i<tokens.length;i++){
        	String content=tokens[i];
    		int quotaNum=countCharInStr(content,'"');
    		// rejoin tokens split inside a quoted field
        	while(quotaNum%2>0 && i<tokens.length-1){
        		i++;
        		content=content+","+tokens[i];
        		quotaNum=countCharInStr(content,'"');  
        	}
        	if(quotaNum%2>0){
        		System.out.println("CSV Format Error:"+strLine+"("+quotaNum+")");
        	}
        	else{
        		if(quotaNum>0){
        			int leftQuota=content.indexOf('"');
        			int rightQuota=content.lastIndexOf('"');
        			content=content.substring(leftQuota+1,rightQuota);
        		}
        		content=content.replace("\"\"", "\"");
        		al.add(content);
        	}
        }        	

		return al;
	}
	/**
	 * Returns null at end of input.
	 */
	public static ArrayList<String> ParseCSV(BufferedReader brd) throws Exception{
		String strLine;
		if ((strLine = brd.readLine()) != null) {
			return ParseFromCSV(strLine);
		}else{
			return null;
		}
	}
}
