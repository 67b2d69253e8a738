/*
 * Runs a word-segmentation client that walks an input directory tree, sends each text line to a
 * segmentation server over one socket as an XML request, and writes the segmented sentences to a
 * mirrored output tree. The constructor must finish first: it loads the properties, opens the
 * error log and connects the socket that every later request shares. handleDir recurses into
 * subdirectories and passes each file to handleFile, which detects the input charset, reads line
 * by line and splits overlong lines. Each line goes through writeResult and handleText, which
 * escapes the text, sends one request and parses exactly one response line. Failures are written
 * to the error log and processing moves on to the next file.
 */
package ValroTo;

import gui.mainFrame.CKIPWS_Client_GUIMain;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Calendar;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ValroTo_2 {
    private Properties socketprop;
    /**
     * Lines of this many characters or more are cut into pieces before sending; pieces sent to the
     * server are at most this long.
     */
    public static final int charLimit =3000;

    /**
     * Pairs of ASCII character and its fullwidth form; swapping them keeps the embedded text from
     * breaking the XML request.
     */
    public static final String[][] replaceword={
            {"&","＆"},
            {">","＞"},
            {"<","＜"},
    };

    /**
     * Split candidates for long lines, tried in array order, so an earlier mark wins even if a
     * later one occurs further right.
     */
    public static final String[] sentenceEndWord={
            "。","」","？","！","，",","
    };
    
    Socket socket;
    PrintStream swr;
    BufferedReader srd;

    String outdir;

    String defaultcharsetcode ="utf-16le";
    String defaulterrorlogger ="ValroTo.log";
    /**
     * Stays null until the log file opens; ErrorLoggerLine then silently drops lines.
     */
    PrintStream errorlogger =null;
    
    @SuppressWarnings("deprecation")
	public ValroTo_2(String propfile) {
        Properties prop =new Properties();
        try {
            File pf =new File(propfile);
            try(FileInputStream pin =new FileInputStream(pf)) {
                prop.load(pin);
            }
        }
        catch(Exception ex) {
            System.out.println("\nError: Could Not Load the Properties File "+propfile);
            return;
        }
        socketprop =prop;

        // Property keys read by this class are charsetcode, errorlogger, host, port, user, pass
        // and overwrite.
        defaultcharsetcode =socketprop.getProperty("charsetcode",defaultcharsetcode);
        
        File ef =new File(socketprop.getProperty("errorlogger", defaulterrorlogger));

        // Only creates directories when the log path names a parent that is missing; a bare file
        // name has no parent.
        if(ef.getParentFile()!=null && ef.getParentFile().exists()==false) {
        	System.out.println("The Path of "+ef.toString()+" is not exist, trying create dirs "+
    				ef.getParent());
        	ef.getParentFile().mkdirs();
        }
        
        try {
			errorlogger =new PrintStream(ef);
			ErrorLoggerLine("WordSeg Start At Time: "+Calendar.getInstance().getTime().toString());
		} catch (FileNotFoundException e1) {
			System.out.println("\nError: Could Not Create the ErrorLog File "+ef);
			return;
		}
        
	    try{
	        socket=new Socket(socketprop.getProperty("host", "127.0.0.1"),
	                          Integer.parseInt(socketprop.getProperty("port", "1501")));
	        swr=new PrintStream(socket.getOutputStream());
	        srd=new BufferedReader(new InputStreamReader(socket.getInputStream()));
	    }
	    catch(IOException e){
	    	System.out.println("\nError: Could Not Create the Socket to Server Host:"+
	                socketprop.getProperty("host", "127.0.0.1")+",Port:"+
	                socketprop.getProperty("port", "1501")+
	                ",we suggest you to check if the firewall has block first.");
	    	srd=null;
	    	swr=null;
	        return;
	    }
	    System.out.println("client ok");
    }
	    
    @Override
	protected void finalize() throws Exception {
	    swr.close();
	    srd.close();
	    socket.close();
	    errorlogger.close();
	    errorlogger =null;
    }

    /**
     * Builds a single-line request asking for categories; u, p and text are inserted as given, so
     * handleText escapes the text first.
     */
    public static String getXML(String u,String p,String text){
        StringBuffer sb=new StringBuffer(
        		"<?xml version=\"1.0\" ?>"+
                "<wordsegmentation version=\"0.1\">"+
                "<option showcategory=\"1\" />"+
                "<authentication username=\""+u+"\" password=\""+p+"\" />"+
                "<text>"+text+"</text>"+
                "</wordsegmentation>"
                );
        return sb.toString();
    }
    
    /**
     * With dereplace false, "a<b" becomes "a＜b"; with true the fullwidth forms are turned back
     * into ASCII.
     */
    public String handleReplaceText(String word,boolean dereplace){
    	for(int i=0;i<replaceword.length;i++) {
    		if(replaceword[i].length==2) {
    			if(dereplace==true) {
    				word =word.replace(replaceword[i][1], replaceword[i][0]);
    			}
    			else {
    				word =word.replace(replaceword[i][0], replaceword[i][1]);
    			}
    		}
    	}
    	return word;
    }
    
    /**
     * Blank or all-whitespace input is returned without contacting the server, which keeps empty
     * lines from costing a round trip.
     */
    public String handleText(String text,int line,String infilename,boolean noNewLine) {
        if((text==null)||(text.equals("")) || (text.length()<1))
            return "";
        
        if(text.matches("[\\s ]+")) {
        	return text;
        }
        
        text =handleReplaceText(text,false);
        String xml=getXML(socketprop.getProperty("user"),socketprop.getProperty("pass"),text);
        // println ends the request with a line break; the text comes from readLine, so the request
        // itself holds no other break.
        swr.println(xml);
        
        String textline;
        StringBuffer sb =new StringBuffer();
        int countSocketRead =0;
        NodeList nl;
        try {
			// The loop body ends in break, so exactly one response line is consumed per request
			// and the stream stays in step; end of stream yields an empty result.
			while((textline=srd.readLine())!=null){
				
			    try {
			        DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
			        // the server response must not pull in external entities
			        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			        dbf.setExpandEntityReferences(false);
			        Document doc=dbf.newDocumentBuilder().parse(new InputSource(new StringReader(textline)));
			        
			        nl=doc.getElementsByTagName("processstatus");
			        // A code of "0" means success; any other code leaves nl on processstatus,
			        // whose text is reported as the error message.
			        String code=nl.item(0).getAttributes().getNamedItem("code").getNodeValue();
			        
			        if(code.equals("0")){
						nl=doc.getElementsByTagName("sentence");
						for(int i=0;i<nl.getLength();i++){
							String tagtext=nl.item(i).getTextContent();
							// Each sentence is followed by a tab when the caller is writing a
							// piece of a split line, otherwise by a newline.
							sb.append(tagtext);
							if(noNewLine) {
								sb.append("\t");
							}
							else {
								sb.append("\n");
							}
						}
					}
			        else {
			        	ErrorLoggerLine("※["+Calendar.getInstance().getTime().toString()+
			        			"]Error:"+nl.item(0).getTextContent()+" when processing File "+infilename+
			        			",At Line "+line+", where text is:\n"+text);
			        	System.out.println("\nError:"+nl.item(0).getTextContent()+
			        			" when processing File "+infilename+" at Line "+line);
			        }
			    }
			    catch (SAXException e) {
			    	e.printStackTrace();
		        	ErrorLoggerLine("※["+Calendar.getInstance().getTime().toString()+"]"+
		        			"Exception:"+e.getMessage()+" when processing File "+infilename+
		        			" at Line "+line+
		        			", where text is:\n"+text);
			    } catch (ParserConfigurationException e) {
			    	e.printStackTrace();
		        	ErrorLoggerLine("※["+Calendar.getInstance().getTime().toString()+"]"+
		        			"Exception:"+e.getMessage()+" when processing File "+infilename+
		        			" at Line "+line+
		        			", where text is:\n"+text);
				}
			    
			    break;
			} 
		}catch (IOException e) {
			ErrorLoggerLine("※["+Calendar.getInstance().getTime().toString()+"]"+
        			"Error:Could Not Read File "+infilename);
			e.printStackTrace();
			return "";
		}
        return sb.toString();
    }

    /**
     * Only "big5" and "utf-16le" (any case) are recognised; any other configured name is returned
     * as given.
     */
    private String getTruelyCharsetCode(File infile) throws IOException {
    	String charsetcode =this.defaultcharsetcode;
    	if(defaultcharsetcode.toLowerCase().equals("big5")) {
    		charsetcode ="big5";
    	}
    	else if(defaultcharsetcode.toLowerCase().equals("utf-16le")) {
    		charsetcode ="utf-16le";
    	}
    	
    	// Reading the first line makes an unreadable file or unknown charset name fail here, with
    	// the IOException passed to handleFile.
    	String strLine =readFirstLineAndClose(infile,charsetcode);
    	
    	// On hosts whose file separator is a backslash, big5 is read as MS950 instead.
    	if(charsetcode.equals("big5") && System.getProperty("file.separator").equals("\\")) {
            //big5
            charsetcode="MS950";
    	}
    	else if(charsetcode.equals("utf-16le")) {
            //utf-16le
            //check if the file starts with a BOM
            String strLine1 =readFirstLineAndClose(infile,"utf-16");

            if(strLine!=null && strLine1!=null &&
            		strLine.length()==strLine1.length()+1 &&
            		strLine.substring(1).equals(strLine1)==true){
                charsetcode="utf-16le with BOM";
            }
    	}

        return charsetcode;
    }

	/**
	 * Skips empty lines and returns the first non-empty one, or null at end of file; a null
	 * charset means the platform default.
	 */
	private String readFirstLineAndClose(File infile,String charsetcode) throws IOException {
		InputStreamReader ird;
		if(charsetcode==null) {
			ird =new InputStreamReader(new FileInputStream(infile));
		}
		else {
			ird =new InputStreamReader(new FileInputStream(infile), charsetcode);
		}
		
	    BufferedReader brd =new BufferedReader(ird);
	    String strLine;
	    while((strLine=brd.readLine())!=null && strLine.length()==0){
	        //skip leading empty lines
	    }
	    brd.close();
		return strLine;
	}
	
	/**
	 * Checks the first two bytes of the line encoded in the platform default charset.
	 */
	private boolean hasLEBOM(String strLine) {
        byte[] b =strLine.getBytes();
        if(b[0]==(byte)0xFF && b[1]==(byte)0xFE){
            return true;
        }
		return false;
	}
	
	private boolean hasBEBOM(String strLine) {
        byte[] b =strLine.getBytes();
        if(b[0]==(byte)0xFE && b[1]==(byte)0xFF){
            return true;
        }
		return false;
	}

	/**
	 * Reports whether the line's byte count differs between the platform default charset and
	 * charsetcode, printing byte counts under several encodings to standard output; a null line
	 * gives false and an empty one true.
	 */
	private boolean LineIsNotLegalCharset(String strLine,File infile,String charsetcode) throws Exception {
		if(strLine==null) {
			return false;
		}
		if(strLine.getBytes().length==0) {
			return true;
		}
		
		boolean result =(charsetcode==null)?true:
			strLine.getBytes().length!=strLine.getBytes(charsetcode).length;
		
		
		System.out.println(result+"\t"+strLine+"\t"+
				strLine.length()+":"+strLine.getBytes().length+" "+charsetcode+":"+
				((charsetcode==null)?strLine.getBytes().length:
					strLine.getBytes(charsetcode).length
						)
				+"\tMS:"+
				strLine.getBytes("MS950").length
				+" B5:"+
				strLine.getBytes("big5").length
				+" U16le:"+
				strLine.getBytes("utf-16le").length
				+" U8:"+
				strLine.getBytes("utf-8").length
				+" U16:"+
				strLine.getBytes("utf-16").length
			);
		System.out.println( result+" "+
				strLine.getBytes().length+" vs"+
				strLine.getBytes(charsetcode).length
			);
		return result;
	}

	/**
	 * count is the input line number used only in error messages; with noNewLine false the output
	 * is made to end with exactly one line break.
	 */
	public void writeResult(BufferedWriter bwr,String strLine,String infilename,int count,boolean noNewLine) throws Exception {
		
		String str =handleText(strLine,count,infilename,noNewLine);
		bwr.write(str);
		if(noNewLine) {
			bwr.write("\t");
		}else {
			if(str.length()==0) {
				bwr.newLine();
			}
			else {
				byte blast =(byte)str.charAt(str.length()-1);
				if(blast!=(byte)'\n'){
					bwr.newLine();
				}
			}
		}
	
		
	}

	/**
	 * Writes a two-byte byte-order mark directly to the stream before the writer is opened, since
	 * Java's UTF-16LE encoder writes none itself.
	 */
	private static void encodeUString(FileOutputStream fos,String edian) throws Exception {
		if(edian==null) {
			return;
		}
		if((edian.equals("le")==false) && (edian.equals("be")==false)) {
			return;
		}
		
		byte[] utf16head =new byte[2];
		if(edian.equals("le")) {
			utf16head[0] =(byte)0xFF;
			utf16head[1] =(byte)0xFE;
		}
		else if(edian.equals("be")) {
			utf16head[0] =(byte)0xFE;
			utf16head[1] =(byte)0xFF;
		}
		else {
			return;
		}
		fos.write(utf16head);
	}
	
	/**
	 * Returns the message unchanged unless edian is "le" or "be"; otherwise two marker bytes
	 * precede its UTF-16 bytes and the result is built with the platform default charset.
	 */
	public static String encodeString(String message,String edian) {
		if(edian==null) {
			return message;
		}
		if((edian.equals("le")==false) && (edian.equals("be")==false)) {
			return message;
		}
		
	    byte[] tmp=null;
	    try {
	      tmp=message.getBytes("UTF-16");
	    }
	    catch(UnsupportedEncodingException e) {
	      AssertionError ae=new AssertionError("Could not encode UTF-16LE");
	      ae.initCause(e);
	      throw ae;
	    }
	    byte[] utf16lemessage=new byte[2+tmp.length];
	    
		if(edian.equals("le")) {
		    utf16lemessage[0]=(byte)0xFF;
		    utf16lemessage[1]=(byte)0xFE;
		}
		else if(edian.equals("be")) {
		    utf16lemessage[0]=(byte)0xFE;
		    utf16lemessage[1]=(byte)0xFF;
		}
		
	    System.arraycopy(tmp,0,utf16lemessage,2,tmp.length);
	    return new String(utf16lemessage);
	}
	
	/**
	 * Skips the file when its output exists and overwrite is not "true"; charset errors are logged
	 * and the file is skipped.
	 */
	public void handleFile(File infile,File outfile) {
		if(Boolean.parseBoolean(socketprop.getProperty("overwrite", "false")) ||
				outfile.exists()==false)
		{
		    String charsetcode =null;
			try {
				charsetcode = getTruelyCharsetCode(infile);
			} catch (IOException e) {
			    System.out.println("Handling:"+infile.getName()+" ...Failure.Error CharsetCode.");
				ErrorLoggerLine("※["+Calendar.getInstance().getTime().toString()+
						"]Error:Error CharsetCode at "+infile.toString()+
						".Please Change the Property Setting or Modify this File Encoding.");
		    	return;
			}
			if(charsetcode==null) {
		    	return;
		    }
		    
		    try {
				if(handleFile(infile,outfile,charsetcode)==true) {
			        System.out.println("Handling:"+infile.getName()+"("+charsetcode+
			        		") ...Done.(see "+outfile+")");
				}
			} catch (Exception ex) {
			    System.out.println("Handling:"+infile.getName()+"("+charsetcode+
	            		") ...Failure.");
				ErrorLoggerLine("※["+Calendar.getInstance().getTime().toString()+
						"]Error\t"+infile.getAbsolutePath()+"\t"+ex.getMessage());
			}
		}
	}
	
    /**
     * Checks overwrite again so direct callers also get false instead of a replaced file.
     */
    public boolean handleFile(File infile,File outfile,String charsetcode) throws Exception {
		if(Boolean.parseBoolean(socketprop.getProperty("overwrite", "false"))
				==false &&
				outfile.exists()==true)
		{
			return false;
		}
		
		String outcharsetcode =charsetcode;
		String edian =null;
		// The BOM marker is read as "utf-16" so the mark is consumed instead of passed to the
		// server, then written back by hand and the body encoded as utf-16le.
		if(charsetcode.equals("utf-16le with BOM")==true) {
			edian ="le";
			outcharsetcode ="utf-16le";
			charsetcode ="utf-16";
		}
		
        InputStreamReader isrd =new InputStreamReader(new FileInputStream(infile),charsetcode);
        BufferedReader brd =new BufferedReader(isrd);

        FileOutputStream fos =new FileOutputStream(outfile);
        encodeUString(fos,edian);
        BufferedWriter bwr =new BufferedWriter(new OutputStreamWriter(fos,outcharsetcode));

        try {
	        String strLine;
	        int count=0;
	        while((strLine=brd.readLine())!=null){
	            count++;
		        // Short lines go out whole; the final piece of a split line is also written with
		        // noNewLine false, so each input line ends with one line break.
		        if(strLine.length()<charLimit){
		        	writeResult(bwr,strLine,infile.toString(),count,false);
		        }
		        else {
		        	//line too long, split it into pieces
		        	System.out.println("\nWarning: Line "+count+" is too long("+strLine.length()+
		        			"> limit:"+charLimit+"), try split...");
		        	int sIndex=0;
		        	String subLine=strLine;
		        	// Example with a 7000-character line: the first 3000 characters are searched,
		        	// "。" found at 2499 gives a piece of 0 to 2500 and sIndex 2500; the next 3000
		        	// are cut the same way until 3000 or fewer remain.
		        	while(sIndex<strLine.length()) {
		        		subLine = strLine.substring(sIndex);
		        		if(subLine.length()<=charLimit) {
		        			writeResult(bwr,subLine,infile.toString(),count,false);
			        		sIndex =strLine.length();
		        			continue;
		        		}
		        		subLine =subLine.substring(0, charLimit);
		        		boolean splitSuccess =false;
			        	for(int endword=0;endword<sentenceEndWord.length;endword++) {
				        	int eIndex =subLine.lastIndexOf(sentenceEndWord[endword]);
				        	if(eIndex<0 || eIndex>=subLine.length()) {
				        		//找不到结束符号，分割失败
				        		continue;
				        	}
				        	// Moves from a position inside the window to a position in the whole
				        	// line, just past the end mark, so the mark stays with its sentence.
				        	eIndex+=sIndex+1;
				    		subLine = strLine.substring(sIndex,eIndex);
				        	writeResult(bwr,subLine,infile.toString(),count,true);
				        	sIndex =eIndex;
				        	splitSuccess =true;
				        	break;
			        	}
			        	if(splitSuccess==false) {
			        		//未能找到结束符号，硬切分
				    		writeResult(bwr,subLine,infile.toString(),count,true);
		        			// With no mark in the window, a piece of exactly charLimit characters
		        			// is sent.
		        			sIndex +=charLimit;
			        	}
		        	}
		        }
	        }
        } finally {
            // closed on a failure too, so the lines written so far are kept
            bwr.close();
            brd.close();
        }

        return true;
    }


	/**
	 * Adds a line break, unlike ErrorLog.
	 */
	private void ErrorLoggerLine(String line) {
		if(errorlogger!=null) {
			errorlogger.println(line);
		}
	}
	
	private void ErrorLog(String line)throws Exception {
		if(errorlogger!=null) {
			errorlogger.print(line);
		}
	}
    
    /**
     * root is the top input directory; its path prefix is stripped from each file path to rebuild
     * the same relative path under outdir.
     */
    public void handleDir(File dir,File root,File outdir){
    	if(srd==null) {
    		//无法连接服务器
    		return;
    	}
        System.out.println("At "+dir.toString());
        if(dir.isDirectory()){
            File[] files;
            files=dir.listFiles();
            System.out.println("("+files.length+" objs)");
            
            for(int i=0;i<files.length;i++){
                if(files[i].isDirectory()){
                    handleDir(files[i],root,outdir);
                }
                else{
                    //handle file here
                    File outfile=new File(outdir+"//"+
                            files[i].toString().substring(files[i].toString().indexOf(root.toString())
                                    +root.toString().length()));
                    
                    //check if the outdir of outfile exists
                    if(outfile.getParentFile().exists()==false) {
                    	//if not, make it
                    	System.out.println("mkdir "+outfile.getParentFile());
                    	if(outfile.getParentFile().mkdirs()==false) {
                    		System.out.println("can not make "+outfile.getParentFile());
                    	}
                    }
                    
                    // A failed mkdirs is only reported; handleFile then fails when opening the
                    // output and logs the error.
                    handleFile(files[i],outfile);
                }
            }
        }
    }
    public static void main(String args[]) {
    	// Usage is printed for fewer than three arguments unless the only argument is "/gui";
    	// extra arguments beyond the third are ignored.
    	if((args.length<3 && args.length!=1) ||(args.length==1 && (args[0].equals("/gui")==false))) {
        	System.out.println("Usage: [properties] [input dir] [output dir]");
        	System.out.println("Or : /gui");
        	System.out.println("/gui: using gui");
    	}
    	else if(args.length>=3) {
            //command line mode
            String input=args[1];
            String output=args[2];

            File rootdir=new File(input);
            ValroTo_2 main=new ValroTo_2(args[0]);
            main.handleDir(rootdir,rootdir,new File(output));
    	}
    	else {
    		//using gui to run
    		new CKIPWS_Client_GUIMain();
    	}
    }
}
