package PriteLor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Reads a treebank file once and records the 1-based ordinal of every legal, non-bug row. Each
 * selection then rereads the file and writes the chosen rows to a new file.
 */
public class RandomSelectTreeBank {
	private File basefile;
	private ArrayList<Integer> rowNums;
	/**
	 * A legal row starts with a prefix such as "#12:3.4[5]", followed by any text.
	 */
	public static final String defaultrowFormat="\\#\\d+\\:[\\d\\.]+\\[\\d+\\].*";
	private String rowFormat;
	/**
	 * A row that has the legal prefix and also contains "()" later on is counted as a bug and is
	 * never selectable.
	 */
	public static final String bugFormat="\\#\\d+\\:[\\d\\.]+\\[\\d+\\].*\\(\\).*";
	public static final String commentFormat="\\%\\%.*";
	private HashSet<Integer> pickedRow=new HashSet<Integer>();
	/**
	 * for arg considerAll
	 * if considerAll is true. all row will be considered to be  legal row.
	 * else, some rows will be considered to be legal row. Rows that match {@link #defaultrowFormat} will be legal row.
	 * In addition, rows that match {@link #bugFormat} will be considered to be bug and will not be the legal row.
	 * @param infile the input file
	 * @param considerAll whether to consider all row to be legal or not
	 * @throws IOException there is a I/O exception while reading/writing files
	 */
	public RandomSelectTreeBank(String infile,boolean considerAll) throws IOException
	{
		basefile=new File(infile);
		if(considerAll)
			rowFormat=".+";
		else
			rowFormat=defaultrowFormat;
		BufferedReader brd=new BufferedReader(new FileReader(basefile));
		rowNums=new ArrayList<Integer>();
		String strLine;
		int row=0;
		int bug=0;
		while((strLine=brd.readLine())!=null)
		{
			// Comment lines starting with "%%" and whitespace-only lines are skipped. They are
			// neither counted nor printed.
			if(strLine.matches(commentFormat)||strLine.matches("\\s*"))
			{
			}
			else if(strLine.matches(rowFormat))
			{
				if(!strLine.matches(bugFormat))//no bug
				{
					// These are ordinals among legal non-bug rows, not physical line numbers. For
					// example, lines legal, bug, comment, legal give rowNums [1,2]. writePickRow
					// recounts the same way, so both filters must stay identical.
					row++;
					rowNums.add(row);					
				}
				else
					bug++;
				
			}else
			{
				// Non-empty lines that fail rowFormat are echoed to stdout.
				System.out.println(strLine);
			}
			
		}
		brd.close();
		System.out.println("Initial treebank done. total "+rowNums.size()+" rows are legal"+"(bug:"+bug+")");
		System.out.println();
	}
	
	private void checkRowNumsSize(int num )
	{
		// This only prints a message and does not stop the caller.
		if(rowNums.size()<num)
		{
		
			System.out.println("Problem: Select number("+num+") is greater than data size("+rowNums.size()+")");
			return ;
		}
	}
	
	/**
	 * pickRow must be sorted ascending and hold at least num entries. brd is read forward only, so
	 * it must be positioned at the start of the file. The output name is num prefixed to outfile,
	 * e.g. 100 and "x.txt" give "100x.txt".
	 */
	private void writePickRow(String outfile,int num,BufferedReader brd,ArrayList<Integer> pickRow) throws IOException
	{
		System.out.println("|-write picked row to outfile");
		BufferedWriter bwr=new BufferedWriter(new FileWriter(num+outfile));
		String strLine=null;
		int count=0;
		for(int i=0;i<num;i++)
		{
			// count carries over between picks, so each target ordinal must be at least the
			// previous one. A repeated ordinal reads nothing and rewrites the previous line.
			while(count<pickRow.get(i)&&(strLine=brd.readLine())!=null)
			{
				if(!strLine.matches(commentFormat)&&!strLine.matches("\\s*")&&strLine.matches(rowFormat)&&!strLine.matches(bugFormat))//skip comment, blank and bug
				{
					count++;
				}
				
			}
			if(strLine!=null&&strLine.matches(rowFormat)&&!strLine.matches(bugFormat))
			{
				// Strips everything up to the first "]" plus one following whitespace character,
				// e.g. "#3:1.2[4] text" becomes "text" and "#3:1.2[4]" an empty line.
				if(rowFormat.equals(defaultrowFormat))//need to remove "\\#\\d+\\:[\\d\\.]+\\[\\d+\\]"
				{
					int realstart=strLine.indexOf("]");
					if(realstart<strLine.length()&&realstart>=0)
					{
						if(realstart+1<strLine.length()&&(strLine.charAt(realstart+1)+"").matches("\\s"))//skip
						{
							realstart=realstart+2;
						}
						else
							realstart=realstart+1;
					}
					String realrow=strLine.substring(realstart);
					bwr.write(realrow);
					bwr.newLine();					
				}else
				{
					bwr.write(strLine);
					bwr.newLine();
				}
			}else
				System.out.println("Something wrong at line "+count+" "+pickRow.get(i)+" "+i+":"+strLine);
		}
		bwr.close();
	}
	/**randomly select num row and ensure that each row will be at most once in all call of this method
	 * @param num the number of rows that you want to select
	 * @param remainRowNums the range to do the selection
	 * @param selectedRowNums represent all rows that have already been selected
	 * @param outfile the outfile
	 * @throws IOException there is a I/O exception while reading/writing files
	 */
	public void RandomFileStack(ArrayList<Integer> remainRowNums,ArrayList<Integer> selectedRowNums,String outfile,int num) throws IOException
	{
		checkRowNumsSize(num);

		System.out.println("Random Select "+num+" Rows");
		BufferedReader brd=new BufferedReader(new FileReader(basefile));
		// selectAndSortNum shuffles remainRowNums in place and returns a view of its first num
		// entries, not a copy.
		List<Integer> pickRow=selectAndSortNum(remainRowNums, num);//remainRowNums will be edited
		
		System.out.println("|");
		System.out.println("|Base\tRemain\tSelect\tSave\t");
		System.out.println("|"+rowNums.size()+"\t"+remainRowNums.size()+"->\t"+pickRow.size()+"\t"+selectedRowNums.size());
		System.out.println("|----------------------------");
		selectedRowNums.addAll(pickRow);
		// Sorted because writePickRow scans the file forward. Every row selected so far is
		// written, so in -a mode each file is larger than the last.
		Collections.sort(selectedRowNums);
		writePickRow(outfile, selectedRowNums.size(), brd, selectedRowNums);
		brd.close();
		
		// pickRow is a view of remainRowNums, so clearing it removes the picked ordinals there.
		// Later calls therefore cannot pick them again.
		pickRow.clear();
		
		System.out.println("|");
		System.out.println("|Base\tRemain\tSelect\tSave\t");
		System.out.println("|"+rowNums.size()+"\t"+remainRowNums.size()+"\t"+pickRow.size()+"\t->"+selectedRowNums.size());
		System.out.println("|----------------------------");
		
	}
	
	/**Random sort the Base Row Numbers Array, and select the first num rows, write the selected rows
	 * @param num select how many row
	 * @param outfile the output file
	 * @throws IOException 
	 */
	public void RandomFile(String outfile,int num) throws IOException
	{
		checkRowNumsSize(num);

		System.out.println("Random Select "+num+" Rows");
		BufferedReader brd=new BufferedReader(new FileReader(basefile));

		// Copied so the pick survives later shuffles. rowNums itself is reordered, but its set of
		// ordinals is unchanged, so -i picks stay independent.
		ArrayList<Integer> pickRow=new ArrayList<Integer>(selectAndSortNum(rowNums, num));
		System.out.println(rowNums.size()+" "+pickRow.size());
		writePickRow(outfile, num, brd, pickRow);
		brd.close();
		System.out.println();
	}
	private List<Integer> selectAndSortNum(ArrayList<Integer> nums,int selectNum)
	{
		System.out.println("|-random sort the rowNums and pick rows");
		// Shuffles, then sorts only the first selectNum elements through the view, which also
		// reorders the backing list.
		Collections.shuffle(nums);
		// A selectNum larger than nums.size() makes subList throw IndexOutOfBoundsException.
		List<Integer> list=nums.subList(0, selectNum);
		Collections.sort(list);
		return list;
		
	}
	
	/**
	 * Returned as a copy so that the -a/-d modes can remove picked ordinals without shrinking
	 * rowNums.
	 */
	public ArrayList<Integer> copyRowNums()
	{
		return new ArrayList<Integer>(rowNums);
	}
	
	public static void main(String[] args) {
		if(args.length<5)
		{
			System.out.println("USage: [input] [output] [select type] -i {[select number]}+");
			System.out.println("Or   : [input] [output] [select type] -d/-a [new select number per time] [select time]");
			System.out.println("type: -i : select independent from each other");
			System.out.println("    : -a : select different from last select and then accumulating");
			System.out.println("    : -d : select different from last select");
			System.out.println("select type : -n : consider all line ");
			System.out.println("select type : -s : consider only match the format "+defaultrowFormat);
		}else 
		{
			try{
				String type=args[3];
				String cType=args[2];
				// Any value other than "-n" selects defaultrowFormat, not just "-s".
				RandomSelectTreeBank treebank=new RandomSelectTreeBank(args[0],cType.equals("-n"));
				if(type.equals("-i"))//select independent
				{
						// Each count writes its own file named count + "i" + output.
						for(int i=4;i<args.length;i++)
							treebank.RandomFile("i"+args[1], Integer.parseInt(args[i]));
				}
				else if (type.equals("-a"))//only select different rows from last select rows and then add them to the selected rows; needs the select times and each times select number
				{
					ArrayList<Integer> remainRowNums=treebank.copyRowNums();
					ArrayList<Integer> selectedRowNums=new ArrayList<Integer>();
					// args[4] is the rows per round and args[5] is the number of rounds.
					for(int i=0;i<Integer.parseInt(args[5]);i++)//select time
					{
						treebank.RandomFileStack(remainRowNums,selectedRowNums, "a"+i+args[1],Integer.parseInt(args[4]));
						System.out.println();
					} 
				}
				else if (type.equals("-d"))//only select different rows from last select rows; needs the select times and each times select number
				{
					ArrayList<Integer> remainRowNums=treebank.copyRowNums();
					for(int i=0;i<Integer.parseInt(args[5]);i++)//select time
					{
						// A fresh list each round means each file holds only that round's rows.
						// The shared remainRowNums keeps rounds disjoint.
						ArrayList<Integer> selectedRowNums=new ArrayList<Integer>();
						treebank.RandomFileStack(remainRowNums,selectedRowNums, "d"+i+args[1],Integer.parseInt(args[4]));
						System.out.println();
					} 
				}
				else 
				{
					System.out.println("Unknown type is arg 2:"+type);
				}
				
				

			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

}
