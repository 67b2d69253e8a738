package PriteLor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;

public class Temp8 {
    public static void main(String args[]){
        String[]files = {"test10000.gold","train.gold"};
        try(BufferedWriter bwr = new BufferedWriter(new FileWriter("gold_ehownet.csv"))){
        for(int i =0;i<files.length;i++){
            BufferedReader brd = new BufferedReader(new FileReader(files[i]));
            String strLine;
            // The counter restarts per file, so each file's records align from its own first line.
            int line = 0;
            while((strLine = brd.readLine())!= null){
                line++;
                if(line%5==2){
                    System.out.println(strLine);
                    bwr.write(strLine);
                }else if(line%5==4){
                    // The role follows "def:" and ends at '='. If it opens with '{', it starts
                    // after the brace and ends at ':'. For example, "def:{X:y}" gives "X" and
                    // "def:agent=z" gives "agent"; a line with no "def:" gives "null".
                    int roleF = strLine.indexOf("def:") +4;
                    int roleE = strLine.indexOf("=",roleF);
                    if(strLine.charAt(roleF)=='{')
                    {
                        roleF++;
                        roleE = strLine.indexOf(":",roleF);
                    }

                    // A missing "def:" makes roleF 3 and fails the test; roleE is -1 when no
                    // closing '=' or ':' follows.
                    String role = roleF>3&&roleE>0?strLine.substring(roleF,roleE):"null";
                    System.out.println(role);
                    bwr.write(","+role);
                    
                    // Quotes are doubled before wrapping, so a"b becomes "a""b", keeping commas
                    // and quotes inside one CSV field.
                    strLine = strLine.replace("\"","\"\"");
                    strLine = "\""+strLine+"\"";
                    System.out.println(strLine);
                    bwr.write(","+strLine);
                }else if(line%5==0){
                    bwr.newLine();
                }
                
            } 
            brd.close();
            System.out.println(files[i] + " "+line+ " lines");
        }
        } catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
