/*
 * Shared helpers for building and parsing maximum-entropy feature lines whose tokens are written
 * as word(pos). getword and getpos split a token, and toContextArray parses an existing feature
 * line back into its values. writeContextFormat turns a sentence of tokens into one feature line
 * per token, using its neighbours as context. Subclasses use the parser for counting and the
 * writer for generating input to the external model tool.
 */
package StatisticModel;

import java.io.BufferedWriter;

public class MaxEnt {

	public enum Context
	{
		W0,C0,W1,C1,Wn1,Cn1,Wn2,Cn2,Cn2n1
	};
	// Token form is "word(pos)"; returns the word part
	protected static String getword(String token)
    {
        // The last parentheses are used, so "a(b)(Na)" gives word "a(b)" and pos "Na"; a token
        // without a matching pair is returned whole.
        int qS = token.lastIndexOf("(");
        int qE = token.lastIndexOf(")");
        if (-1 < qS && qS < qE && qE < token.length())return token.substring(0, qS);
        else return token;
    }
	// Token form is "word(pos)"; returns the pos part
	protected static String getpos(String token)
    {
        int qS = token.lastIndexOf("(");
        int qE = token.lastIndexOf(")");
        // With no valid parentheses the pos is the empty string rather than the token.
        if (-1 < qS && qS < qE && qE < token.length())return token.substring(qS + 1, qE);
        else return "";
    }
	/**
	 * Returns the whitespace-split fields only when there are exactly length of them and every
	 * field after the first holds "="; otherwise it prints the fields and returns null.
	 */
	private static String[] splitToken(String strLine,int length)
	{
		String []token = strLine.split("[\\s ]+");
		if(token.length==length)
		{
			if(token.length>1)
			{
				for(int i=1;i<token.length;i++)
				{
					if(!token[i].contains("="))
					{
						System.out.println("Input Error format at "+i+"th token of:"+strLine);
						return null;
					}
				}
			}
			return token;
		}
		else
		{
			System.out.println("Input Error format length: "+
					token.length+"!="+length+" at:"+strLine);
	        for(int i=0;i<token.length;i++)
	        	System.out.println(i+")"+token[i]);
			return null;
		}
	}
	public static String[] toContextArray(String strLine,Context[] format)
    {
        int sp;
        String[] contexts=new String[format.length];
        String []token=splitToken(strLine,format.length);
        // splitToken has reported a malformed line; it gives no contexts
        if(token==null)
        	return null;
        String value;
        // Position 0 is the label and is copied unchanged; every other position keeps only the
        // text after its first "=", so "W-1=abc" gives "abc" and "W1=" gives "".
        for(int i=0;i<contexts.length;i++)
        {
        	if(i==0)
        	{
        		contexts[i]=token[i];
        	}
        	else
        	{
                sp = token[i].indexOf("=");
                if (sp>=0 && sp<token[i].length())
                {
                    value = (sp + 1) < token[i].length() ?
                        token[i].substring(sp + 1) : "";
                    contexts[i]=value;
                }
        	}
        }
        return contexts;
    }

    // Writes one line per token: the label followed by "name=value" context features.
    // When lvalue is given, only tokens matching one of its entries are written.
    protected static void writeContextFormat(BufferedWriter bw,String[] tokens,Context y,
    									String[] contexts,String[] lvalue)
    									throws Exception
    {
		for (int t = 0; t < tokens.length; t++)
		{
			boolean noprint=false;
	        // A token is written only if lvalue is null or some entry has the same word and pos;
	        // an empty lvalue array never enters the loop, so every token is written.
	        if (y == Context.W0)
	        {
	        	if(lvalue!=null)
	        	{
		        	for (int i = 0; i < lvalue.length; i++)
		        	{
		        		if (getpos(lvalue[i]).equals(getpos(tokens[t])) &&
		        				getword(lvalue[i]).equals(getword(tokens[t])))
		        		{
		        			noprint=false;
		        			break;
		        		}
		        		else
		        		{
		        			if(i==lvalue.length-1)
		        				noprint=true;
		        		}
		        	}
	        	}
	        	else
	        	{
	        		noprint=false;
	        	}
	        	if(!noprint)
	        		bw.write(MaxEnt.getword(tokens[t]) + " ");
	        }
            else if (y == Context.C0)
            {
            	if(lvalue!=null)
	        	{
		        	for (int i = 0; i < lvalue.length; i++)
		        	{
		        		if (getpos(lvalue[i]).equals(getpos(tokens[t])) &&
		        				getword(lvalue[i]).equals(getword(tokens[t])))
		        		{
		        			noprint=false;
		        			break;
		        		}
		        		else
		        		{
		        			if(i==lvalue.length-1)
		        				noprint=true;
		        		}
		        	}
	        	}
	        	else
	        	{
	        		noprint=false;
	        	}
	        	if(!noprint)
	        		bw.write(getpos(tokens[t]) + " ");
            }
	        else if (y != null)
	        {
	            System.out.println("no label can get");
	            return;
	        }
	        if(!noprint)
	        {
		        for(int i=0;i<contexts.length;i++)
		        {
			        // Each feature is written as "name=value"; a name not matched below gets an
			        // empty value.
			        bw.write(contexts[i]+"=");
		            if (contexts[i].equals("W0"))
		            	bw.write(getword(tokens[t]));
		            else if (contexts[i].equals("W1"))
		            {
		                // Neighbours beyond either end of the sentence are written as _NULL_.
		                if (t + 1 < tokens.length)
		                	bw.write(getword(tokens[t + 1]));
		                else bw.write("_NULL_");
		            }
		            else if (contexts[i].equals("W-1"))
		            {
		                if (t > 0)
		                	bw.write(getword(tokens[t - 1]));
		                else
		                	bw.write("_NULL_");
		            }
		            else if (contexts[i].equals("W-2"))
		            {
		                if (t > 1)
		                	bw.write(getword(tokens[t - 2]));
		                else
		                	bw.write("_NULL_");
		            }
		            else if (contexts[i].equals("Cate0"))
		            	bw.write(getpos(tokens[t]));
		            else if (contexts[i].equals("Cate1"))
		            {
		                if (t + 1 < tokens.length)
		                	bw.write(getpos(tokens[t + 1]));
		                else bw.write("_NULL_");
		            }
		            else if (contexts[i].equals("Cate-1"))
		            {
		                if (t > 0)
		                	bw.write(getpos(tokens[t - 1]));
		                else
		                	bw.write("_NULL_");
		            }
		            else if (contexts[i].equals("Cate-2"))
		            {
		                if (t > 1)
		                	bw.write(getpos(tokens[t - 2]));
		                else
		                	bw.write("_NULL_");
		            }
		            else if (contexts[i].equals("Cate-1Cate-2"))
		            {
		                // The nearer category comes first: for "x(Cbb) y(Nc) z(P)" at z this
		                // writes "Nc_Cbb".
		                if (t > 1)
		                	bw.write(getpos(tokens[t - 1])+"_"+getpos(tokens[t - 2]));
		                else
		                	bw.write("_NULL_");
		            }
		            bw.append(" ");
		        }
		        // One line per written token, and each feature, including the last, is followed by
		        // a space.
		        bw.newLine();
	        }
		}
    }
}
