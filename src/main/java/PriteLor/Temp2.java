/*
 * Reads a file as records of five lines and, for each one, writes its first, second and fourth
 * lines with blank lines after the second and fourth, dropping the third. The fifth line of each
 * record must be empty; the numbers of lines where it is not are collected and printed at the end.
 */
package PriteLor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class Temp2 {
	/**
	 * Changes the map only when the key is already present: value is appended unless an equal
	 * string is already in the list, and a key mapped to null gets a new list; absent keys are
	 * ignored.
	 */
	public static void addMap(HashMap<String,LinkedList<String>> map,String key,String value)
	{
		boolean hasTree;
		if(map.containsKey(key))
		{
				hasTree=false;
				LinkedList<String> list=map.get(key);
				if(list!=null&&list.size()>0)
				{
					
					Iterator<String> itr=list.iterator();
					while(itr.hasNext())
					{
						if(itr.next().equals(value))
							hasTree=true;
					}
				}
				if(!hasTree)
				{
					if(list==null)
						list=new LinkedList<String>();
					list.add(value);
					map.put(key, list);
				}
			
		}
		return ;
	}
	
	public static void main(String[] args) {
		try{
			BufferedReader brd=new BufferedReader(new FileReader(args[0]));
			BufferedWriter bwr=new BufferedWriter(new FileWriter(args[1]));
			String strLine;
			int lineNum=0;
			String sentence="";
			String head="";
			String dm="";
			String rep1="";
			String headtree="";
			String rep2="";
			String refrep="";
			LinkedList<Integer> errorList=new LinkedList<Integer>();
			while((strLine=brd.readLine())!=null)
			{
				lineNum++;
				if(lineNum%5==1)
				{
					sentence=strLine;
				}
				else if(lineNum%5==2)
				{
					dm=strLine;
				}
				else if(lineNum%5==3)
				{
					rep1=strLine;
				}
				else if(lineNum%5==4)
				{
					rep2=strLine;
				}else if(lineNum%5==0)
				{

					if(!strLine.equals(""))
						errorList.add(lineNum);
					// After any separator line has failed, no later record is written, including
					// the failing one. A last record with fewer than five lines is never written.
					if(errorList.size()<=0){
						bwr.write(sentence);
						bwr.newLine();
						bwr.write(dm);
						bwr.newLine();
						bwr.newLine();
						bwr.write(rep2);
						bwr.newLine();
						bwr.newLine();
					}

					sentence="";
					dm="";
					rep1="";
					rep2="";
					
				}
				
			}
			if(errorList.size()>0)
			{
				System.out.println("Error Line");
				Iterator<Integer> itr=errorList.iterator();
				while(itr.hasNext())
				{
					System.out.println(itr.next());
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
