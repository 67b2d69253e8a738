/*
 * Parses the text output of an external tool one record per call: getFormatLines takes the line
 * the caller already read and pulls more lines from the same reader. Line, sentence and error
 * counters build up in the instance across calls. Callers keep calling until a call returns null,
 * which marks the closing report; only after that do the getters return values instead of null or
 * -1.
 */
package PriteLor;

import java.io.BufferedReader;

public class ReadDM_LibOutput {
	private String name="";
	private  int errorcount=0;
	private  int count=0;
	private  int sentencecount=0;
	private  boolean isEnd=false;
	public boolean isEnd() {
		return isEnd;
	}
	public String getName()
	{
		if(isEnd)
			return name;
		else
			return null;
	}
	public int getErrorCount()
	{
		if(isEnd)
			return errorcount;
		else
			return -1;
	}
	public int getLineCount()
	{
		if(isEnd)
			return count;
		else 
			return -1;
	}
	public int getSetenceCount()
	{
		if(isEnd)
			return sentencecount;
		else 
			return -1;
	}
	public  String[] getFormatLines(String strLine,BufferedReader brd) throws Exception
	{
		String[] lineformat=new String[DM_Lib_LineFormat.size];
		for(int i=0;i<lineformat.length;i++)
			lineformat[i]="";
		count++;
		int fcount=0;
		// \d* also matches the empty string, so a blank or digits-only line returns an array of
		// empty strings, while a run of two or more '=' starts the report.
		if(strLine.matches("\\d*")||strLine.matches("\\={2,}"))
		{
			if(strLine.matches("\\={2,}"))
			{
				// the report section at the end of the output
				while((strLine=brd.readLine())!=null){
					count++;
					if(strLine.matches("\\# of Line \\:\\d+"))
					{
						// For example "# of Line :42" sets name to "42".
						name= strLine.substring(strLine.lastIndexOf(":")+1);
					}
					else if(strLine.matches("\\# of Total format error\\: \\d+"))
					{
						errorcount=Integer.parseInt(strLine.substring(strLine.lastIndexOf(" ")+1));
					}
					else
					{
						System.out.println("Unknown Report:"+strLine);
					}
					
				}
				isEnd=true;
				return null;
			}else
				count++;
			return lineformat;
		}else
		{

			// Gathers lines until end of input or the next blank or digits-only line; that
			// delimiter is consumed here and never returned to the caller.
			do {
				
				if(fcount==0)
					sentencecount++;
				else
					count++;
				// Lines past the fourth are only reported below.
				if(fcount<lineformat.length)
					lineformat[fcount]=strLine;
				
				fcount++;
				if(fcount>lineformat.length)
				{
					System.out.println("Format Error at Line "+count+" : out of 3 line with each sentence");
					System.out.println("Sentence: "+lineformat[DM_Lib_LineFormat.FM_SENT]);
					System.out.println("DM compound: "+lineformat[DM_Lib_LineFormat.FM_DM]);
					System.out.println("Representation: "+lineformat[DM_Lib_LineFormat.FM_REP]);
				}
			} while ((strLine=brd.readLine())!=null&&!strLine.matches("\\d*"));
			if(strLine!=null)
				count++;
			return lineformat;
			
		}
		
	}

}
