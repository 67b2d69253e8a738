/*
 * Base panel that lays out components left to right on a GridBagLayout grid and wraps to a new row
 * when the column cursor reaches MaxGridX. Each component is named as it is added. Components
 * flagged value-changeable are kept in a map under that name, so the directory and file choosers
 * can write the chosen path into a matching text field. The Add methods register this panel as the
 * action listener for radio buttons and checkboxes, and for buttons when asked.
 */
package gui.panel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

public class ControlPanel extends JPanel implements ActionListener{
    
    /**
     * Shared by every add; fill, position and width are reset on each call, and the padding is set
     * once in the constructor.
     */
    protected GridBagConstraints constraints=new GridBagConstraints();
    /**
     * GridX and GridY form the cursor for the next free cell.
     */
    protected int GridX=0;
    protected int GridY=0;
    protected int MaxGridX = 7;
    /**
     * BG_num and CB_num number the groups so that equal labels in different groups get different
     * names.
     */
    protected int BG_num=0;
    protected int CB_num=0;
    
    /**
     * Keyed by component name; only components added as value-changeable are stored here.
     */
    protected HashMap<String,JComponent> valueChangableMap = new HashMap<String,JComponent>();
    
    public ControlPanel(){
        setLayout(new GridBagLayout());
        constraints.ipady = 10;
        constraints.ipadx = 5;
        setBorder(BorderFactory.createLoweredBevelBorder());
    }
    
    /**
     * Does nothing here; events from components that the Add methods register reach overrides of
     * this method in subclasses.
     */
    public void actionPerformed(ActionEvent e) {
        
    }
    
    public void setMaxGridX(int n){
        this.MaxGridX = n;
    }
    
    public int getMaxGridX(){
        return this.MaxGridX;
    }
    
    protected void ChangeLine(){
        GridY++;
        GridX=0;
    }
    
    /**
     * Names each button "BG<group>_<label>". An out-of-range index such as -1 leaves no button
     * selected. Radio buttons are not stored in the value map.
     */
    protected void AddRadioButtonGroup(String[] names, int selected){
        ButtonGroup group=new ButtonGroup();
        for(int i=0; i< names.length; i++){
            JRadioButton jrb=new JRadioButton(names[i]);
            jrb.addActionListener(this);
            jrb.setActionCommand(jrb.getText());
            if(i==selected)
                jrb.setSelected(true);
            AddComponent(jrb, "BG"+BG_num+"_"+jrb.getText(),false);
            group.add(jrb);
        }
        BG_num++;
    }
    
    /**
     * The selected array must be at least as long as names, otherwise indexing it throws.
     * Checkboxes are named "CB<group>_<label>" and are stored in the value map.
     */
    protected void AddCheckboxGroup(String[] names, boolean[] selected){
        for(int i=0; i< names.length; i++){
            JCheckBox jrb=new JCheckBox(names[i]);
            jrb.addActionListener(this);
            jrb.setActionCommand(jrb.getText());
            if(selected[i])
            {
                jrb.setSelected(true);
            }
            AddComponent(jrb,"CB"+CB_num+"_"+jrb.getText(),true);
        }
        CB_num++;
    }
    
    protected void AddButton(JButton c, boolean isListen){
        AddButton(c, isListen, 1);
    }
    
    protected void AddButton(JButton c, boolean isListen, int gridW){
        if(isListen){
            c.addActionListener(this);
            // The action command is the name the button has on entry, because AddComponent renames
            // it to its text only after this call.
            c.setActionCommand(c.getName());
        }
        AddComponent(c, c.getText(),false,gridW);
    }
    
    protected void AddComponent(JComponent c,String Name,boolean valueChangable,int gridW){
        c.setName(Name);
        if(valueChangable){
            this.valueChangableMap.put(Name, c);
        }else{
            if(c instanceof JTextComponent)
                ((JTextComponent)c).setEditable(false);
        }
        // The wrap test looks only at the cursor, not the width: with MaxGridX 7, a width-2
        // component at GridX 6 fills columns 6 and 7, and the next add wraps because GridX is then
        // 8.
        if(GridX>=MaxGridX){
            ChangeLine();
        }
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx=GridX;
        constraints.gridy=GridY;
        constraints.gridwidth = gridW;
        add(c,constraints);
        System.out.println("Add "+c.getClass().toString()+"\t"+c.getName()+"\tat "+GridX+","+GridY);
        GridX+=gridW;
    }
    protected void AddComponent(JComponent c,String Name,boolean valueChangable){
        AddComponent(c, Name, valueChangable, 1);
    }
    
    /**
     * Returns null if the dialog is cancelled. On approval, the path is also written into the text
     * component stored under keyName, if there is one.
     */
    protected File selectDir(String keyName, String defaultDirName){
        File dir = null;
        JFileChooser jfc=new JFileChooser(defaultDirName);
        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal=jfc.showOpenDialog(this);
        if(returnVal==JFileChooser.APPROVE_OPTION)
        {
            dir=jfc.getSelectedFile();
            System.out.println("Get "+keyName+" Dir:\n"+dir.toString());
            if(this.valueChangableMap.containsKey(keyName)){
                JComponent c=this.valueChangableMap.get(keyName);
                if(c instanceof JTextComponent)
                    ((JTextComponent)c).setText(dir.toString());
            }
        }
        return dir;
    }
    
    /**
     * Same as selectDir, but only files can be chosen.
     */
    protected File selectFile(String keyName, String defaultDirName){
        File file = null;
        JFileChooser jfc=new JFileChooser(defaultDirName);
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal=jfc.showOpenDialog(this);
        if(returnVal==JFileChooser.APPROVE_OPTION)
        {
            file=jfc.getSelectedFile();
            System.out.println("Get "+keyName+" File:\n"+file.toString());
            if(this.valueChangableMap.containsKey(keyName)){
                JComponent c=this.valueChangableMap.get(keyName);
                if(c instanceof JTextComponent)
                    ((JTextComponent)c).setText(file.toString());
            }
        }
        return file;
    }
}
