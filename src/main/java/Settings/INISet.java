/*
 * Parses an INI-style file into class names, one ordered key/value map per class, and a handler
 * list taken from the HandlerList key of the class named MainWS; save writes the classes back. All
 * parsing happens in the constructor. Read errors and malformed lines are printed rather than
 * thrown, so the object keeps whatever was parsed. The getters hand out the internal lists and
 * maps, and return null instead of an empty result when nothing was parsed.
 */
package Settings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class INISet {
    private File  inifile;    /* the ini file */
    /**
     * Class names in file order; a class's entry becomes its Name value once that key is read.
     */
    private ArrayList<String> process; /* class list */
    /**
     * Shares its index with process for the classes read so far. Each map is a LinkedHashMap
     * created at the class's first key, starting with a Class entry that holds the bracket name.
     */
    private ArrayList<HashMap<String, String>> psetting; /* settings of each class */
    /**
     * Whitespace-separated tokens from every HandlerList line of the class named MainWS, added in
     * order.
     */
    private ArrayList<String> handle; /* handle list */

    public INISet(File inifile) {

        // Initializing:
        process = new ArrayList<String>();
        psetting = new ArrayList<HashMap<String, String>>();
        handle = new ArrayList<String>();


        // Processing Input File
        try {
            this.inifile = inifile;
            // read file
            String strLine;
            // FileReader decodes with the platform default charset.
            BufferedReader brd = new BufferedReader(new FileReader(inifile));
            try {
                while((strLine = brd.readLine()) != null) {
                    // skip comment lines
                    if(strLine.startsWith(";")) {
                        continue;
                    }
                    // processing class item
                    else if(strLine.matches("\\s*\\[\\w+\\]\\s*")) {
                        process.add(
                                strLine.substring(
                                strLine.indexOf("[")+1, strLine.indexOf("]")
                                )
                        );
                    }
                    else if(strLine.matches("\\s*\\w+\\=.*")) {
                        /*has a "=","=" at the left side is key, right is value */
                        if(process.size() <= 0) {
                            System.out.println(
                                    "File Format Error, Setting has No parent Class:" + strLine
                            );
                            continue;
                        }
                        // The first key after a header creates that class's map; Class records the
                        // bracket name before any Name key renames the list entry.
                        if(psetting.size()+1 == process.size()) {
                            psetting.add(new LinkedHashMap<String, String>());
                            psetting.get(psetting.size()-1)
                                    .put("Class", process.get(process.size()-1));
                        }
                        // Keys are stored only while the newest class owns the last map. If an
                        // earlier header had no keys, the map count lags by two or more, so this
                        // key and later ones go to the error branch.
                        if(psetting.size() == process.size()) {
                            HashMap<String, String> map = psetting.get(psetting.size()-1);
                            // A key is word characters followed directly by '=', so "Key = v" is a
                            // format error. Leading whitespace stays in the key: "  Name=X" is
                            // stored under "  Name" and skips the Name handling.
                            String key = strLine.substring(0, strLine.indexOf("="));
                            String value = strLine.substring(strLine.indexOf("=") +1);
                            // A repeated key overwrites the earlier value and keeps its first
                            // position.
                            map.put(key, value);

                            //get handlerlist
                            if(key.equals("HandlerList") && process.get(psetting.size()-1).equals("MainWS")) {
                                // Leading whitespace gives an empty first token, which the check
                                // below drops; e.g. " A  B" adds A and B.
                                String[] strs = value.split("\\s+");
                                for(int i = 0; i < strs.length; i++) {
                                    if(!strs[i].matches("\\s*")) {
                                        handle.add(strs[i]);
                                    }
                                }
                                System.out.println(handle.size() + " handle list");
                            }

                            //processing the process name
                            if(key.equals("Name")) {
                                // Example: [Seg] followed by Name=Segmenter makes the list entry
                                // Segmenter, while the map's Class stays Seg, which save writes
                                // back as the header.
                                process.remove(process.size()-1);
                                process.add(value);
                            }
                        }
                        else {
                            System.out.println(
                                    "File Format Error, Unexpected :" + strLine
                            );
                        }
                    }
                    else if(strLine.matches("\\s*")) {
                        // Processing NULL Line
                    }
                    else {
                        System.out.println(
                                "File Format Error:" + strLine
                        );
                    }
                }
            } finally {
                // Closes the reader even when a read fails.
                brd.close();
            }

        } catch(Exception ex) {
            // On a read error the object keeps whatever was parsed before it; the file is closed.
            ex.printStackTrace();
        }
    }
    
    /**
     * Writes the classes in the format read above: each header line followed by its keys in the
     * order they were read, so a Name key still comes after the keys before it. The "Class" entry
     * is the header itself; a header that has no keys is written alone.
     */
    public void save(File file) {
        try(BufferedWriter bwr = new BufferedWriter(new FileWriter(file))) {
            for(int i = 0; i < process.size(); i++) {
                // Classes past the last map have no keys and are written as bare headers.
                if(i >= psetting.size()) {
                    bwr.write("[" + process.get(i) + "]");
                    bwr.newLine();
                    continue;
                }
                bwr.write("[" + psetting.get(i).get("Class") + "]");
                bwr.newLine();
                for(Map.Entry<String, String> entry : psetting.get(i).entrySet()) {
                    if(!entry.getKey().equals("Class")) {
                        bwr.write(entry.getKey() + "=" + entry.getValue());
                        bwr.newLine();
                    }
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the internal list itself, or null when no handlers were found.
     */
    public ArrayList<String> getHandleList() {
        System.out.println(handle.size());
        if(handle.size() > 0) {
            return handle;
        }
        else return null;
    }

    /**
     * Returns the internal list itself, or null when no class header was read.
     */
    public ArrayList<String> getProcessList() {
        if(process.size() > 0) {
            return process;
        }
        else {
            return null;
        }
    }
    /**
     * Returns null when no maps exist, when i is past the last map, or when that class lacks the
     * key.
     */
    public String getValue(int i,String key) {
        if(psetting.size() > 0) {
            if(i >= psetting.size()) {
                return null;
            }
            else {
                if(psetting.get(i).containsKey(key)) {
                    return psetting.get(i).get(key);
                }
                else {
                    return null;
                }
            }
        }
        else {
            return null;
        }
    }

    /**
     * Returns the class's live map, so changes to it are written by save; returns null when i is
     * past the last map.
     */
    public HashMap<String, String> getSetting(int i) {
        if(psetting.size() > 0) {
            if(i >= psetting.size()) {
                return null;
            }
            else {
                return psetting.get(i);
            }
        }
        else {
            return null;
        }
    }
}
