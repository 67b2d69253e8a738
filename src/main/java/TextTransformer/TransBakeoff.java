/*
 * Runs one text conversion per input/output pair given on the command line, all using the
 * character encoding given as the first argument; for example, "UTF-8 a.txt b.txt" converts a.txt
 * into b.txt.
 */
package TextTransformer;

public class TransBakeoff {
public static void main(String[] args) {
        try{
            // The argument count must be odd and at least 3: one encoding followed by complete
            // input/output pairs.
            if(args.length>=3 && args.length%2==1){
                for(int i=1;i<args.length;i+=2)
                {
                    System.out.println("Transform "+args[i]+" to "+args[i+1]+" ("+args[0]+")");
                    TransBakeoffToText.tagToSeg_121(args[i], args[i+1], args[0]);
                }
            }else{
                System.out.println("Usage: [code] {[input] [output]}+");
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
