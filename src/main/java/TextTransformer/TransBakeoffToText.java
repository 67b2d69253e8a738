/*
 * Converts corpus files between line-oriented text formats, with every reader and writer using the
 * caller-supplied encoding. Most methods read token arrays with IOTool.readToken and turn each
 * array into exactly one output line, so line alignment is kept. The others copy raw lines or XML
 * sentence text. Methods ending in M21 merge many inputs into one output, and methods ending in
 * 121 map one input to one output.
 */
package TextTransformer;

import Common.CKIPTool;
import Common.IOTool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class TransBakeoffToText {
    /**
     * Keeps only rows whose first token is digits followed by a period, such as "12.", and writes
     * the tokens after it separated by full-width spaces; rows whose first token is empty become
     * blank lines, and every other row is dropped.
     */
    public static void bakeofftoTag_M21(String[] inputs, String output, String textcode)throws Exception{
        BufferedWriter bwr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(output), textcode));
        for(int i=0;i<inputs.length;i++) {
            BufferedReader brd = new BufferedReader(new InputStreamReader(new FileInputStream(inputs[i]),textcode));
            String[] strs;
            while((strs=IOTool.readToken(brd))!=null){
                if(strs.length>=0 && !strs[0].equals("")){
                    if(strs[0].equals("%%") || !strs[0].matches("[0-9]+\\."))
                       continue;
                    else{
                       if(strs.length>1){
                           for(int t=1;t<strs.length;t++)
                               bwr.write(strs[t]+"　");
                           bwr.newLine();
                       }
                       else
                           bwr.newLine();
                    }
                }else{
                   bwr.newLine();
                }
            }
            brd.close();
        }
        bwr.close();
    }
    
    /**
     * Writes CKIPTool.getword of each token with no separator between them, one output line per
     * token array; tagToSeg_121 differs only in adding a space after each word.
     */
    public static void tagToTxt_121(String input, String output, String textcode)throws Exception{
        BufferedWriter bwr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(output), textcode));
        BufferedReader brd = new BufferedReader(new InputStreamReader(new FileInputStream(input),textcode));
        String[] strs;
        int count=0;
        while((strs=IOTool.readToken(brd))!=null){
            count++;
            if(strs.length>0){
                for(int i=0;i<strs.length;i++){
                    bwr.write(CKIPTool.getword(strs[i]));
                }
            }
            bwr.newLine();
        }
        bwr.close();
        brd.close();
    }
        
    /**
     * Like tagToTxt_121, but each word is followed by an ordinary space, so a trailing space ends
     * every non-empty line.
     */
    public static void tagToSeg_121(String input, String output, String textcode)throws Exception{
        BufferedWriter bwr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(output), textcode));
        BufferedReader brd = new BufferedReader(new InputStreamReader(new FileInputStream(input),textcode));
        String[] strs;
        int count=0;
        while((strs=IOTool.readToken(brd))!=null){
            count++;
            if(strs.length>0){
                for(int i=0;i<strs.length;i++){
                    bwr.write(CKIPTool.getword(strs[i])+" ");
                }
            }
            bwr.newLine();
        }
        bwr.close();
        brd.close();
    }
    
    /**
     * Concatenates the lines of the inputs in order. Each line is rewritten with the platform line
     * separator, whatever separator the input used.
     */
    public static void mergeText(String[] inputs, String output, String textcode)throws Exception{
        BufferedWriter bwr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(output), textcode));
        BufferedReader brd;
        String strLine;
        // The output file already exists at this point, so an empty input list still leaves an
        // empty output file.
        if(inputs.length<1) {
            System.out.println("no file to merge");
            bwr.close();
            return;
        }
        for(int i=0;i<inputs.length;i++) {
            System.out.println(inputs[i]);
            brd = new BufferedReader(new InputStreamReader(new FileInputStream(inputs[i]),textcode));
            while((strLine=brd.readLine())!=null){
                bwr.write(strLine);
                bwr.newLine();
            }
            brd.close();
        }
        bwr.close();
    }
    
    /**
     * Rewrites each "word/tag" token as "word(tag)" followed by a full-width space, with one
     * output line per token array.
     */
    public static void slideToTag_121(String input, String output, String textcode)throws Exception{
        BufferedWriter bwr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(output), textcode));
        BufferedReader brd = new BufferedReader(new InputStreamReader(new FileInputStream(input),textcode));
        String[] strs;
        int count=0;
        while((strs=IOTool.readToken(brd))!=null){
            count++;
            if(strs.length>0){
                for(int i=0;i<strs.length;i++){
                    // The last slash is used, so "a/b/Nc" becomes "a/b(Nc)".
                    int index = strs[i].lastIndexOf("/");
                    // A token with no slash, or with a slash as its last character, is reported
                    // with its 1-based line count and 0-based token index and then left out of the
                    // output.
                    if(index>=0 && index+1<strs[i].length())
                    bwr.write(strs[i].substring(0, index)+"("+strs[i].substring(index+1)+")　");
                    else
                    System.out.println("Error Format of ("+count+","+i+") "+strs[i]);
                }
            }
            bwr.newLine();
        }
        bwr.close();
        brd.close();
    }
    
    /**
     * Writes the text content of every "sentence" element, in document order and one per line,
     * from each XML input in turn into a single output file.
     */
    public static void xmltoTag_M21(String[] inputs, String output, String textcode)throws Exception{
        BufferedWriter bwr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(output), textcode));
        for(int i=0;i<inputs.length;i++) {
            File file = new File(inputs[i]);
            System.out.println("Transfer "+file.getName());

            // A new factory and builder are made for each file, so the parser settings below apply
            // to every input.
            DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
            // keep external entities and DTDs from being fetched
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db=dbf.newDocumentBuilder();
            Document doc=db.parse(file);
            NodeList nl;

            nl=doc.getElementsByTagName("sentence");
            for(int n=0;n<nl.getLength();n++) {
                String tagtext = nl.item(n).getTextContent();
                bwr.write(tagtext);
                bwr.newLine();
            }
        }
        bwr.close();
    }
    
}
