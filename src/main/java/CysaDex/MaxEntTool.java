/*
 * Converts CSV rows into maximum-entropy training lines in which each outcome and feature value is
 * replaced by a short id from one shared text-to-id map. The map can be preloaded with setMap,
 * grows as CSVToMaxEntFeature meets new text, and is written by saveFeatureMap in the same "id
 * text" layout setMap reads. Calling setMap, then conversions, then saveFeatureMap therefore keeps
 * ids stable across runs.
 */
package CysaDex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MaxEntTool {
	String featureName[];
	/**
	 * Parallel to featureName: entry j says whether feature j is written.
	 */
	boolean b_selectFeature[];
	/**
	 * Keyed by the original text, valued by its id.
	 */
	HashMap<String, String> valueMap;
	
	public MaxEntTool(String[] featureName, boolean b_selectFeature[])
	{
		this.featureName = featureName;
		this.b_selectFeature = b_selectFeature;
		valueMap=new HashMap<String, String>();
	}
	public void setMap(File mapFile, String fileEnc) throws Exception {
		BufferedReader brd = new BufferedReader(new InputStreamReader(new FileInputStream(mapFile), fileEnc));
		String strLine;
		int splitPos;
		while((strLine=brd.readLine())!=null)
		{
			splitPos=strLine.indexOf(" ");
			// Lines with no space, or with the space first or last, are skipped, and for a
			// repeated key the later line wins. The id is the part before the first space, so text
			// that contains spaces is kept whole.
			if(splitPos>0&&splitPos<strLine.length()-1)
			{
				String value=strLine.substring(0,splitPos);
				String key=strLine.substring(splitPos+1);
				valueMap.put(key,value);
			}
		}
		brd.close();
		System.out.println("Set Map from " + mapFile+" (size:"+valueMap.size()+")");
	}
	
	public String getValueId(String value)
	{
		if(valueMap.containsKey(value))
		{
			return valueMap.get(value);
		}
		else
		{
			// New ids count up from the map size, so on an empty map the first unseen text gets
			// "A0" and the next gets "A1".
			String valueId="A"+valueMap.size();
			valueMap.put(value, valueId);
			return valueId;
		}
	}

	public void CSVToMaxEntFeature(File outputFile, String outputEnc, File inputFile, String inputEnc) throws Exception {
		BufferedReader brd = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile), inputEnc));
		BufferedWriter bwr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), outputEnc));
		
		ArrayList<String> content = null;
		System.out.println("Generate MaxEnt Feature " + outputFile.getName() + " for " + inputFile.getName());
		int count=0;
		
		if(featureName.length>0)
		{
			// Rows are read until TableFileReader.ParseCSV returns null.
			while((content=TableFileReader.ParseCSV(brd))!=null)
			{
				count++;
				// Because the outer check already needs at least one name, this branch fires only
				// with exactly one name, and then every row is skipped with a message.
				if(featureName == null || featureName.length < 2) {
					System.out.println("Error: You must Set the Features (include one outcome) which are more than 2.");
					continue;
				}
				
				boolean canWrite=true;
				// Column 0 is the outcome, so a row may hold at most featureName.length feature
				// columns.
				if(content.size()-1>featureName.length){
					System.out.println("Line "+count+": Error format size:"+content.size()+" which is greater than feature name "+featureName.length);
					for(int i=0;i<content.size();i++)
					{
						System.out.print(i+":"+content.get(i)+" ");
					}
					System.out.println("");
					// ends the conversion at the files' close below
					break;
				}
				
				String outcomeId=getValueId(content.get(0));
				// A finished line looks like "A0 colour=A1 size=A2": the outcome id, then name=id
				// for each selected feature.
				bwr.write(outcomeId+" ");
				if(featureName.length>1)
				{
					String feature,value;
					// j always equals i − 1, so column 1 pairs with featureName[0] and
					// b_selectFeature[0].
					int i=1,j=0;
					for(;i<content.size(); j++)  // column i of the line holds feature j
					{
						if(b_selectFeature[j]) // Check there are any features selected in this column
						{
							if(featureName[j] != null && !(featureName[j].equals(""))) { // Check missing feature name
								feature = featureName[j] + "=";
								// Empty or null cells are written as the id of "_NULL_", so they
								// all share one id.
								value = "_NULL_";
								if(content.get(i) != null && !(content.get(i).equals(""))) {
									value = content.get(i);
								}
								value = getValueId(value);
								
								bwr.write(feature + value + " ");
							}
							else {
								System.out.println("Error: Features " + j + "has No Name");
								canWrite=false;
							}
						}
						i++;
					}
				}
				// After a selected feature with no name, the conversion stops with this row's text
				// written but no line break added.
				if(!canWrite) break;
				bwr.newLine();
			}
		}
		bwr.close();
		brd.close();
	}
	
	public void saveFeatureMap(File featureMapFile, String featureEnc) throws Exception{
		System.out.print("Start Saving "+valueMap.size()+" value Id...");
		BufferedWriter fbwr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(featureMapFile), featureEnc));
		Iterator<Map.Entry<String,String>> mapItr = valueMap.entrySet().iterator();
		Map.Entry<String,String> entry;
		while(mapItr.hasNext())
		{
			entry=mapItr.next();
			// Writes "id text", the layout setMap reads back. Line order follows HashMap
			// iteration.
			fbwr.write(entry.getValue()+" "+entry.getKey());
			fbwr.newLine();
		}
		fbwr.close();
		System.out.println("Done. See "+featureMapFile.toString());
	}
}
