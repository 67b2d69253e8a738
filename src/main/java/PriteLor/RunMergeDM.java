/*
 * Runs a merge executable on each entry of an input directory and copies its result into the
 * output directory under the entry's name. RunMegerDM starts the executable with a fixed ini file
 * and the input path and echoes its output until the stream ends. It then uses a shell copy to
 * move the fixed Output.txt from the working directory to the target. This order means each copy
 * runs only after that entry's merge output has ended.
 */
package PriteLor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class RunMergeDM {
	public static final String workdir="E:\\C++\\EHowNet\\";
	public static final String exefile="MergeDM.exe";
	public static final String inifile="dm.ini";
	public static void RunMegerDM(File infile,File outfile) throws IOException
	{
		System.out.print(workdir+exefile+" "+workdir+inifile+" "+infile+"..."); 
		Process p=Runtime.getRuntime().exec(workdir+exefile+" "+workdir+inifile+" "+infile);
		BufferedReader brd=new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		while((line=brd.readLine())!=null)
		{
			System.out.println(line);
		}
		brd.close();
		System.out.println("Done");
		
		System.out.print("copy "+workdir+"Output.txt"+" "+outfile);
		p=Runtime.getRuntime().exec("cmd /c copy "+workdir+"Output.txt"+" "+outfile);
		brd=new BufferedReader(new InputStreamReader(p.getInputStream()));
		// drain the process output
		while((line=brd.readLine())!=null)
		{
		}
		brd.close();
		System.out.println("Done");
		

		return;
	}
	
	public static void main(String[] args) {
		if(args.length!=2)
		{
			System.out.println("Usage: [input dir] [output dir]");
		}
		else
		{	
			try
			{
					File indir=new File(args[0]);
					File outdir=new File(args[1]);
					if(indir.isDirectory()&&outdir.isDirectory())
					{
						// Unlike RunDM_Lib, entries are not filtered with isFile, so
						// subdirectories are also passed to the executable.
						for(int i=0;i<indir.listFiles().length;i++)
						{
							File infile=indir.listFiles()[i];
							
								File outfile=new File(outdir.toString()+File.separator+infile.getName());
								System.out.println("Output to "+outfile.toString());
								RunMegerDM(infile, outfile);
							
						}
					}
				
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
		}
	}

}
