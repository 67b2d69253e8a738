/*
 * Scores a tagged sentence under a trained model by writing its feature lines to a temp file,
 * running the external MaxEnt.exe on it and reading back per-line label probabilities. The result
 * is the sum of the natural logs of each token's own-label probability. Of the layout, only
 * format[0] is used, to pick the label kind.
 */
package StatisticModel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class MaxEntOutput extends MaxEnt {
	private Context[] format;
	private String[] strformat;
    private String basefile="";
    private Context y;
    public MaxEntOutput(String basefile,Context[] format,String[] strformat)
    						throws Exception
    {
        this.basefile=basefile;
        this.format=format;
        y=format[0];
        this.strformat=strformat;
    }
    
    // Writes the line's features to a temp file, runs the external MaxEnt tool on it
    // and sums the log probabilities of each token's label.
    public double getProb(String strLine) throws Exception
    {
    	String[] tokens = strLine.split("[\\s　]+");
    	double prob=0;
    	System.out.println("For: "+strLine);
    	System.out.print("Start Search probs...");
    	// These fixed names sit in the working directory, so two calls, even from different
    	// instances, must not run at once.
    	String tempfile="test.tmp";
    	String tempout="detail.tmp";
    	BufferedWriter bwr=new BufferedWriter(new FileWriter(tempfile));
    	writeContextFormat(bwr,tokens,y,strformat,null);
    	bwr.close();
    	System.out.print("Run MaxEnt...");
    	String cmd="MaxEnt.exe -p "+tempfile+" -m "+this.basefile+" --detail -o "+tempout;
    	// The error stream joins the output, which is drained, so the tool cannot stall on either.
    	Process p=new ProcessBuilder(cmd.split(" ")).redirectErrorStream(true).start();
    	BufferedReader br=new BufferedReader(new InputStreamReader(p.getInputStream()));
    	String line;
    	while((line=br.readLine())!=null){}
    	br.close();
    	p.waitFor();
    	System.out.println("Done");
    	System.out.print("Get Max Prob...");
    	BufferedReader brd=new BufferedReader(new FileReader(tempout));
    	BufferedReader brd2=new BufferedReader(new FileReader(tempfile));
    	// Output lines are read in step with the temp file, so output line n scores token n, whose
    	// label is the first field of line2.
    	while ((line = brd.readLine()) != null)
    	{
    		String line2;
    		if((line2=brd2.readLine())==null)
    		{
    			System.out.println("Error temp file not match");
    			break;
    		}
            String []strs = line.split("[\\s　]+");
            String []strs2 = line2.split("[\\s　]+");
    		// The small floor keeps the log finite: a found probability of 0.5 gives log(0.5001) ≈
    		// -0.693, and a missing label gives log(0.0001) ≈ -9.21.
    		double value=0.0001;
            // Output lines are read as label/probability pairs, so an odd field count is reported
            // and scores only the floor.
            if(strs.length%2==0)
            {
            	boolean find=false;
            	for(int i=0;i<strs.length/2;i++)
            	{
            		if(strs[i*2].equals(strs2[0]))
            		{
            			value+=Double.parseDouble(strs[i*2+1]);
            			find=true;
            			break;
            		}
            	}
            	if(!find)
            	{
            		System.out.println("Error, could not find prob of "+strs2[0]);
            	}
            }
            else
            {
            	System.out.println("Error format at "+strLine);
            }
            System.out.print(strs2[0]+" "+Math.log(value)+" ");
    		prob+=Math.log(value);
    	}
    	System.out.println("\n...Done("+prob+")");
		brd.close();
		brd2.close();
    	return prob;
    }

}
