/*
 * Loads every line of the first file into a set, reporting repeats, then filters the second file
 * against that set in a single pass.
 */
package PriteLor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashSet;

public class Temp3 {

	//write the lines of the second file that are not in the first file, skipping comments and blank lines
	public static void main(String[] args) {
		try{
			String commentFormat="\\%\\%.*";
			BufferedReader brd=new BufferedReader(new FileReader(args[0]));
			HashSet<String> set=new HashSet<String>();
			String strLine;
			
			while((strLine=brd.readLine())!=null)
			{
				// Repeats are only printed, since the set keeps one copy and the filtering result
				// does not change.
				if(set.contains(strLine))
				{
					System.out.println("Duplicate of :"+strLine);
				}
				else
					set.add(strLine);
			}
			brd.close();
			BufferedReader brd1=new BufferedReader(new FileReader(args[1]));
			String strLine1;
			BufferedWriter bwr=new BufferedWriter(new FileWriter(args[2]));
			while((strLine1=brd1.readLine())!=null)
			{
				if(strLine1.matches(commentFormat))
				{
					
				}
				else if(strLine1.matches("\\s*"))
				{

				}
				else if(set.contains(strLine1));
				else
				{
					bwr.write(strLine1);
					bwr.newLine();	
				}
					
				
			}
			brd1.close();
			bwr.close();
			

		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}

}
