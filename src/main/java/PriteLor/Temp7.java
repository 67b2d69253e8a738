/*
 * Counts the distinct characters, line breaks excluded, in each of two fixed files and prints each
 * name with its count. The set is rebuilt per file, so counts are separate, not cumulative.
 */
package PriteLor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;

public class Temp7 {
    public static void main(String args[]){
        String [] files = {"test_d_char.txt","train_d_char.txt"};
        try{
            for(int i=0;i<files.length;i++){
                BufferedReader brd = new BufferedReader(new FileReader(files[i]));
                String strLine;
                HashSet<Character> set =  new HashSet<Character>();
                while((strLine = brd.readLine())!= null){
                    // Characters are UTF-16 units, so one outside the Basic Multilingual Plane
                    // adds its two halves.
                    for(int j =0;j<strLine.length();j++){
                        if(!set.contains(strLine.charAt(j))){
                            set.add(strLine.charAt(j));
                        }
                    }   
                }
                brd.close();
                System.out.println(files[i]+ " "+set.size());
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
