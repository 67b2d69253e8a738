/*
 * Prints, for several word labels in a fixed word-segmentation training file, how many of that
 * label's lines carry a given value in a given context column. A new MaxEntInput is built for each
 * label and loads that label's lines once. The count calls that follow reuse those lines, and each
 * prints one total for one column.
 */
package StatisticModel;

public class MaxEntInputCount
{
    public static void main(String[] args)
    {
    	String pbasefile="E:\\JAVA\\StaticModelTool\\StaticModelTool\\MaxEnt\\MEM_POS_Training_6s.txt";
    	// A layout gives the column order of a feature line: the label kind first, then the
    	// context columns.
    	MaxEnt.Context[] pformat =new MaxEnt.Context[]{MaxEnt.Context.C0,MaxEnt.Context.Cn2n1,MaxEnt.Context.Wn2,MaxEnt.Context.Cn1,MaxEnt.Context.Wn1,MaxEnt.Context.C1,MaxEnt.Context.W1,MaxEnt.Context.W0};
    	String wbasefile="E:\\JAVA\\StaticModelTool\\StaticModelTool\\MaxEnt\\MEM_WS_Training_6s.txt";
    	MaxEnt.Context[] wformat =new MaxEnt.Context[]{MaxEnt.Context.W0,MaxEnt.Context.Cn2n1,MaxEnt.Context.Wn2,MaxEnt.Context.Cn1,MaxEnt.Context.Wn1,MaxEnt.Context.C1,MaxEnt.Context.W1,MaxEnt.Context.C0};
    	MaxEntInput wmei;
        try
        {
        	System.out.println("-------------------------------");
        	// A line is kept only when its first field equals this label exactly.
        	wmei=new MaxEntInput(wbasefile,wformat,"台");
        	// "_NULL_" counts lines whose word has no such neighbour, since writeContextFormat
        	// writes that value at sentence edges.
        	wmei.count("_NULL_",MaxEnt.Context.Cn2n1);
        	wmei.count("_NULL_",MaxEnt.Context.Wn2);
        	wmei.count("Cbb",MaxEnt.Context.Cn1);
        	wmei.count("不過",MaxEnt.Context.Wn1);
        	wmei.count("Ncd",MaxEnt.Context.C1);
        	wmei.count("北方",MaxEnt.Context.W1);
        	wmei.count("Nc",MaxEnt.Context.C0);
        	// Dropping the reference lets this label's loaded lines be collected before the next
        	// label is loaded.
        	wmei=null;
        	System.out.println("-------------------------------");
        	wmei=new MaxEntInput(wbasefile,wformat,"台北");
        	wmei.count("_NULL_",MaxEnt.Context.Cn2n1);
        	wmei.count("_NULL_",MaxEnt.Context.Wn2);
        	wmei.count("Cbb",MaxEnt.Context.Cn1);
        	wmei.count("不過",MaxEnt.Context.Wn1);
        	wmei.count("Na",MaxEnt.Context.C1);
        	wmei.count("方面",MaxEnt.Context.W1);
        	wmei.count("Nc",MaxEnt.Context.C0);
        	wmei=null;
        	System.out.println("-------------------------------");
        	wmei=new MaxEntInput(wbasefile,wformat,"北方");
        	wmei.count("Cbb_Nc",MaxEnt.Context.Cn2n1);
        	wmei.count("不過",MaxEnt.Context.Wn2);
        	wmei.count("Nc",MaxEnt.Context.Cn1);
        	wmei.count("台",MaxEnt.Context.Wn1);
        	wmei.count("面對",MaxEnt.Context.C1);
        	wmei.count("VC",MaxEnt.Context.W1);
        	wmei.count("Ncd",MaxEnt.Context.C0);
        	wmei=null;
        	System.out.println("-------------------------------");
        	wmei=new MaxEntInput(wbasefile,wformat,"方面");
        	wmei.count("Cbb_Nc",MaxEnt.Context.Cn2n1);
        	wmei.count("不過",MaxEnt.Context.Wn2);
        	wmei.count("Nc",MaxEnt.Context.Cn1);
        	wmei.count("台北",MaxEnt.Context.Wn1);
        	wmei.count("對",MaxEnt.Context.C1);
        	wmei.count("P",MaxEnt.Context.W1);
        	wmei.count("Na",MaxEnt.Context.C0);
        	wmei=null;
        	System.out.println("-------------------------------");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }		
}
