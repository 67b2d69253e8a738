/*
 * Recursively collects every file under a folder whose extension matches exactly, then hands the
 * files out one at a time. The scan runs once, in the constructor, so files added later are not
 * seen.
 */
package CysaDex;

import java.io.File;
import java.util.LinkedList;
import java.util.ListIterator;

public class ReadAllFile {
    
	private File dir;
	private String fileExt;
	private LinkedList<File> list;
	/**
	 * A single forward pass with no reset: getNextFile returns each file once and then null.
	 */
	private ListIterator<File> listItr;
	private int fileNum=0;
	
	public ReadAllFile(File dir,String filenameExtension)
	{
		list=new LinkedList<File>();
		this.dir=dir;
		fileExt=filenameExtension;
		ScanFile(dir);
		listItr=list.listIterator();
	}
	
	/**
	 * Counts all files found, not how many are still to be returned.
	 */
	public int getFileNum()
	{
		return list.size();
	}
	
	private void ScanFile(File root)
	{
		File[] files=root.listFiles();
		String suffix;
		int pxSuffix;
		
		// listFiles gives null for a missing or unreadable folder, which is skipped like an empty one.
		if(files==null || files.length<1) return;
		for(int i=0;i<files.length;i++)
		{
			if(files[i].isDirectory())
				ScanFile(files[i]);
			else
			{
				pxSuffix=files[i].getName().lastIndexOf(".");
				suffix="";
				// The extension is the text after the last dot. A name whose only dot is first, or
				// that ends in a dot, has none, and the match is case-sensitive.
				if(pxSuffix>0&&pxSuffix<files[i].getName().length()-1)
					suffix=files[i].getName().substring(pxSuffix+1);

				if(suffix.equals(fileExt))
				{
					list.add(files[i]);
				}
			}
		}
	}
	public File getNextFile() throws Exception{
		if(listItr.hasNext())
		{
			return listItr.next();
		}else return null;
	}
}
