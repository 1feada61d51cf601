/*
 * Builds a dialog that shows one Gun's name and its kessoku, ishin and sinrai values, plus three
 * lists of the Bushou whose targetGun is that Gun, grouped by actionPol 1, 2 and 3. The caller
 * must call setParent, setMeishu, setGun and setBushou before refresh or any button or list click,
 * because those methods read parent, meishu1, meishu2, parmGun and parmBushou without null checks.
 * Releasing the mouse on a list opens the parent's Bushou dialog for the matching Bushou.
 * Confirming one of the three buttons writes parmGun and a policy of 1, 2 or 3 into parmBushou,
 * calls the parent's runGaikousen and hides the dialog.
 */
package ui;

import common.Bushou;
import common.Gun;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class DGaikou extends JDialog {
  /**
   * Set only through setParent; the list click handlers and sanka call into it, so it must be set
   * before the dialog is shown.
   */
  BeanMap parent;
  public DGaikou() {
    try {
      // If jbInit throws, the exception is only printed, so the dialog can be left partly built.
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Holds the Bushou objects behind each list, in the same order as the names shown: slot 1 backs
   * dspChar1 (policy 1), slot 2 backs dspChar2 (policy 2) and slot 0 backs dspChar3 (policy 3).
   */
  Vector[] parmBushouVector = new Vector[4];
  public Gun parmGun;
  public Gun meishu1;
  public Gun meishu2;
  public Bushou parmBushou;
  /**
   * The policy chosen by the last confirmed button (1, 2 or 3); setGun resets it to 0, and sanka
   * copies it into parmBushou.actionPol.
   */
  int value = 0;
  /**
   * Stored by setMode; only the value 1 makes the three buttons visible.
   */
  int mode = 1;
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JButton jButton1 = new JButton();
  JPanel jPanel6 = new JPanel();
  JLabel lblCondition = new JLabel();
  JLabel lbltairyoku = new JLabel();
  JLabel dspKessoku = new JLabel();
  JLabel dspShinrai = new JLabel();
  JLabel dspDaimyou = new JLabel();
  JPanel jPanel4 = new JPanel();
  JLabel dspAge = new JLabel();
  JPanel paneDefence = new JPanel();
  JList dspChar1 = new JList();
  JScrollPane jScrollPane5 = new JScrollPane();
  JLabel jLabel14 = new JLabel();
  FlowLayout flowLayout2 = new FlowLayout();
  JPanel jPanel7 = new JPanel();
  JButton cmdSanka1 = new JButton();
  JLabel jLabel15 = new JLabel();
  JList dspChar2 = new JList();
  JScrollPane jScrollPane6 = new JScrollPane();
  FlowLayout flowLayout3 = new FlowLayout();
  JPanel jPanel8 = new JPanel();
  JButton cmdSanka2 = new JButton();
  JLabel jLabel16 = new JLabel();
  JList dspChar3 = new JList();
  JScrollPane jScrollPane7 = new JScrollPane();
  FlowLayout flowLayout4 = new FlowLayout();
  JPanel jPanel9 = new JPanel();
  JButton cmdSanka3 = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  Border border0;
  TitledBorder titledBorder1;
  Border border1;
  TitledBorder titledBorder2;
  Border border2;
  TitledBorder titledBorder3;
  Border border3;
  TitledBorder titledBorder4;
  JLabel dspIshin = new JLabel();
  JLabel lbltairyoku1 = new JLabel();
  JLabel dspMsg = new JLabel();

  /**
   * Creates the four backing vectors first, since setGun clears them and getListVector appends to
   * them. It then builds three titled panels, each holding a scrolling list, a label and a button.
   * The titles of the first two are replaced later by setMeishu.
   */
  private void jbInit() throws Exception {
    parmBushouVector[0] = new Vector();
    parmBushouVector[1] = new Vector();
    parmBushouVector[2] = new Vector();
    parmBushouVector[3] = new Vector();
    border0 = BorderFactory.createEtchedBorder(new Color(182, 217, 251),
        new Color(89, 106, 123));
    titledBorder1 = new TitledBorder(border0, "内政");
    border1 = BorderFactory.createEtchedBorder(new Color(182, 217, 251),
                                                      new Color(89, 106, 123));
    titledBorder2 = new TitledBorder(border1, "築城");
    border2 = BorderFactory.createEtchedBorder(new Color(182, 217, 251),
                                                      new Color(89, 106, 123));
    titledBorder3 = new TitledBorder(border2, "中立");
    jButton1.setText("閉");
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    // With a null layout, each child panel added to jPanel2 shows only through the setBounds call
    // made on it.
    jPanel2.setLayout(null);
    jPanel2.setBackground(new Color(0, 66, 66));
    jPanel6.setBounds(new Rectangle(192, 4, 126, 78));
    jPanel6.setBackground(new Color(0, 66, 66));
    lblCondition.setHorizontalAlignment(SwingConstants.RIGHT);
    lblCondition.setPreferredSize(new Dimension(46, 17));
    lblCondition.setForeground(Color.white);
    lblCondition.setText("信頼");
    lbltairyoku.setText("結束");
    lbltairyoku.setForeground(Color.white);
    lbltairyoku.setPreferredSize(new Dimension(46, 17));
    lbltairyoku.setHorizontalAlignment(SwingConstants.RIGHT);
    dspKessoku.setHorizontalAlignment(SwingConstants.RIGHT);
    dspKessoku.setPreferredSize(new Dimension(36, 17));
    dspKessoku.setForeground(Color.white);
    dspShinrai.setForeground(Color.white);
    dspShinrai.setPreferredSize(new Dimension(36, 17));
    dspShinrai.setHorizontalAlignment(SwingConstants.RIGHT);
    dspDaimyou.setForeground(Color.white);
    dspDaimyou.setPreferredSize(new Dimension(120, 17));
    dspDaimyou.setText("右投右打");
    jPanel4.setBackground(new Color(0, 66, 66));
    jPanel4.setBounds(new Rectangle(10, 5, 183, 102));
    dspAge.setText("大名");
    dspAge.setForeground(Color.white);
    dspAge.setPreferredSize(new Dimension(36, 17));
    dspAge.setHorizontalAlignment(SwingConstants.RIGHT);
    paneDefence.setBackground(new Color(0, 66, 66));
    paneDefence.setBounds(new Rectangle(20, 109, 454, 388));
    paneDefence.setLayout(flowLayout1);
    dspChar1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        dspChar1_mouseReleased(e);
      }
    });
    dspChar1.setBackground(Color.lightGray);
    dspChar1.setBorder(BorderFactory.createLoweredBevelBorder());
    jScrollPane5.setPreferredSize(new Dimension(100, 120));
    flowLayout2.setAlignment(FlowLayout.LEFT);
    jPanel7.setBackground(new Color(0, 66, 66));
    jPanel7.setForeground(Color.white);
    jPanel7.setBorder(titledBorder1);
    jPanel7.setPreferredSize(new Dimension(140, 185));
    jPanel7.setLayout(flowLayout2);
    cmdSanka1.setPreferredSize(new Dimension(60, 22));
    cmdSanka1.setMargin(new Insets(2, 0, 2, 0));
    cmdSanka1.setText("支持");
    cmdSanka1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdSanka1_actionPerformed(e);
      }
    });
    dspChar2.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar2.setBackground(Color.lightGray);
    dspChar2.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        dspChar2_mouseReleased(e);
      }
    });
    jScrollPane6.setPreferredSize(new Dimension(100, 120));
    flowLayout3.setAlignment(FlowLayout.LEFT);
    jPanel8.setBackground(new Color(0, 66, 66));
    jPanel8.setForeground(Color.white);
    jPanel8.setBorder(titledBorder2);
    jPanel8.setPreferredSize(new Dimension(140, 185));
    jPanel8.setLayout(flowLayout3);
    cmdSanka2.setPreferredSize(new Dimension(60, 22));
    cmdSanka2.setMargin(new Insets(2, 0, 2, 0));
    cmdSanka2.setText("支持");
    cmdSanka2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdSanka2_actionPerformed(e);
      }
    });
    dspChar3.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar3.setBackground(Color.lightGray);
    dspChar3.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        dspChar3_mouseReleased(e);
      }
    });
    jScrollPane7.setPreferredSize(new Dimension(100, 120));
    flowLayout4.setAlignment(FlowLayout.LEFT);
    jPanel9.setBackground(new Color(0, 66, 66));
    jPanel9.setForeground(Color.white);
    jPanel9.setBorder(titledBorder3);
    jPanel9.setPreferredSize(new Dimension(140, 185));
    jPanel9.setLayout(flowLayout4);
    cmdSanka3.setPreferredSize(new Dimension(60, 22));
    cmdSanka3.setMargin(new Insets(2, 0, 2, 0));
    cmdSanka3.setText("支持");
    cmdSanka3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdSanka3_actionPerformed(e);
      }
    });
    dspIshin.setHorizontalAlignment(SwingConstants.RIGHT);
    dspIshin.setPreferredSize(new Dimension(36, 17));
    dspIshin.setForeground(Color.white);
    lbltairyoku1.setHorizontalAlignment(SwingConstants.RIGHT);
    lbltairyoku1.setPreferredSize(new Dimension(46, 17));
    lbltairyoku1.setForeground(Color.white);
    lbltairyoku1.setText("威信");
    dspMsg.setPreferredSize(new Dimension(200, 20));
    dspMsg.setText("");
    getContentPane().add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(dspMsg, null);
    jPanel1.add(jButton1, null);
    getContentPane().add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jPanel4, null);
    jPanel4.add(dspAge, null);
    jPanel4.add(dspDaimyou, null);
    jPanel2.add(jPanel6, null);
    jPanel6.add(lbltairyoku, null);
    jPanel6.add(dspKessoku, null);
    jPanel6.add(lblCondition, null);
    jPanel6.add(dspShinrai, null);
    jPanel6.add(lbltairyoku1, null);
    jPanel6.add(dspIshin, null);
    jPanel2.add(paneDefence, null);
    paneDefence.add(jPanel7, null);
    jPanel7.add(jScrollPane5, null);
    jPanel7.add(jLabel14, null);
    jPanel7.add(cmdSanka1, null);
    paneDefence.add(jPanel8, null);
    jPanel8.add(jScrollPane6, null);
    jPanel8.add(jLabel15, null);
    jPanel8.add(cmdSanka2, null);
    paneDefence.add(jPanel9, null);
    jPanel9.add(jScrollPane7, null);
    jPanel9.add(jLabel16, null);
    jPanel9.add(cmdSanka3, null);
    // Each list is placed in its scroll pane's viewport, so long lists scroll inside the fixed 100
    // by 120 area.
    jScrollPane7.getViewport().add(dspChar3, null);
    jScrollPane6.getViewport().add(dspChar2, null);
    jScrollPane5.getViewport().add(dspChar1, null);
    this.setResizable(false);
    titledBorder1.setTitleColor(Color.white);
    titledBorder2.setTitleColor(Color.white);
    titledBorder3.setTitleColor(Color.white);
  }

  void jButton1_actionPerformed(ActionEvent e) {
    this.setVisible(false);
  }

  public void setParent(BeanMap inParent) {
    parent = inParent;
  }

  /**
   * Hides all three buttons first, so any mode other than 1 leaves them hidden; refresh only
   * changes whether they are enabled.
   */
  public void setMode(int inMode) {
    mode = inMode;
    cmdSanka1.setVisible(false);
    cmdSanka2.setVisible(false);
    cmdSanka3.setVisible(false);

    if (inMode == 1) {
      cmdSanka1.setVisible(true);
      cmdSanka2.setVisible(true);
      cmdSanka3.setVisible(true);
    }
  }

  /**
   * Resets all three buttons to enabled and then disables some, so the result depends only on the
   * current parmBushou, meishu1 and meishu2 and not on an earlier call.
   */
  public void refresh() {
    cmdSanka1.setEnabled(true);
    cmdSanka2.setEnabled(true);
    cmdSanka3.setEnabled(true);
    // A Bushou whose gun has ID 0 or whose level is below 30 gets all three buttons disabled. For
    // example, level 29 disables all of them, while level 30 leaves them enabled unless one of the
    // checks below applies.
    if (parmBushou.gun.ID == 0 || parmBushou.level < 30) {
      cmdSanka1.setEnabled(false);
      cmdSanka2.setEnabled(false);
      cmdSanka3.setEnabled(false);
    }
    else {
      // A Bushou belonging to the first side cannot back the second, and one belonging to the
      // second cannot back the first. For example, gun ID 7 with meishu1.ID 7 disables only
      // cmdSanka2, and the third button stays enabled in both cases.
      if (parmBushou.gun.ID == meishu1.ID) {
        cmdSanka2.setEnabled(false);
      }else if (parmBushou.gun.ID == meishu2.ID) {
        cmdSanka1.setEnabled(false);
      }
    }
    // The message is shown only for the low-level case and cleared otherwise, so text from an
    // earlier refresh does not remain.
    if (parmBushou.level < 30) {
      dspMsg.setText("地位が低いので外交に参加できません");
    } else {
      dspMsg.setText("");
    }
  }
  public void setBushou(Bushou inBushou) {
    parmBushou = inBushou;
  }

  /**
   * The two Gun names become the titles of the first two panels, and the confirmation text in
   * cmdSanka1 and cmdSanka2 is built from those titles.
   */
  public void setMeishu(Gun inMeishu1, Gun inMeishu2) {
    meishu1 = inMeishu1;
    meishu2 = inMeishu2;
    titledBorder1.setTitle(meishu1.name + "派");
    titledBorder2.setTitle(meishu2.name + "派");
  }

  /**
   * Fills the header labels from the Gun, then rebuilds all three lists. parmGun must be assigned
   * before getListVector runs, because that method filters on parmGun.ID.
   */
  public void setGun(Gun inGun, Vector inVector) {
    value = 0;
    parmGun = inGun;
    dspDaimyou.setText(parmGun.name);
    dspKessoku.setText(String.valueOf(parmGun.kessoku));
    dspIshin.setText(String.valueOf(parmGun.ishin));
    dspShinrai.setText(String.valueOf(parmGun.sinrai));

    //外交に参加する武将のリストを初期化
    parmBushouVector[0].removeAllElements();
    parmBushouVector[1].removeAllElements();
    parmBushouVector[2].removeAllElements();

    // getListVector only appends to parmBushouVector, so without the clearing above a second
    // setGun would leave stale entries ahead of the new ones and the list indices would point at
    // the wrong Bushou.
    Vector bushouVector = getListVector(1, inVector);
    dspChar1.setListData(bushouVector);
    bushouVector = getListVector(2, inVector);
    dspChar2.setListData(bushouVector);
    bushouVector = getListVector(3, inVector);
    dspChar3.setListData(bushouVector);
  }
  /**
   * Scans the whole input vector once and keeps each Bushou whose targetGun ID equals parmGun's
   * and whose actionPol equals inPol. It returns the display strings, name followed by firstName,
   * and stores the objects in the matching slot, so index i of the returned vector and of the slot
   * refer to the same Bushou.
   */
  Vector getListVector(int inPol, Vector inBushouVector) {
    Vector rtnVector = new Vector();
    for (int i = 0; i < inBushouVector.size(); i++) {
      Bushou wkBushou = (Bushou) inBushouVector.elementAt(i);
      if (wkBushou.targetGun.ID == parmGun.ID &&
          wkBushou.actionPol == inPol) {
        rtnVector.addElement(wkBushou.name + wkBushou.firstName);
        if (inPol == 1 || inPol == 2) {
          // Policy 3 is stored in slot 0, not slot 3, and any other inPol adds display names
          // without storing objects.
          parmBushouVector[inPol].addElement(wkBushou);
        } else if (inPol == 3) {
          parmBushouVector[0].addElement(wkBushou);
        }
      }
    }
    return rtnVector;
  }
  //武将IDより対応する武将オブジェクトを検索
  Bushou getBushou(int inBushouID, Vector inBushouVector) {
    // ID 0 returns a new Bushou(0) whose name is set to a fixed text. An ID with no match returns
    // a new Bushou(0) with its name left as the constructor sets it, and the first match wins if
    // IDs repeat.
    Bushou rtnBushou = new Bushou(0);
    if (inBushouID == 0) {
      rtnBushou.name = "なし";
      return rtnBushou;
    }
    for (int i = 0; i < inBushouVector.size(); i++) {
      Bushou wkBushou = (Bushou) inBushouVector.elementAt(i);
      if (wkBushou.ID == inBushouID) {
        rtnBushou = wkBushou;
        break;
      }
    }
    return rtnBushou;
  }

  void dspChar1_mouseReleased(MouseEvent e) {
    if (dspChar1.getSelectedIndex() <0) {
      return;
    }
    // The selected index is used directly on slot 1, which works because getListVector filled that
    // slot and the list in the same order.
    Bushou wkBushou = (Bushou) parmBushouVector[1].elementAt(dspChar1.getSelectedIndex());

    parent.dialogBushou1.setData(wkBushou, parent.getLogicM().getAllBushouVector());
    parent.dialogBushou1.setVisible(true);
  }

  void dspChar2_mouseReleased(MouseEvent e) {
    if (dspChar2.getSelectedIndex() <0) {
      return;
    }
    Bushou wkBushou = (Bushou) parmBushouVector[2].elementAt(dspChar2.getSelectedIndex());

    parent.dialogBushou1.setData(wkBushou, parent.getLogicM().getAllBushouVector());
    parent.dialogBushou1.setVisible(true);
  }

  void dspChar3_mouseReleased(MouseEvent e) {
    if (dspChar3.getSelectedIndex() <0) {
      return;
    }
    // The third list is backed by slot 0, matching where getListVector stores policy 3.
    Bushou wkBushou = (Bushou) parmBushouVector[0].elementAt(dspChar3.getSelectedIndex());

    parent.dialogBushou1.setData(wkBushou, parent.getLogicM().getAllBushouVector());
    parent.dialogBushou1.setVisible(true);
  }

  /**
   * value must already hold the chosen policy; each button handler sets it immediately before
   * calling this method.
   */
  void sanka() {
    //武将の外交対象と方針を更新
    parmBushou.targetGun = parmGun;
    parmBushou.actionPol = value;

    parent.runGaikousen();
  }

  void cmdSanka1_actionPerformed(ActionEvent e) {
    String wkTitle = titledBorder1.getTitle();
    // The question text is the panel title that setMeishu supplied, followed by a fixed phrase.
    int wkAns = JOptionPane.showConfirmDialog(this,
                                              wkTitle + "に付くよう画策しますか？",
                                              "外交戦", JOptionPane.OK_CANCEL_OPTION);
    // Cancel or closing the dialog leaves value and the Bushou
    // unchanged.
    if (wkAns == JOptionPane.OK_OPTION) {
      value = 1;
      sanka();
      this.setVisible(false);
    }
  }

  void cmdSanka2_actionPerformed(ActionEvent e) {
    String wkTitle = titledBorder2.getTitle();
    int wkAns = JOptionPane.showConfirmDialog(this,
                                              wkTitle + "に付くよう画策しますか？",
                                              "外交戦", JOptionPane.OK_CANCEL_OPTION);
    if (wkAns == JOptionPane.OK_OPTION) {
     value = 2;
     sanka();
     this.setVisible(false);
   }

  }

  void cmdSanka3_actionPerformed(ActionEvent e) {
    String wkTitle = titledBorder3.getTitle();
    // This panel's title is not replaced by setMeishu, so the question uses the fixed title set in
    // jbInit, and the phrase that follows differs from the one used by the first two buttons.
    int wkAns = JOptionPane.showConfirmDialog(this,
                                              wkTitle + "させるよう画策しますか？",
                                              "外交戦", JOptionPane.OK_CANCEL_OPTION);
    if (wkAns == JOptionPane.OK_OPTION) {
      value = 3;
      sanka();
      this.setVisible(false);
    }

  }
}
