/*
 * Rewrites a fixed input file into test_gold.out block by block, where a blank line ends a block.
 * Every non-blank line is copied, except that the marker 【ANSWER LOST】 becomes an empty line.
 */
package PriteLor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;

public class Temp {

	/**
	 * 090406_16070iout_new.out to my own format
	 * @param args
	 */
	public static void main(String[] args) {
		try{
			BufferedReader brd=new BufferedReader(new FileReader("090406_16070iout_new.out"));
			BufferedWriter bwr=new BufferedWriter(new FileWriter("test_gold.out"));
			String strLine;
			int countLine=0;
			int count=0;
			String thirdLine=null;
			while((strLine=brd.readLine())!=null)
			{
				count++;
				
				if(strLine.equals(""))
				{
					// A three-line block gets its third line written a second time, or an empty
					// line for the marker. Four-line blocks pass unchanged, and other sizes print
					// the input line count and block size.
					if(countLine==3&&thirdLine!=null)
					{
						if(thirdLine.equals("【ANSWER LOST】"))
							bwr.newLine();
						else
						{
							bwr.write(thirdLine);
							bwr.newLine();
						}
					}
					else if(countLine==4)
						;
					else
						System.out.println(count+" "+countLine);
					
					bwr.newLine();
					countLine=0;
					thirdLine=null;
					
				}else 
				{
					countLine++;
					if(countLine==3)
					{
						thirdLine=strLine;
					}
					if(strLine.equals("【ANSWER LOST】"))//fail to parse: write an empty line
					{
						bwr.newLine();
					}else
					{
						bwr.write(strLine);
						bwr.newLine();
					}
				}
				
			}
			brd.close();
			bwr.close();
			
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		

	}

}
