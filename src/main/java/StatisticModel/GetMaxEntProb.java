/*
 * Scores each line of a tagged input file under two maximum-entropy models and writes both
 * log-probability scores beside the line. One model takes the word (W0) as its label and the other
 * takes the category (C0). Each MaxEntOutput pairs a model file with a Context layout, whose first
 * entry picks the label, and with the feature names written for every token.
 */
package StatisticModel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;

public class GetMaxEntProb
{
	public static void main(String[] args)
	{
		String wsbasefile="model_ws_2";
		String posbasefile="model_pos_6";
		String[] posContext=new String[]{
			"Cate-1Cate-2",
			"W-2",
			"Cate-1",
			"W-1",
			"Cate1",
			"W1",
			"W0"};
		String[] wsContext=new String[]{
			"Cate-1Cate-2",
			"W-2",
			"Cate-1",
			"W-1",
			"Cate1",
			"W1",
			"Cate0"};
		// The label kind comes first; the remaining entries list the context columns in the same
		// order as posContext.
		MaxEnt.Context[] pformat =
			new MaxEnt.Context[]{
			MaxEnt.Context.C0,
			MaxEnt.Context.Cn2n1,MaxEnt.Context.Wn2,MaxEnt.Context.Cn1,MaxEnt.Context.Wn1,
			MaxEnt.Context.C1,MaxEnt.Context.W1,MaxEnt.Context.W0};
		MaxEnt.Context[] wformat=
			new MaxEnt.Context[]{
			MaxEnt.Context.W0,
			MaxEnt.Context.Cn2n1,MaxEnt.Context.Wn2,MaxEnt.Context.Cn1,MaxEnt.Context.Wn1,
			MaxEnt.Context.C1,MaxEnt.Context.W1,MaxEnt.Context.C0};
		BufferedWriter bwr;
		BufferedReader brd;
		String strLine;
		try
		{
			MaxEntOutput wmeo=new MaxEntOutput(wsbasefile,wformat,wsContext);
			MaxEntOutput pmeo=new MaxEntOutput(posbasefile,pformat,posContext);
			brd=new BufferedReader(new FileReader(args[0]));
			bwr=new BufferedWriter(new FileWriter(args[1]));
			try
			{
				while((strLine=brd.readLine())!=null)
				{
					// Blank lines get no scores but still produce the separating empty line, so
					// output blocks stay in step with the input.
					if(!strLine.equals(""))
					{
						bwr.write(wmeo.getProb(strLine)+"\t"+strLine);
						bwr.newLine();
						bwr.write(pmeo.getProb(strLine)+"\t"+strLine);
						bwr.newLine();
					}
					bwr.newLine();
				}
			}
			finally
			{
				bwr.close();
				brd.close();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
