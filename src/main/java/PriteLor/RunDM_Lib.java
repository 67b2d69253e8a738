/*
 * Runs an external Windows executable on each plain file of every input directory named on the
 * command line, writing to a file of the same name in the paired output directory. RunDMLib builds
 * one command line from the fixed working directory, executable and data file plus the two paths,
 * and reads the child's standard output to its end before returning, so files are processed one
 * after another.
 */
package PriteLor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class RunDM_Lib {

	public static final String workdir="E:\\C++\\EHowNet\\";
	public static final String exefile="DM_LIB_BIG5.exe";
	public static final String dmfile="071210DM.txt";
	public static void RunDMLib(File infile,File outfile) throws IOException
	{
		System.out.print("Process "+infile.getName()+"..."); 
		Process p=Runtime.getRuntime().exec(workdir+exefile+" "+workdir+dmfile+" "+infile.toString()+" "+outfile.toString());
		BufferedReader brd=new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		// drain the process output
		while((line=brd.readLine())!=null)
		{
		}
		brd.close();
		System.out.println("Done. See Output:("+outfile.toString()+")");
		return;
	}
	
	public static void main(String[] args) {
		// Arguments must come as input/output directory pairs, so an odd count or fewer than two
		// only prints usage.
		if(args.length<2||args.length%2!=0)
		{
			System.out.println("Usage: { [input dir] [output dir] }+ ");
		}
		else
		{	
			try
			{
				for(int f=0;f<args.length;f=f+2)
				{
					File indir=new File(args[f]);
					File outdir=new File(args[f+1]);
					// A pair where either path is not a directory is reported and skipped, and
					// later pairs still run.
					if(indir.isDirectory()&&outdir.isDirectory())
					{
						System.out.println("Dealing with "+indir.toString());
						for(int i=0;i<indir.listFiles().length;i++)
						{
							File infile=indir.listFiles()[i];
							if(infile.isFile())
							{
								File outfile=new File(outdir.toString()+File.separator+infile.getName());
								RunDMLib(infile, outfile);
							}
						}
						System.out.println("Dealing with "+indir.toString()+" is Completed.");
					}
					else
					{
						System.out.println("Error: One of the follows is Not a dir.");
						System.out.println(indir.toString());
						System.out.println(outdir.toString());
					}
				}
				
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
		}
	}

}
