/*
 * Builds feature files for the POS and word models from two tagged test files, writing lines only
 * for tokens whose word and pos both match an lvalue entry.
 */
package StatisticModel;

public class MaxEntInputGen {

	public static void main(String[] args)
	{
		String dir="E:\\JAVA\\StaticModelTool\\StaticModelTool\\MaxEnt\\";
		String []lvalue=new String[]{"市長(Na)","長(VH)"};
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
		try
		{
			// POS files use the category as the label and end with W0; word files use the word as
			// the label and end with Cate0.
			MaxEntInput.gen(dir+"pos_crf_test.txt",dir+"test1-1_crf.tag",MaxEnt.Context.C0,posContext,lvalue);
			MaxEntInput.gen(dir+"pos_ca_test.txt",dir+"test1-1_ca.tag",MaxEnt.Context.C0,posContext,lvalue);
			MaxEntInput.gen(dir+"ws_crf_test.txt",dir+"test1-1_crf.tag",MaxEnt.Context.W0,wsContext,lvalue);
			MaxEntInput.gen(dir+"ws_ca_test.txt",dir+"test1-1_ca.tag",MaxEnt.Context.W0,wsContext,lvalue);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

	}

}
