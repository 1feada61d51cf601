package ui;

import common.Bushou;
import common.Kuni;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog listing one side's army in a decisive battle, with buttons to close or move. setInit must
 * run before any button or list click, because those handlers dereference parent. setKuni must run
 * before setHero and setBushouVector, because both compare against parmKuni's IDs.
 */
public class DKessenTai extends JDialog {
  JLabel dspName = new JLabel();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JButton cmdKasei = new JButton();
  JButton cmdCancel = new JButton();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList listBushou = new JList();
  JLabel lblHei = new JLabel();
  JLabel dspHei = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel dspSeikyou = new JLabel();
  JLabel jLabel1 = new JLabel();
  Kuni parmKuni = new Kuni();
  /**
   * Holds the Bushou objects in the same order as the names in listBushou, so a list index maps
   * directly to an element here.
   */
  Vector parmBushouVector = new Vector();
  JButton cmdIdou = new JButton();
  /**
   * Records how the dialog was last closed: 0 after the close button, 1 after the move button.
   */
  public int value = 0;
  BeanKessen parent;
  JPanel jPanel3 = new JPanel();
  JLabel dspShiki = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel dspShikiName = new JLabel();

  public DKessenTai() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    dspName.setPreferredSize(new Dimension(60, 17));
    // Placeholder text; setKuni overwrites this and the other dsp labels with real values.
    dspName.setText("jLabel1");
    cmdKasei.setText("加勢");
    cmdKasei.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdKasei_actionPerformed(e);
      }
    });
    cmdCancel.setText("閉");
    cmdCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdCancel_actionPerformed(e);
      }
    });
    lblHei.setPreferredSize(new Dimension(36, 17));
    lblHei.setText("兵力");
    dspHei.setPreferredSize(new Dimension(42, 17));
    dspHei.setText("jLabel3");
    jLabel4.setText("精強度");
    dspSeikyou.setPreferredSize(new Dimension(42, 17));
    dspSeikyou.setText("jLabel2");
    jLabel1.setPreferredSize(new Dimension(36, 17));
    jLabel1.setText("士気");
    jScrollPane1.setPreferredSize(new Dimension(100, 132));
    cmdIdou.setText("移動");
    cmdIdou.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdIdou_actionPerformed(e);
      }
    });
    jPanel3.setPreferredSize(new Dimension(100, 120));
    dspShiki.setPreferredSize(new Dimension(42, 17));
    dspShiki.setText("jLabel2");
    jLabel2.setText("指揮者");
    dspShikiName.setPreferredSize(new Dimension(91, 17));
    dspShikiName.setText("dspShikiName");
    listBushou.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        listBushou_mouseReleased(e);
      }
    });
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(dspName, null);
    jPanel1.add(jLabel2, null);
    jPanel1.add(dspShikiName, null);
    jPanel1.add(jPanel3, null);
    jPanel3.add(lblHei, null);
    jPanel3.add(dspHei, null);
    jPanel3.add(jLabel4, null);
    jPanel3.add(dspSeikyou, null);
    jPanel3.add(jLabel1, null);
    jPanel3.add(dspShiki, null);
    jPanel1.add(jScrollPane1, null);
    jScrollPane1.getViewport().add(listBushou, null);
    this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(cmdIdou, null);
    jPanel2.add(cmdKasei, null);
    jPanel2.add(cmdCancel, null);
    this.setSize(240, 240);
    this.setResizable(false);
  }

  void cmdCancel_actionPerformed(ActionEvent e) {
    value = 0;
    // Resets the parent's mode to 0 before hiding; the move handler instead sets mode 1.
    parent.setMode(0);
    this.setVisible(false);
  }

  void setInit(BeanKessen parm) {
    parent = parm;
  }

  void setKuni(Kuni parmK) {
    dspName.setText(parmK.name + "勢");
    // troop strength (shown in hundreds) from kokudaka scaled by tami
    int hei = parmK.kokudaka * (parmK.tami + 100) / 200 * 3;
    // Appending "00" shows the value in hundreds without multiplying, so 225 is displayed as
    // 22500.
    dspHei.setText(String.valueOf(hei) + "00");
    dspSeikyou.setText(String.valueOf(parmK.strength));
    dspShiki.setText(String.valueOf(parmK.shiki));
    dspShikiName.setText(parmK.shikisha.name + parmK.shikisha.firstName);

    // Stored last; later calls to setHero, setBushouVector and cmdIdou_actionPerformed read this
    // reference.
    parmKuni = parmK;
  }

  void setHero(Bushou parmBushou) {
    // Matches by ID, so the move button appears only when the given hero is this side's commander
    // or its lord.
    if (parmKuni.shikisha.ID == parmBushou.ID || parmKuni.ryoushu.ID == parmBushou.ID) {
      cmdIdou.setVisible(true);
      cmdKasei.setVisible(false);
    }
    else {
      cmdIdou.setVisible(false);
      cmdKasei.setVisible(true);

      cmdKasei.setVisible(false);
    }
  }

  void setBushouVector(Vector parmVec) {
    // Cleared first so that repeated calls replace the contents instead of appending to them.
    parmBushouVector.removeAllElements();
    Vector tempVec = new Vector();
    for (int i = 0; i < parmVec.size(); i++) {
      Bushou b = (Bushou) parmVec.elementAt(i);
      // Keeps only bushou whose kuni ID equals this side's. The name row and the object are added
      // together, which keeps the list indexes aligned with parmBushouVector.
      if (b.kuni.ID == parmKuni.ID) {
        tempVec.addElement(b.name + b.firstName);
        parmBushouVector.addElement(b);
      }
    }
    listBushou.setListData(tempVec);
  }

  void cmdKasei_actionPerformed(ActionEvent e) {
  }

  void cmdIdou_actionPerformed(ActionEvent e) {
    value = 1;
    // The parent's currently selected component becomes the move source, mode 1 is set, and this
    // side is recorded as selectedKuni before the dialog hides.
    parent.parmIdouComp = parent.parmSelectedComp;
    parent.setMode(1);
    parent.selectedKuni = parmKuni;
    this.setVisible(false);
  }

  void listBushou_mouseReleased(MouseEvent e) {
    // A release with no selection, as on an empty list, returns before indexing parmBushouVector.
    if (listBushou.getSelectedIndex() < 0) {
      return;
    }
    Bushou b = (Bushou) parmBushouVector.elementAt(listBushou.getSelectedIndex());

    // Reuses one shared detail dialog owned by the parent frame rather than creating a new one on
    // each click.
    DialogBushou1 dialog = parent.parentFrame.bs.bmp.dialogBushou1;
    dialog.bBushou.setPlayer(parent.parentFrame.bs.bmp.parmPlayer);
    dialog.setData(b, parent.allBushouVector);
    if (!dialog.isVisible()) {
      dialog.setVisible(true);
    }
    else {
      // If the dialog is already open, it is repainted with the new bushou's data instead of being
      // shown again.
      dialog.update(dialog.getGraphics());
    }
    // Returns focus to this dialog after opening or refreshing the detail dialog.
    this.requestFocus();
  }
}
