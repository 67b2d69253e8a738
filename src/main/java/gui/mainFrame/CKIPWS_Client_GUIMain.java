/*
 * Opens a 400 by 250 window whose only content is a WSClientPanel, and ends the program when the
 * window closes.
 */
package gui.mainFrame;

import gui.panel.ws.WSClientPanel;

import javax.swing.JFrame;

public class CKIPWS_Client_GUIMain extends JFrame {

    public CKIPWS_Client_GUIMain() {
        super("ValroTo");
        getContentPane().add(new WSClientPanel());
        setSize(400, 250);
        setVisible(true);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
    public static void main(String[] args){
        new CKIPWS_Client_GUIMain();
    }
    
}
