/*
 * Builds the game-progress dialog, which shows the player's country as four columns of officers
 * grouped by their assigned action, with a matching four-column panel and a summary for one enemy
 * country. Each list-building method fills an inherited parmBushouVector slot in step with the
 * names it shows. The mouse handlers use that to turn a selected row back into a Bushou for the
 * modal detail dialog. parmFace and the country's houshin choose between political and war
 * assignments and border titles. The join and serve handlers record the choice on parmBushou, hide
 * the dialog and hand control to the parent's runYear or runZenshousen.
 */
package ui;

import common.Bushou;
import common.Gun;
import common.Kuni;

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
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import logic.SimpleLogic;

/**
 * ゲームの進行を行うダイアログ
 */


public class DTactics extends DKuniParent {
  /**
   * Phase selector read with houshin: 0 with houshin 0 is the domestic phase, 0 with 1 the
   * armament phase, 1 with 0 the defence phase, and anything else the view-only invasion phase, as
   * setKuni labels them.
   */
  int parmFace = 0;

  /**
   * One detail dialog shared by all eight list handlers; jbInit makes it modal, so each handler
   * blocks until the user closes it, and setKuni moves it near this dialog.
   */
  DialogBushou1 db = new DialogBushou1();
  /**
   * Full officer list saved by setBushouVector and reused by showEnemyTarget, so setBushouVector
   * must run before the enemy panel is filled or the enemy lists come out empty.
   */
  Vector parmAllBushouVector = new Vector();

  /**
   * Enemy-side widgets: pane5 to pane8 each wrap one of dspChar5 to dspChar8 in a scroll pane, and
   * row n of dspCharN matches element n of parmBushouVector[N-1].
   */
  JScrollPane jScrollPane5 = new JScrollPane();
  JPanel pane5 = new JPanel();
  FlowLayout flowLayout6 = new FlowLayout();
  FlowLayout flowLayout7 = new FlowLayout();
  JList dspChar5 = new JList();
  JPanel pane6 = new JPanel();
  JLabel jLabel18 = new JLabel();
  JPanel pane4PaneEnemy = new JPanel();
  JScrollPane jScrollPane6 = new JScrollPane();
  JPanel pane7 = new JPanel();
  JList dspChar6 = new JList();
  JList dspChar7 = new JList();
  FlowLayout flowLayout8 = new FlowLayout();
  JLabel jLabel19 = new JLabel();
  JPanel pane8 = new JPanel();
  JLabel jLabel110 = new JLabel();
  JScrollPane jScrollPane7 = new JScrollPane();
  FlowLayout flowLayout9 = new FlowLayout();
  JList dspChar8 = new JList();
  FlowLayout flowLayout10 = new FlowLayout();
  JLabel jLabel111 = new JLabel();
  JScrollPane jScrollPane8 = new JScrollPane();
  FlowLayout flowLayout11 = new FlowLayout();
  /**
   * Titles of the four enemy panels, rewritten by setTekiKuni with the same phase mapping that
   * refresh uses for the player's own panels.
   */
  TitledBorder titledBorder5;
  Border border4;
  TitledBorder titledBorder6;
  TitledBorder titledBorder7;
  TitledBorder titledBorder8;
  /**
   * Enemy country summary: name, lord, target, strength, castle, troops, provisions and order, all
   * filled by setTekiKuni.
   */
  JPanel paneEnemyCountryData = new JPanel();
  JLabel lblEnemyHei = new JLabel();
  JLabel dspHei1 = new JLabel();
  JLabel lbltairyoku6 = new JLabel();
  JLabel dspShiro1 = new JLabel();
  JLabel dspStr1 = new JLabel();
  JLabel lblFood1 = new JLabel();
  JLabel dspFood1 = new JLabel();
  JLabel lblOrder1 = new JLabel();
  JLabel dspOrder1 = new JLabel();
  JLabel lbltairyoku7 = new JLabel();
  JLabel dspName2 = new JLabel();
  JLabel dspFace = new JLabel();
  JLabel dspName1 = new JLabel();
  JLabel dspAge1 = new JLabel();
  JLabel dspDaimyou1 = new JLabel();
  JButton cmdRounin = new JButton();
  JButton cmdNext = new JButton();
  JButton cmdTeki = new JButton();
  JLabel dspMokuhyou1 = new JLabel();
  JLabel lblMokuhyou1 = new JLabel();

  JLabel dspTihou = new JLabel();
  JTextPane dspComment = new JTextPane();
  /**
   * Any exception from jbInit is printed and swallowed, so construction never throws, but logicS
   * is then left unassigned and the layout may be partly built.
   */
  public DTactics() {
    try {
      jbInit();
      logicS=new SimpleLogic();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * super.jbInit runs first because the inherited panels, bars and borders used below must already
   * exist before they are resized or given new children.
   */
  void jbInit() throws Exception {
    super.jbInit();
    // Slots 0 to 3 hold the player's four columns and 4 to 7 the enemy's; they are made once here
    // and only cleared later, so the list handlers always find a Vector.
    parmBushouVector[0]=new Vector();
    parmBushouVector[1]=new Vector();
    parmBushouVector[2]=new Vector();
    parmBushouVector[3]=new Vector();
    parmBushouVector[4]=new Vector();
    parmBushouVector[5]=new Vector();
    parmBushouVector[6]=new Vector();
    parmBushouVector[7]=new Vector();

    titledBorder5 = new TitledBorder("");
    border4 = BorderFactory.createEtchedBorder(new Color(0, 94, 94),
                                               new Color(0, 46, 46));
    titledBorder5 = new TitledBorder(BorderFactory.createEtchedBorder(new Color(182,
        217, 251), new Color(89, 106, 123)), "内政");
    titledBorder6 = new TitledBorder(BorderFactory.createEtchedBorder(new Color(182,
        217, 251), new Color(89, 106, 123)), "築城");
    titledBorder7 = new TitledBorder(BorderFactory.createEtchedBorder(new Color(182,
        217, 251), new Color(89, 106, 123)), "外交");
    titledBorder8 = new TitledBorder(BorderFactory.createEtchedBorder(new Color(182,
        217, 251), new Color(89, 106, 123)), "人事");
    jScrollPane5.setPreferredSize(new Dimension(100, 100));
    pane5.setBackground(new Color(0, 66, 66));
    pane5.setForeground(Color.white);
    pane5.setBorder(titledBorder5);
    pane5.setPreferredSize(new Dimension(125, 140));
    pane5.setLayout(flowLayout10);
    flowLayout6.setAlignment(FlowLayout.LEFT);
    flowLayout7.setAlignment(FlowLayout.LEFT);
    dspChar5.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar5.setBackground(Color.lightGray);
    dspChar5.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        dspChar5_mouseReleased(e);
      }
    });
    // Absolute bounds place the enemy column block at x 390, beside the player's block set to x
    // 110 further down; both are 285 by 300.
    pane4PaneEnemy.setBackground(new Color(0, 66, 66));
    pane4PaneEnemy.setBounds(new Rectangle(390, 90, 285, 300));
    pane4PaneEnemy.setLayout(flowLayout11);
    jScrollPane8.setPreferredSize(new Dimension(100, 100));
    jScrollPane7.setPreferredSize(new Dimension(100, 100));
    jScrollPane6.setPreferredSize(new Dimension(100, 100));
    pane7.setBackground(new Color(0, 66, 66));
    pane7.setForeground(Color.white);
    pane7.setBorder(titledBorder7);
    pane7.setPreferredSize(new Dimension(125, 140));
    pane6.setBackground(new Color(0, 66, 66));
    pane6.setForeground(Color.white);
    pane6.setBorder(titledBorder6);
    pane6.setPreferredSize(new Dimension(125, 140));
    pane8.setBackground(new Color(0, 66, 66));
    pane8.setForeground(Color.white);
    pane8.setBorder(titledBorder8);
    pane8.setPreferredSize(new Dimension(125, 140));
    paneEnemyCountryData.setBackground(new Color(0, 66, 66));
    paneEnemyCountryData.setBounds(new Rectangle(670, 100, 145, 180));
    lblEnemyHei.setText("兵力");
    lblEnemyHei.setOpaque(false);
    lblEnemyHei.setForeground(Color.white);
    lblEnemyHei.setPreferredSize(new Dimension(40, 17));
    lblEnemyHei.setHorizontalAlignment(SwingConstants.RIGHT);
    dspHei1.setForeground(Color.white);
    dspHei1.setPreferredSize(new Dimension(80, 17));
    dspHei1.setHorizontalAlignment(SwingConstants.LEADING);
    dspHei1.setHorizontalTextPosition(SwingConstants.TRAILING);
    lbltairyoku6.setHorizontalAlignment(SwingConstants.RIGHT);
    lbltairyoku6.setPreferredSize(new Dimension(40, 17));
    lbltairyoku6.setForeground(Color.white);
    lbltairyoku6.setText("城");
    dspShiro1.setPreferredSize(new Dimension(80, 17));
    dspShiro1.setHorizontalAlignment(SwingConstants.LEADING);
    dspShiro1.setHorizontalTextPosition(SwingConstants.TRAILING);
    dspShiro1.setForeground(Color.white);
    dspStr1.setForeground(Color.white);
    dspStr1.setPreferredSize(new Dimension(80, 17));
    dspStr1.setHorizontalAlignment(SwingConstants.LEADING);
    dspStr1.setHorizontalTextPosition(SwingConstants.TRAILING);
    lbltairyoku7.setText("精強");
    lbltairyoku7.setForeground(Color.white);
    lbltairyoku7.setPreferredSize(new Dimension(40, 17));
    lbltairyoku7.setHorizontalAlignment(SwingConstants.RIGHT);
    lblFood1.setText("兵糧");
    lblFood1.setForeground(Color.white);
    lblFood1.setPreferredSize(new Dimension(40, 17));
    lblFood1.setHorizontalAlignment(SwingConstants.RIGHT);
    dspFood1.setForeground(Color.white);
    dspFood1.setPreferredSize(new Dimension(80, 17));
    dspFood1.setHorizontalAlignment(SwingConstants.LEADING);
    dspFood1.setHorizontalTextPosition(SwingConstants.TRAILING);
    lblOrder1.setText("順番");
    lblOrder1.setForeground(Color.white);
    lblOrder1.setPreferredSize(new Dimension(40, 17));
    lblOrder1.setHorizontalAlignment(SwingConstants.RIGHT);
    dspOrder1.setForeground(Color.white);
    dspOrder1.setPreferredSize(new Dimension(80, 17));
    dspOrder1.setHorizontalAlignment(SwingConstants.LEADING);
    dspOrder1.setHorizontalTextPosition(SwingConstants.TRAILING);
    dspName2.setForeground(Color.white);
    dspName2.setPreferredSize(new Dimension(20, 17));
    dspName2.setText("");
    dspFace.setPreferredSize(new Dimension(240, 20));
    dspFace.setText("");
    dspName1.setPreferredSize(new Dimension(100, 17));
    dspName1.setForeground(Color.white);
    dspAge1.setHorizontalAlignment(SwingConstants.RIGHT);
    dspAge1.setPreferredSize(new Dimension(40, 17));
    dspAge1.setForeground(Color.white);
    dspAge1.setText("大名");
    dspDaimyou1.setPreferredSize(new Dimension(80, 17));
    dspDaimyou1.setHorizontalAlignment(SwingConstants.LEADING);
    dspDaimyou1.setHorizontalTextPosition(SwingConstants.TRAILING);
    dspDaimyou1.setText("");
    dspDaimyou1.setForeground(Color.white);
    // The enemy lists, like dspChar5 above, open the detail dialog on mouse release rather than on
    // selection change.
    dspChar8.setBackground(Color.lightGray);
    dspChar8.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        dspChar8_mouseReleased(e);
      }
    });
    dspChar7.setBackground(Color.lightGray);
    dspChar7.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        dspChar7_mouseReleased(e);
      }
    });
    dspChar6.setBackground(Color.lightGray);
    dspChar6.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        dspChar6_mouseReleased(e);
      }
    });
    cmdNext.setText("進行");
    cmdNext.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdNext_actionPerformed(e);
      }
    });
    cmdTeki.setMargin(new Insets(0, 0, 0, 0));
    cmdTeki.setText("敵情報");
    cmdTeki.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdTeki_actionPerformed(e);
      }
    });

    dspMokuhyou1.setText("右投右打");
    dspMokuhyou1.setPreferredSize(new Dimension(80, 17));
    dspMokuhyou1.setForeground(Color.white);
    lblMokuhyou1.setHorizontalAlignment(SwingConstants.RIGHT);
    lblMokuhyou1.setPreferredSize(new Dimension(30, 17));
    lblMokuhyou1.setForeground(Color.white);
    lblMokuhyou1.setText("目標");
    // The phase label goes into the inherited top panel and the time-advance button into the
    // inherited button panel.
    jPanel1.add(dspFace, null);
    paneButton.add(cmdNext, null);

    paneEnemyCountryData.add(dspName1, null);
    paneEnemyCountryData.add(dspAge1, null);

    paneEnemyCountryData.add(dspDaimyou1, null);
    paneEnemyCountryData.add(lblMokuhyou1, null);
    paneEnemyCountryData.add(dspMokuhyou1, null);
    paneEnemyCountryData.add(lbltairyoku7, null);
    paneEnemyCountryData.add(dspStr1, null);
    paneEnemyCountryData.add(lbltairyoku6, null);
    paneEnemyCountryData.add(dspShiro1, null);
    paneEnemyCountryData.add(lblEnemyHei, null);
    paneEnemyCountryData.add(dspHei1, null);
    paneEnemyCountryData.add(lblFood1, null);
    paneEnemyCountryData.add(dspFood1, null);
    paneEnemyCountryData.add(lblOrder1, null);
    paneEnemyCountryData.add(dspOrder1, null);

    jPanel2.add(paneEnemyCountryData, null);
    pane5.add(jLabel19, null);
    pane5.add(jScrollPane5, null);
    jScrollPane5.getViewport().add(dspChar5, null);
    pane6.add(jLabel18, null);
    pane6.add(jScrollPane6, null);
    jScrollPane6.getViewport().add(dspChar6, null);
    pane7.add(jLabel111, null);
    pane7.add(jScrollPane7, null);
    jScrollPane7.getViewport().add(dspChar7, null);
    pane8.add(jScrollPane8, null);
    pane8.add(jLabel110, null);
    jScrollPane8.getViewport().add(dspChar8, null);
    // The inherited bars are hidden and the data labels narrowed to 36 pixels so the player's
    // figures fit the 101-pixel-wide paneDatas.
    barKokudaka.setVisible(false);
    barShiro.setVisible(false);
    barStrength.setVisible(false);
    barTami.setVisible(false);
    paneDatas.setBounds(new Rectangle(0, 100, 101, 160));
    lblHei.setPreferredSize(new Dimension(36, 17));
    lblHei.setText("兵力");
    dspHei.setPreferredSize(new Dimension(36, 17));
    lblBichiku.setPreferredSize(new Dimension(36, 17));
    dspBichiku.setPreferredSize(new Dimension(36, 17));
    lblOrder.setPreferredSize(new Dimension(36, 17));
    dspOrder.setPreferredSize(new Dimension(36, 17));
    pane4Pane.setBounds(new Rectangle(110, 90, 285, 300));
    pane4PaneEnemy.add(pane5, null);
    pane4PaneEnemy.add(pane6, null);
    pane4PaneEnemy.add(pane7, null);
    pane4PaneEnemy.add(pane8, null);
    jPanel2.add(pane4PaneEnemy, null);
    setResizable(false);
    // Every one of the eight borders gets a white title so the text stands out on the teal panel
    // backgrounds.
    titledBorder1.setTitleColor(Color.white);
    titledBorder2.setTitleColor(Color.white);
    titledBorder3.setTitleColor(Color.white);
    titledBorder4.setTitleColor(Color.white);
    titledBorder5.setTitleColor(Color.white);
    titledBorder6.setTitleColor(Color.white);
    titledBorder7.setTitleColor(Color.white);
    titledBorder8.setTitleColor(Color.white);

    db.setModal(true);
  }

  /**
   * Hides the dialog without storing any choice in value.
   */
  void jButton1_actionPerformed(ActionEvent e) {
    setVisible(false);

  }
  /**
   * Everything mode-dependent is hidden first, then mode 1 turns the join button, linkable panes
   * and both proposal buttons back on. Modes 10 and 12 hide columns 3 and 4, the enemy pane and
   * all action buttons; mode 11 does the same but shows cmdShiji1; any other mode shows columns 3
   * and 4, cmdShikan and the enemy pane. For example, mode 0 shows the columns and enemy pane but
   * keeps cmdSanka1, cmdKengen and cmdTarget hidden, while mode 1 shows all of them.
   */
  public void setMode(int m, boolean nt, int face) {
    isNutral = nt;
    mode = m;
    parmFace = face;
    cmdSanka1.setVisible(false);
    setPaneLinkable(false);
    cmdKengen.setVisible(false);
    cmdTarget.setVisible(false);

    if (mode == 1) {
      cmdSanka1.setVisible(true);
      setPaneLinkable(true);

      cmdKengen.setVisible(true);
      cmdTarget.setVisible(true);
    }
    if (mode == 12 || mode == 10) {
      pane3.setVisible(false);
      pane4.setVisible(false);
      cmdShiji1.setVisible(false);
      cmdShikan.setVisible(false);
      cmdKengen.setVisible(false);
      cmdTarget.setVisible(false);
      paneEnemy.setVisible(false);
    }
    else if (mode == 11) {
      pane3.setVisible(false);
      pane4.setVisible(false);
      cmdShiji1.setVisible(true);
      cmdShikan.setVisible(false);
      cmdKengen.setVisible(false);
      cmdTarget.setVisible(false);
      paneEnemy.setVisible(false);
    }
    else {
      pane3.setVisible(true);
      pane4.setVisible(true);
      cmdShiji1.setVisible(false);
      cmdShikan.setVisible(true);
      paneEnemy.setVisible(true);
    }
    if (isNutral) {
      pane2.setVisible(false);
    }
    else {
      pane2.setVisible(true);
    }

  }
  /**
   * Shorthand for a non-neutral view in phase 0.
   */
  public void setMode(int m) {
    setMode(m, false, 0);
  }
  /**
   * setMode must run first because mode and isNutral pick the grouping. Slots 0 to 3 are cleared
   * because the builders only append. In neutral view only dspChar1 is refilled, with every
   * serving officer of parmKuni except the player. With mode 10 or above, columns 1 and 2 are
   * grouped by actionWar whatever the phase, and columns 3 and 4 are not refreshed. Below 10, all
   * four columns use the phase-dependent grouping.
   */
  public void setBushouVector(Vector vBushou) {
    parmAllBushouVector = vBushou;
    parmBushouVector[0].removeAllElements();
    parmBushouVector[1].removeAllElements();
    parmBushouVector[2].removeAllElements();
    parmBushouVector[3].removeAllElements();
    if (isNutral) {
      Vector v = getListVector(vBushou);
      dspChar1.setListData(v);
    }
    else {
      if (mode >= 10) {
        Vector z = getListVectorZ(1, vBushou);
        dspChar1.setListData(z);
      }
      else {
        Vector v = getListVector(1, vBushou);
        dspChar1.setListData(v);
      }
      if (mode >= 10) {
        Vector z = getListVectorZ(2, vBushou);
        dspChar2.setListData(z);
      }
      else {
        Vector v = getListVector(2, vBushou);
        dspChar2.setListData(v);
      }
      if (mode < 10) {
        Vector v = getListVector(3, vBushou);
        dspChar3.setListData(v);
      }
      if (mode < 10) {
        Vector v = getListVector(4, vBushou);
        dspChar4.setListData(v);
      }
    }
  }
  /**
   * Only stores the officer. refresh, refreshuVisible and the neutral list dereference parmBushou,
   * so set it before calling them.
   */
  public void setBushou(Bushou b) {
    parmBushou = b;
  }
  /**
   * Acts only when parmFace is 1 and can only hide the join button: it does so when the country is
   * attacking (houshin 1), when the player belongs to a different country with ID above 0, or when
   * enemyVector is empty. Showing the button again is left to setMode.
   */
  void refreshuVisible() {
    if (parmFace == 1) {
      if (parmKuni.houshin == 1) {
        cmdSanka1.setVisible(false);
      }
      else if (parmBushou.kuni.ID > 0 && parmKuni != parmBushou.kuni) {
        cmdSanka1.setVisible(false);
      }
      else if (enemyVector.size() <= 0) {
        cmdSanka1.setVisible(false);
      }
    }
  }
  /**
   * Below mode 10 the borders are titled attack/defence/transport/subversion when houshin is 1 or
   * parmFace is 1. Only houshin 0 with parmFace 0 gives domestic/fortify/personnel/diplomacy. Mode
   * 10 and above keeps the titles already set.
   */
  public void refresh() {
    Gun g = parmKuni.gun;
    lblMokuhyou.setVisible(true);
    dspMokuhyou.setVisible(true);

    if (mode < 10) {
      if (parmKuni.houshin==1){
        titledBorder1.setTitle("攻撃");
        titledBorder2.setTitle("防御");
        titledBorder3.setTitle("輸送");
        titledBorder4.setTitle("調略");
      }
      else {
        if (parmFace == 0) {
          titledBorder1.setTitle("内政");
          titledBorder2.setTitle("築城");
          titledBorder3.setTitle("人事");
          titledBorder4.setTitle("外交");
        }
        else {
          titledBorder1.setTitle("攻撃");
          titledBorder2.setTitle("防御");
          titledBorder3.setTitle("輸送");
          titledBorder4.setTitle("調略");
        }
      }
    }
    refreshuVisible();

    // cmdShikan is only ever hidden here: when the player already serves a lord or the country has
    // none; setMode alone shows it.
    if (parmBushou.gun.ID != 0) {
      cmdShikan.setVisible(false);

    }
    else if (parmKuni.gun.ID == 0) {

      cmdShikan.setVisible(false);
    }
    // The proposal buttons are enabled only if the country has a target with nonzero ID and
    // parmFace is 0. The later checks can only disable them, so the last one wins. For example,
    // with a target set, face 0 and level 14, they are enabled here and then disabled by the rank
    // check.
    if (parmKuni.target == null || parmKuni.target.ID==0){
      cmdKengen.setEnabled(false);
      cmdTarget.setEnabled(false);
    }
    else {
      if (parmFace==1){
        cmdKengen.setEnabled(false);
        cmdTarget.setEnabled(false);

      }
      else {
        cmdKengen.setEnabled(true);
        cmdTarget.setEnabled(true);
      }
    }
    if (parmBushou.level<15){
      cmdKengen.setEnabled(false);
      cmdKengen.setToolTipText("地位が低いため献言できない");
      cmdTarget.setEnabled(false);
      cmdTarget.setToolTipText("地位が低いため献言できない");
    }
    else {
      cmdKengen.setToolTipText("方針の変更を進言");
      cmdTarget.setToolTipText("目標の変更を進言");
    }
    // A player who has already made a proposal cannot propose again, whatever the rank or target.
    if (parmBushou.isKengenZumi()){
      cmdKengen.setEnabled(false);
      cmdTarget.setEnabled(false);
    }



  }
  /**
   * The inherited setKuni runs first, then the provisions label and value are replaced with a day
   * count. A houshin other than 0 or 1 falls to the last branch. The detail dialog is placed 100
   * pixels left of and 50 above this dialog, clamped to 10; a dialog at (50, 40) puts it at (10,
   * 10).
   */
  public void setKuni(Kuni k) {
    super.setKuni(k);
    lblBichiku.setText("兵糧");
    dspBichiku.setText(k.hyourou + "日分");
    if (parmFace == 0 && k.houshin == 0) {
      dspFace.setText("内政フェイズ");
    }
    else if (parmFace == 0 && k.houshin == 1) {
      dspFace.setText("軍備フェイズ");
    }
    else if (parmFace == 1 && k.houshin == 0) {
      dspFace.setText("防衛フェイズ");
    }
    else {
      dspFace.setText("侵攻フェイズ（参照のみ）");
    }

    int x = Math.max(getX() - 100, 10);
    int y = Math.max(getY() - 50, 10);
    db.setLocation(x, y);
  }

  /**
   * k.gun and k.target must be non-null because both are dereferenced; a lord ID of 0 or below
   * shows as なし.
   */
  void setTekiKuni(Kuni k) {
    dspName1.setText(k.name+"勢");
    if (k.gun.ID > 0) {
      dspDaimyou1.setText(k.gun.name+"家");
    }
    else
      dspDaimyou1.setText("なし");
    // Troop estimate in integer arithmetic with "00" appended, so the shown value is a
    // hundredfold. For example, kokudaka 50 and tami 60 give 50*160/200*3 = 120, shown as 12000.
    // Truncation happens before the multiply: kokudaka 7 and tami 0 give 700/200 = 3, times 3 is
    // 9, shown as 900.
    dspHei1.setText(String.valueOf(k.kokudaka * (k.tami + 100) / 200 * 3) +
                    "00");
    dspStr1.setText(String.valueOf(k.strength));
    dspShiro1.setText(String.valueOf(k.shiro));
    dspFood1.setText(String.valueOf(k.hyourou) + "日分");
    dspOrder1.setText(String.valueOf(k.getOrder()));
    if (k.houshin==1) {
      titledBorder5.setTitle("攻撃");
      titledBorder6.setTitle("防御");
      titledBorder7.setTitle("輸送");
      titledBorder8.setTitle("調略");
    }
    else {
      if (parmFace == 0) {
        titledBorder5.setTitle("内政");
        titledBorder6.setTitle("築城");
        titledBorder7.setTitle("人事");
        titledBorder8.setTitle("外交");
      }
      else {
        titledBorder5.setTitle("攻撃");
        titledBorder6.setTitle("防御");
        titledBorder7.setTitle("輸送");
        titledBorder8.setTitle("調略");
      }
    }
    dspMokuhyou1.setText(k.target.name);
    // Repaints at once through the dialog's current Graphics instead of waiting for a queued
    // repaint.
    update(getGraphics());
  }
  /**
   * Slots 4 to 7 are cleared first because the builder appends. Which field groups the enemy's
   * officers depends on the enemy's houshin and this dialog's parmFace.
   */
  void setTekiVector(Vector vBushou, Kuni k) {
    parmBushouVector[4].removeAllElements();
    parmBushouVector[5].removeAllElements();
    parmBushouVector[6].removeAllElements();
    parmBushouVector[7].removeAllElements();
    Vector v1 = getListVector(1, vBushou, k, true);
    dspChar5.setListData(v1);
    Vector v2 = getListVector(2, vBushou, k, true);
    dspChar6.setListData(v2);
    Vector v3 = getListVector(3, vBushou, k, true);
    dspChar7.setListData(v3);
    Vector v4 = getListVector(4, vBushou, k, true);
    dspChar8.setListData(v4);
  }
  /**
   * Player-side form: with shift 0, column i fills slot i-1.
   */
  Vector getListVector(int i, Vector v, Kuni k) {
    return getListVector(i, v, k, false);
  }
  /**
   * i is a column number from 1 to 4 and selects slot i-1+shift; enemy column 3 lands in slot 6
   * and so in dspChar7. Officers are taken in the order of v, which keeps each displayed row index
   * equal to its position in the slot. Grouping is by actionPol only when k.houshin and parmFace
   * are both 0, otherwise by actionWar.
   */
  Vector getListVector(int i, Vector v, Kuni k, boolean isTeki) {
    int shift = 0;
    Vector list = new Vector();
    // 敵側の一覧は parmBushouVector[4]～[7] に格納する
    if (isTeki) {
      shift = 4;
    }
    for (int ii = 0; ii < v.size(); ii++) {
      Bushou b = (Bushou) v.elementAt(ii);
      if (k.houshin == 0 && parmFace == 0) {
        if (b.kuni.ID == k.ID && b.actionPol == i) {
          if (b.gun.ID != 0) { // 仕官している者だけ
            list.addElement(b.name + b.firstName);
            parmBushouVector[i - 1 + shift].addElement(b);
          }
        }
      } else {
        if (b.kuni.ID == k.ID && b.actionWar == i) {
          if (b.gun.ID != 0) { // 仕官している者だけ
            list.addElement(b.name + b.firstName);
            parmBushouVector[i - 1 + shift].addElement(b);
          }
        }
      }
    }
    return list;
  }
  /**
   * Neutral-view list: serving officers of parmKuni other than the player, matched by ID; it
   * writes only slot 0.
   */
  Vector getListVector(Vector v) {
    Vector list = new Vector();
    for (int i = 0; i < v.size(); i++) {
      Bushou b = (Bushou) v.elementAt(i);
      if (b.kuni.ID == parmKuni.ID) {
        if (b.ID != parmBushou.ID) {
          if (b.gun.ID != 0) { // 仕官している者だけ
            list.addElement(b.name + b.firstName);
            parmBushouVector[0].addElement(b);
          }
        }
      }
    }
    return list;
  }
  /**
   * Always groups by actionWar, ignoring houshin and phase; a is a column number and fills slot
   * a-1.
   */
  Vector getListVectorZ(int a, Vector v) {
    Vector list = new Vector();
    for (int i = 0; i < v.size(); i++) {
      Bushou b = (Bushou) v.elementAt(i);
      if (b.kuni.ID == parmKuni.ID && b.actionWar == a) {
          if (b.gun.ID != 0) { // 仕官している者だけ
            list.addElement(b.name + b.firstName);
            parmBushouVector[a - 1].addElement(b);
          }
      }
    }
    return list;
  }
  /**
   * Same grouping rule as the Kuni overload applied to parmKuni: u is 0 (use actionPol) only when
   * parmKuni.houshin and parmFace are both 0.
   */
  Vector getListVector(int i, Vector v) {
    Vector list = new Vector();
    int u;
    if (parmKuni.houshin == 0 && parmFace == 0) {
      u = 0;
    }
    else {
      u = 1;
    }
    for (int ii = 0; ii < v.size(); ii++) {
      Bushou b = (Bushou) v.elementAt(ii);
      if (u==0) {
        if (b.kuni.ID==parmKuni.ID && b.actionPol==i) {
          if (b.gun.ID!=0) { // 仕官している者だけ
            list.addElement(b.name + b.firstName);
            parmBushouVector[i-1].addElement(b);
          }
        }
      }
      else {
        if (b.kuni.ID==parmKuni.ID && b.actionWar==i) {
          if (b.gun.ID!=0) { // 仕官している者だけ
            list.addElement(b.name + b.firstName);
            parmBushouVector[i-1].addElement(b);
          }
        }
      }
    }
    return list;
  }
  /**
   * Never returns null: id 0 yields a new Bushou(0) named なし, and an id not found in v yields a
   * new Bushou(0) with its default name.
   */
  Bushou getBushou(int id, Vector v) {
    Bushou b = new Bushou(0);
    if (id == 0) {
      b.name = "なし";
      return b;
    }
    for (int i = 0; i < v.size(); i++) {
      Bushou bb = (Bushou) v.elementAt(i);
      if (bb.ID == id) {
        return bb;
      }
    }
    return b;
  }
  /**
   * getSelectedIndex is -1 when nothing is selected, hence the early return. The index is valid in
   * slot 0 only because slot 0 was filled alongside the list data. The detail dialog receives the
   * parent's full officer list, not parmAllBushouVector.
   */
  void dspChar1_mouseReleased(MouseEvent e) {
    if (dspChar1.getSelectedIndex() < 0) {
      return;
    }
    Bushou b = (Bushou) parmBushouVector[0].elementAt(dspChar1.
        getSelectedIndex());
    db.setData(b, parent.getLogicM().getAllBushouVector());
    db.setVisible(true);
  }
  /**
   * Columns 2 to 4 work the same way, reading slots 1 to 3.
   */
  void dspChar2_mouseReleased(MouseEvent e) {
    if (dspChar2.getSelectedIndex() < 0) {
      return;
    }
    Bushou b = (Bushou) parmBushouVector[1].elementAt(dspChar2.
        getSelectedIndex());
    db.setData(b, parent.getLogicM().getAllBushouVector());
    db.setVisible(true);
  }
  void dspChar3_mouseReleased(MouseEvent e) {
    if (dspChar3.getSelectedIndex() < 0) {
      return;
    }
    Bushou b = (Bushou) parmBushouVector[2].elementAt(dspChar3.
        getSelectedIndex());
    db.setData(b, parent.getLogicM().getAllBushouVector());
    db.setVisible(true);
  }
  void dspChar4_mouseReleased(MouseEvent e) {
    if (dspChar4.getSelectedIndex() < 0) {
      return;
    }
    Bushou b = (Bushou) parmBushouVector[3].elementAt(dspChar4.
        getSelectedIndex());
    db.setData(b, parent.getLogicM().getAllBushouVector());
    db.setVisible(true);
  }
  /**
   * Always records the choice as actionWar. Only a positive value moves the player into parmKuni
   * and starts the parent's outpost-battle step; a value of 0 is merely stored.
   */
  void sankaZenshou(){
    parmBushou.actionWar=value;
    if (value>0){
      parmBushou.kuni=parmKuni;
      parent.runZenshousen();
    }

  }
  /**
   * Uses the same houshin/parmFace test as the list builders, so the chosen column lands in the
   * field the lists group by. Joining column 2 in the domestic phase sets actionPol to 2, and the
   * player then appears in column 2.
   */
  void sanka() {
    if (parmKuni.houshin == 0 && parmFace == 0) {
      parmBushou.actionPol = value;
    }
    else {
      parmBushou.actionWar = value;
    }
    if (value > 0) {
      parmBushou.kuni = parmKuni;
      parent.runYear();
    }

  }
  /**
   * All four join handlers use cmdSanka1's visibility as the single gate for joining.
   */
  void cmdSanka1_actionPerformed(ActionEvent e) {
    if (!cmdSanka1.isVisible()) {
      return;
    }
    // The prompt names the current title of column 1, which refresh set to 内政 or 攻撃 depending on
    // phase.
    String title = titledBorder1.getTitle();
    if (JOptionPane.showConfirmDialog(this, title + "に参加しますか", "兵法戦国史", JOptionPane.OK_CANCEL_OPTION) ==
        JOptionPane.OK_OPTION) {
      value=1;
      // The dialog is hidden before sanka so it is no longer on screen when the parent's runYear
      // takes over.
      setVisible(false);
      sanka();
    }
  }
  /**
   * Column 2 counterpart: records value 2 after confirmation.
   */
  void cmdSanka2_actionPerformed(ActionEvent e) {
    if (!cmdSanka1.isVisible()) {
      return;
    }
    String title = titledBorder2.getTitle();
    if (JOptionPane.showConfirmDialog(this, title + "に参加しますか", "兵法戦国史", JOptionPane.OK_CANCEL_OPTION) ==
        JOptionPane.OK_OPTION) {
      value=2;
      setVisible(false);
      sanka();
    }

  }
  /**
   * In the domestic phase, column 3 (personnel) first asks the player to pick an unemployed
   * officer whose country is in the same region (tihou). The pick is stored as parmBushou.target
   * before joining, and if dl.status is false nothing is recorded. Other phases use a plain
   * confirmation.
   */
  void cmdSanka3_actionPerformed(ActionEvent e) {
    if (!cmdSanka1.isVisible()) {
      return;
    }
    String title = titledBorder3.getTitle();
    if (parmKuni.houshin == 0 && parmFace == 0) {
      Vector senzai = new Vector();
      for (int i = 0; i < parent.getLogicM().getAllBushouVector().size(); i++) {
        Bushou b = (Bushou) parent.getLogicM().getAllBushouVector().
            elementAt(i);
        if (b.kuni.tihou == parmKuni.tihou) {
          if (b.gun.ID == 0) {
            senzai.addElement(b);
          }
        }
      }
      DBushouList dl = new DBushouList();
      dl.setInit(1);
      dl.setBushouVector(senzai);
      dl.setKuni(parmKuni);
      dl.setVisible(true);
      // status and parmBushou are read right after setVisible returns, which expects the list
      // dialog to have closed by then.
      if (dl.status) {
        parmBushou.target = dl.parmBushou;
        value=3;
        setVisible(false);

        sanka();
      }
    }
    else {
      if (JOptionPane.showConfirmDialog(this, title + "に参加しますか", "兵法戦国史", JOptionPane.OK_CANCEL_OPTION) ==
          JOptionPane.OK_OPTION) {
        value=3;
        setVisible(false);
        sanka();
      }
    }
  }
  /**
   * Column 4 counterpart: records value 4 after confirmation.
   */
  void cmdSanka4_actionPerformed(ActionEvent e) {
    if (!cmdSanka1.isVisible()) {
      return;
    }
    String title = titledBorder4.getTitle();
    if (JOptionPane.showConfirmDialog(this, title + "に参加しますか", "兵法戦国史", JOptionPane.OK_CANCEL_OPTION) ==
        JOptionPane.OK_OPTION) {
      value=4;
      setVisible(false);
      sanka();
    }

  }
  /**
   * The lord's name is read from dspRyoushu; なし means no lord, so there is nothing to join.
   * Confirmation sets actionShikan to 1, moves the player into parmKuni and advances the year.
   */
  void cmdShikan_actionPerformed(ActionEvent e) {
    String title = dspRyoushu.getText();
    if (title.equals("なし")) {
      return;
    }
    if (JOptionPane.showConfirmDialog(this, title + "に仕官しますか", "兵法戦国史", JOptionPane.OK_CANCEL_OPTION) ==
        JOptionPane.OK_OPTION) {
      parmBushou.actionShikan = 1;
      parmBushou.kuni = parmKuni;
      setVisible(false);
      parent.runYear();
    }
  }
  /**
   * Lists the region's unemployed officers in browse mode (init 0); nothing is read back from the
   * list dialog.
   */
  void cmdRounin_actionPerformed(ActionEvent e) {
    Vector senzai = new Vector();
    for (int i = 0; i < parent.getLogicM().getAllBushouVector().size(); i++) {
      Bushou b = (Bushou) parent.getLogicM().getAllBushouVector().elementAt(i);
      if (b.kuni.tihou == parmKuni.tihou) {
        if (b.gun.ID == 0) {
          senzai.addElement(b);
        }
      }
    }
    DBushouList dl = new DBushouList();
    dl.setInit(0);
    dl.setKuni(parmKuni);
    dl.setBushouVector(senzai);
    dl.setVisible(true);
  }
  /**
   * Outpost-battle choice 1: the prompt is worded for the decisive-battle march when column 1 is
   * titled 決戦, otherwise for joining parmKuni's military action; both record value 1.
   */
  void cmdShiji1_actionPerformed(ActionEvent e) {
    String title=titledBorder1.getTitle();
    int ans;
    if (title.equals("決戦")){
      ans=JOptionPane.showConfirmDialog(this, "決戦地への進軍を支持しますか", "前哨戦", JOptionPane.OK_CANCEL_OPTION);
    }
    else {
      ans=JOptionPane.showConfirmDialog(this, parmKuni.name+"の軍事行動に参加しますか？", "前哨戦", JOptionPane.OK_CANCEL_OPTION);
    }
    if (ans==JOptionPane.OK_OPTION){
      value=1;
      setVisible(false);
      sankaZenshou();
    }
  }
  /**
   * Outpost-battle choice 2: backs holding the castle to pin down a lord of the same region and
   * records value 2.
   */
  void cmdShiji2_actionPerformed(ActionEvent e) {
    if (JOptionPane.showConfirmDialog(this, "籠城し、同じ地方の大名を足止めするよう支持しますか？", "前哨戦", JOptionPane.OK_CANCEL_OPTION) ==
        JOptionPane.OK_OPTION){
      value=2;
      setVisible(false);
      sankaZenshou();
    }

  }

  /**
   * In phase 0, or when the country is attacking, it shows the country's own target. Otherwise it
   * shows the first entry of enemyVector. With no enemies it shows a blank country with a blank
   * target so setTekiKuni can dereference k.target; setTekiVector is not called in that case, so
   * the enemy lists keep their previous contents.
   */
  public void showFirstTeki(){
    if (parmFace==0||parmKuni.houshin==1){
      showEnemyTarget(parmKuni.target);
    }
    else if (enemyVector.size() > 0) {
      Kuni k = (Kuni)enemyVector.elementAt(0);
      showEnemyTarget(k);
    }
    else {
      Kuni k=new Kuni(0,"");
      k.target=new Kuni(0,"");
      setTekiKuni(k);
    }


  }

  /**
   * Summary first, then the enemy columns built from the list saved by setBushouVector.
   */
  public void showEnemyTarget(Kuni k){
    setTekiKuni(k);
    setTekiVector(parmAllBushouVector, k);
  }
  /**
   * Same browse-only listing as cmdRounin_actionPerformed.
   */
  void cmdRounin1_actionPerformed(ActionEvent e) {
    Vector senzai = new Vector();
    for (int i = 0; i < parent.getLogicM().getAllBushouVector().size(); i++) {
      Bushou b = (Bushou) parent.getLogicM().getAllBushouVector().elementAt(i);
      if (b.kuni.tihou == parmKuni.tihou) {
        if (b.gun.ID == 0) {
          senzai.addElement(b);
        }
      }
    }
    DBushouList dl = new DBushouList();
    dl.setInit(0);
    dl.setKuni(parmKuni);
    dl.setBushouVector(senzai);
    dl.setVisible(true);
  }

  // 次
  void cmdNext_actionPerformed(ActionEvent e) {
    // Confirming hides the dialog and advances the year without touching value or the player's
    // assignments.
    if (JOptionPane.showConfirmDialog(this, "時間を進めますか？", "兵法戦国史", JOptionPane.OK_CANCEL_OPTION) ==
        JOptionPane.OK_OPTION)  {
        setVisible(false);
        parent.runYear();
    }
  }

  void cmdTeki_actionPerformed(ActionEvent e) {
  }
  /**
   * Enemy column handlers read slots 4 to 7, which setTekiVector filled alongside dspChar5 to
   * dspChar8.
   */
  void dspChar5_mouseReleased(MouseEvent e) {
    if (dspChar5.getSelectedIndex() < 0) {
      return;
    }
    Bushou b = (Bushou) parmBushouVector[4].elementAt(dspChar5.
        getSelectedIndex());
    db.setData(b, parent.getLogicM().getAllBushouVector());
    db.setVisible(true);
  }
  void dspChar6_mouseReleased(MouseEvent e) {
    if (dspChar6.getSelectedIndex() < 0) {
      return;
    }
    Bushou b = (Bushou) parmBushouVector[5].elementAt(dspChar6.
        getSelectedIndex());
    db.setData(b, parent.getLogicM().getAllBushouVector());
    db.setVisible(true);
  }
  void dspChar7_mouseReleased(MouseEvent e) {
    if (dspChar7.getSelectedIndex() < 0) {
      return;
    }
    Bushou b = (Bushou) parmBushouVector[6].elementAt(dspChar7.
        getSelectedIndex());
    db.setData(b, parent.getLogicM().getAllBushouVector());
    db.setVisible(true);
  }
  /**
   * The last enemy column maps dspChar8 rows to slot 7 and opens the same modal detail dialog.
   */
  void dspChar8_mouseReleased(MouseEvent e) {
    if (dspChar8.getSelectedIndex() < 0) {
      return;
    }
    Bushou b = (Bushou) parmBushouVector[7].elementAt(dspChar8.
        getSelectedIndex());
    db.setData(b, parent.getLogicM().getAllBushouVector());
    db.setVisible(true);
  }

}
