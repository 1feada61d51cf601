/*
 * Modal picker: setList fills the combo, and the caller's setVisible(true) blocks until OK or 取消
 * hides the dialog. Afterwards status tells whether OK was pressed, and selectedItem holds the
 * chosen entry.
 */
package ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ComboDialog extends JDialog {
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JButton cmdOK = new JButton();
    JButton cmdCancel = new JButton();
    JComboBox jComboBox1 = new JComboBox();
    JLabel jLabel1 = new JLabel();
    /**
     * Starts as a plain Object rather than null, so callers should check status before using it.
     */
    Object selectedItem = new Object();
    boolean status=false;

    public ComboDialog() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public ComboDialog(String s) {
        this.setTitle(s);
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setModal(true);
        this.setSize(240,120);
        this.setResizable(false);
        cmdOK.setText("OK");
        cmdOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdOK_actionPerformed(e);
            }
        });
        cmdCancel.setText("取消");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdCancel_actionPerformed(e);
            }
        });
        jLabel1.setText("試合");
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jComboBox1, null);
        jPanel1.add(jLabel1, null);
        this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(cmdOK, null);
        jPanel2.add(cmdCancel, null);
    }

    void cmdOK_actionPerformed(ActionEvent e) {
        selectedItem=jComboBox1.getSelectedItem();
        status=true;
        this.setVisible(false);
    }

    /**
     * selectedItem is left as it was, so a reused dialog still holds the last item chosen with OK.
     */
    void cmdCancel_actionPerformed(ActionEvent e) {
        status=false;
        this.setVisible(false);
    }

    //選択肢のセッティング
    public void setList(Vector vtComboSource){
    	// Clearing first makes repeated calls replace the list; an empty vector leaves nothing
    	// selected, so OK would store null.
    	jComboBox1.removeAllItems();
        for (int i=0;i<vtComboSource.size();i++){
            jComboBox1.addItem(vtComboSource.elementAt(i));
        }
        if (vtComboSource.size() > 0) {
            jComboBox1.setSelectedItem(vtComboSource.elementAt(0));
        }
    }

}
