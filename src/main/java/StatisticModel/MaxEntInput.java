/*
 * Reads a feature file whose lines follow a Context layout and reports how often context values
 * occur, optionally only among lines with a given label. It also generates feature files from
 * UTF-16 tagged sentences. With a non-empty label, the constructor loads the matching lines once
 * and every count call reuses them; with an empty label, each count rereads basefile. Counts go
 * into a per-call map keyed by Context and are printed to standard output.
 */
package StatisticModel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MaxEntInput extends MaxEnt
{
    /**
     * Progress is printed every iprintRange matched lines, as the quotient followed by
     * sprintRange; for example, 3000 matches prints "...3K".
     */
    public static int iprintRange=1000;
    public static String sprintRange="K";
    private Context[] format;
    /**
     * Parsed lines whose label equals y0, filled only by the constructor.
     */
    private ArrayList<String[]> wordlist=new ArrayList<String[]>();
    private String y0="";
    private Context y=null;
    private String basefile="";
    public MaxEntInput(String basefile,Context[] format,String label)
    					throws Exception
    {
        this.basefile = basefile;
        this.format = format;
        y0=label;
        y=format[0];
        BufferedReader brd=new BufferedReader(new FileReader(basefile));
        String strLine;
        if(!y0.equals(""))
        {
	        int count=0;
	        System.out.print("Count for label:"+y0);
	        while ((strLine = brd.readLine()) != null)
	        {
	        	String[] tokens = toContextArray(strLine, this.format);
	        	// Malformed lines come back as null and are skipped after splitToken has reported
	        	// them.
	        	if(tokens!=null && tokens[0].equals(y0))
	        	{
	        		count++;
	        		wordlist.add(tokens);
	        		if(count%iprintRange==0)
	        		{
	        			System.out.print("..."+(count/iprintRange)+sprintRange);
	        		}
	        	}
	        }
	        System.out.println("...End Count("+count+")");
        }
        brd.close();
    }
    // A null context counts matches over every column
    private void countWithSearchMap(HashMap<Context,Integer> search_map,
    								String[] contexts,String x0,Context x)
    {
    	// Each column i adds to the count for format[i] when its value equals x0 or x0 is empty;
    	// columns sharing a Context share one count.
    	if(x==null)
    	{
    		for(int i=0;i<contexts.length;i++)
    		{
    			if(x0.equals("") || contexts[i].equals(x0))
    			{
    				if(search_map.containsKey(format[i]))
    					search_map.put( format[i],search_map.get(format[i])+1 );
        			else
        				search_map.put( format[i],1 );
    			}
    		}
    	}
    	else
    	{
    		int index=-1;
    		for(int i=0;i<format.length;i++)
        	{
        		if(format[i]==x)
        		{
        			index=i;
        			break;
        		}
        	}
    		// Only columns after the label at position 0 are counted; a Context absent from format
    		// leaves the map empty, and printResult then prints 0.
    		if(index>0)
    		{
    			if(x0.equals("") || contexts[index].equals(x0))
    			{
        			if(search_map.containsKey(x))
        				search_map.put( x,search_map.get(x)+1 );
        			else
        				search_map.put( x,1 );
    			}
    		}
    	}
    }
    private void printResult(HashMap<Context,Integer> search_map,String x0,Context x)
    {
    	System.out.print("Start print count number(label="+(y0.equals("")?"ALL":y0)+
    			" | context "+(x==null?"ALL":x)+"="+(x0.equals("")?"ALL":x0)+")\t:");
    	if(x==null)
    	{
    		// HashMap iteration order is not defined, so the columns may print in any order.
    		Iterator<Map.Entry<Context, Integer>> iter = search_map.entrySet().iterator();
    		while (iter.hasNext())
    		{
    			Map.Entry<Context, Integer> entry = iter.next();
    			System.out.print("\t"+entry.getKey()+" "+entry.getValue());
    		}
    		System.out.println();
    	}
    	else
    	{
    		if(search_map.containsKey(x))
    			System.out.println(x+" "+search_map.get(x));
        	else
        		System.out.println(x+" 0");
    	}
    }
    public void count(String x0,Context x) throws Exception
    {
        String strLine;
        HashMap<Context,Integer> search_map=new HashMap<Context,Integer>();
        if(!y0.equals(""))
        {
        	for(int i=0;i<wordlist.size();i++)
        		countWithSearchMap(search_map,wordlist.get(i),x0,x);
        }
        else
        {
	        BufferedReader brd=new BufferedReader(new FileReader(basefile));
	        while ((strLine = brd.readLine()) != null)
	        {
	        	String[] tokens = toContextArray(strLine, this.format);
	        	if(tokens!=null)
	        		countWithSearchMap(search_map,tokens,x0,x);
	        }
	        brd.close();
        }
        printResult(search_map,x0,x);
    }
	
    public static void gen(String trainFile,String inputfile,
    					Context y,String[] contexts,String[] lvalue)
    	throws Exception
    {
    		// Input lines are whitespace-separated word(pos) tokens; each line becomes one feature
    		// line per kept token.
    		BufferedReader brd=new BufferedReader(
    				new InputStreamReader(new FileInputStream(inputfile),"UTF-16"));
    		BufferedWriter bwr=new BufferedWriter(new FileWriter(trainFile));
    		System.out.print("Start Generating "+trainFile);
            String strLine;
    		Integer count=0;
            while ((strLine = brd.readLine()) != null)
            {
				String []tokens = strLine.split("[\\s　]+");
            	writeContextFormat(bwr,tokens,y,contexts,lvalue);
            	// Prints progress every 100000 input lines, for example "...2" followed by "00K"
            	// at 200000.
            	count=printProgress(count,100000,"00K");
            }
    		bwr.close();
    		brd.close();
    		System.out.println("...Done.("+count+")");
    }
    /**
     * Returns the incremented count, which the caller must store because ints are passed by value.
     */
    private static int printProgress(int count,int dig,String digname)
    {
    	count++;
		if(count%dig==0)
		{
			System.out.print("..."+(count/dig)+digname);
		}
		return count;
    }
    
}
