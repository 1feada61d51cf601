/*
 * Shows one province (Kuni) in a Swing dialog and lets the player's warrior (Bushou) act on it:
 * join one of four missions, propose a policy or target change, enter service, or browse ronin and
 * rival provinces. jbInit must run first, since it builds the layout and the first four mission
 * vectors. Callers then set the parent BeanMap, the link flag, the Kuni (setKuni) and the Bushou,
 * and finally call setBushouVector to fill the mission lists. Action handlers write codes into the
 * Bushou's action fields and pass control back through parent.runYear or parent.runKengen. Enemy
 * and target links open a nested modal DKuni kept in dk, and closing or acting on this dialog
 * hides that one too.
 */
package ui;

import common.Bushou;
import common.CodeConvert;
import common.Kuni;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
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
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import logic.SimpleLogic;

public class DKuniParent  extends JDialog {
  /**
   * Supplies the enemy list for setKuni and the list of attackable provinces for the target
   * change.
   */
  SimpleLogic logicS = new SimpleLogic();

  int value = 0;//参加する作戦の番号(0は不参加)
  public Kuni parmKuni;
  public Bushou parmBushou;
  /**
   * Chooses how setBushouVector fills the lists: at 10 or above only lists 1 and 2 are refilled,
   * from actionWar; below 10 all four are refilled.
   */
  int mode = 1;
  /**
   * When true, setBushouVector puts every affiliated warrior of the province except the player
   * into list 1 and leaves lists 2–4 untouched.
   */
  boolean isNutral = false;//中立大名の場合

  /**
   * Source of the game logic (getLogicM) and of the turn-advancing calls. setKuni and every list
   * handler read it, so it must be set before setKuni.
   */
  BeanMap parent;

  /**
   * Slot i holds the Bushou objects shown as rows of list i+1, in the same order, so a selected
   * row index can be used directly as a vector index. Only slots 0–3 are allocated, in jbInit.
   */
  Vector[] parmBushouVector = new Vector[8];// 各作戦欄に表示中の武将

  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JButton cmdClose = new JButton();
  JProgressBar barKokudaka = new JProgressBar();
  JPanel paneDatas = new JPanel();
  JLabel lblCondition = new JLabel();
  JLabel lbltairyoku = new JLabel();
  JProgressBar barTami = new JProgressBar();
  JLabel dspKokudaka = new JLabel();
  JLabel dspTami = new JLabel();
  JLabel dspDaimyou = new JLabel();
  JLabel dspName = new JLabel();
  JPanel paneName = new JPanel();
  JLabel lblDaimyouName = new JLabel();
  JPanel pane4Pane = new JPanel();
  JList dspChar1 = new JList();
  JScrollPane jScrollPane5 = new JScrollPane();
  FlowLayout flowLayout2 = new FlowLayout();
  JPanel pane1 = new JPanel();
  TitledBorder titledBorder1;  // 内政
  JLabel jLabel15 = new JLabel();
  JList dspChar2 = new JList();
  JScrollPane jScrollPane6 = new JScrollPane();
  FlowLayout flowLayout3 = new FlowLayout();
  JPanel pane2 = new JPanel();
  JLabel jLabel16 = new JLabel();
  JList dspChar3 = new JList();
  JScrollPane jScrollPane7 = new JScrollPane();
  FlowLayout flowLayout4 = new FlowLayout();
  JPanel pane3 = new JPanel();
  JLabel jLabel17 = new JLabel();
  JList dspChar4 = new JList();
  JScrollPane jScrollPane8 = new JScrollPane();
  FlowLayout flowLayout5 = new FlowLayout();
  JPanel pane4 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  Border border0;
  Border border1;
  TitledBorder titledBorder2;
  Border border2;
  TitledBorder titledBorder3;
  Border border3;
  TitledBorder titledBorder4;
  JProgressBar barStrength = new JProgressBar();
  JLabel dspStr = new JLabel();
  JLabel lbltairyoku1 = new JLabel();
  JLabel dspAge2 = new JLabel();
  JLabel dspRyoushu = new JLabel();
  JProgressBar barShiro = new JProgressBar();
  JLabel dspShiro = new JLabel();
  JLabel lbltairyoku2 = new JLabel();
  JLabel dspTihou = new JLabel();
  JLabel dspMsg = new JLabel();
  JPanel paneEnemy = new JPanel();
  JPanel paneEnemyMessage = new JPanel();
  JLabel dspMsg1 = new JLabel();
  JLabel dspHoushin = new JLabel();
  JLabel lblHoushin = new JLabel();
  JLabel dspMokuhyou = new JLabel();
  JLabel lblMokuhyou = new JLabel();
  JLabel lblHei = new JLabel();
  JLabel dspHei = new JLabel();
  JLabel lblBichiku = new JLabel();
  JLabel dspBichiku = new JLabel();
  JLabel lblOrder = new JLabel();
  JLabel dspOrder = new JLabel();
  JPanel paneButton = new JPanel();
  JButton cmdSanka1 = new JButton();
  JButton cmdShiji1 = new JButton();
  JButton cmdKengen = new JButton();
  JButton cmdTarget = new JButton();
  JButton cmdShikan = new JButton();
  JButton cmdRounin = new JButton();
  /**
   * One label per enemy province, rebuilt by makeEnemyLink. Each label's index is stored as its
   * "id" client property.
   */
  JLabel[] dspEnemy;
  /**
   * Detail dialog for a clicked warrior. jbInit replaces this instance with a new modal one, and
   * setKuni positions it.
   */
  DialogBushou1 dialogBushou1 = new DialogBushou1();


  public JPanel getPaneButton() {
    return paneButton;
  }

  /**
   * Builds the component tree. It also allocates parmBushouVector[0..3], so setBushouVector fails
   * if called before this. The four mission panels are titled 内政, 築城, 外交 and 人事, and those titles
   * are read back later for confirm prompts and the mission chooser. Their title colour is set to
   * yellow early, but the last four lines leave it white; setPaneLinkable switches it afterwards.
   */
  void jbInit() throws Exception {
    dialogBushou1 = new DialogBushou1();
    dialogBushou1.setModal(true);

    // Only the four slots that back dspChar1–dspChar4 are created; slots 4–7 stay null.
    parmBushouVector[0] = new Vector();
    parmBushouVector[1] = new Vector();
    parmBushouVector[2] = new Vector();
    parmBushouVector[3] = new Vector();

    border0 = BorderFactory.createEtchedBorder(new Color(182, 217, 251),
                                               new Color(89, 106, 123));
    titledBorder1 = new TitledBorder(border0, "内政");
    border3 = BorderFactory.createEtchedBorder(new Color(182, 217, 251),
                                               new Color(89, 106, 123));
    titledBorder4 = new TitledBorder(border3, "人事");
    border1 = BorderFactory.createEtchedBorder(new Color(182, 217, 251),
                                               new Color(89, 106, 123));
    titledBorder2 = new TitledBorder(border1, "築城");
    border2 = BorderFactory.createEtchedBorder(new Color(182, 217, 251),
                                               new Color(89, 106, 123));
    titledBorder3 = new TitledBorder(border2, "外交");
    cmdClose.setText("閉");
    cmdClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        cmdClose_actionPerformed(e);
      }
    });
    // Null layout: paneName, paneDatas, paneEnemy, pane4Pane and paneButton are placed only by
    // their setBounds rectangles.
    jPanel2.setLayout(null);
    jPanel2.setBackground(new Color(0, 66, 66));
    barKokudaka.setValue(20);
    barKokudaka.setForeground(Color.orange);
    barKokudaka.setPreferredSize(new Dimension(100, 10));
    paneDatas.setBounds(new Rectangle(6, 100, 201, 160));
    paneDatas.setBackground(new Color(0, 66, 66));
    lblCondition.setHorizontalAlignment(SwingConstants.RIGHT);
    lblCondition.setPreferredSize(new Dimension(36, 17));
    lblCondition.setForeground(Color.white);
    lblCondition.setText("石高");
    lbltairyoku.setText("民忠");
    lbltairyoku.setForeground(Color.white);
    lbltairyoku.setPreferredSize(new Dimension(36, 17));
    lbltairyoku.setHorizontalAlignment(SwingConstants.RIGHT);
    barTami.setPreferredSize(new Dimension(100, 10));
    barTami.setForeground(Color.red);
    barTami.setValue(20);
    dspKokudaka.setHorizontalAlignment(SwingConstants.RIGHT);
    dspKokudaka.setPreferredSize(new Dimension(36, 17));
    dspKokudaka.setForeground(Color.white);
    dspTami.setForeground(Color.white);
    dspTami.setPreferredSize(new Dimension(36, 17));
    dspTami.setHorizontalAlignment(SwingConstants.RIGHT);
    dspDaimyou.setForeground(Color.white);
    dspDaimyou.setFont(new java.awt.Font("Dialog", 0, 16));
    dspDaimyou.setPreferredSize(new Dimension(100, 20));
    dspDaimyou.setText("");
    dspName.setForeground(Color.white);
    dspName.setBackground(Color.blue);
    dspName.setPreferredSize(new Dimension(110, 17));
    dspName.setFont(new java.awt.Font("Dialog", 1, 20));
    dspName.setText("名前");
    paneName.setBackground(new Color(0, 66, 66));
    paneName.setBounds(new Rectangle(10, 10, 190, 80));
    lblDaimyouName.setText("大名");
    lblDaimyouName.setForeground(Color.white);
    lblDaimyouName.setPreferredSize(new Dimension(40, 17));
    lblDaimyouName.setHorizontalAlignment(SwingConstants.RIGHT);
    pane4Pane.setBackground(new Color(0, 66, 66));
    pane4Pane.setBounds(new Rectangle(200, 90, 300, 300));
    pane4Pane.setLayout(flowLayout1);
    // Opens the detail dialog for the clicked row. The click on the list is separate from the
    // click on its surrounding panel.
    dspChar1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(final MouseEvent e) {
        dspChar1_mouseReleased(e);
      }
    });
    dspChar1.setBackground(Color.lightGray);
    dspChar1.setBorder(BorderFactory.createLoweredBevelBorder());
    jScrollPane5.setPreferredSize(new Dimension(100, 100));
    flowLayout2.setAlignment(FlowLayout.LEFT);
    pane1.setBackground(new Color(0, 66, 66));
    pane1.setForeground(Color.white);
    pane1.setBorder(titledBorder1);
    pane1.setPreferredSize(new Dimension(125, 140));
    pane1.setLayout(flowLayout2);
    titledBorder1.setTitleColor(Color.YELLOW);
    titledBorder2.setTitleColor(Color.YELLOW);
    titledBorder3.setTitleColor(Color.YELLOW);
    titledBorder4.setTitleColor(Color.YELLOW);
    // A click anywhere on a mission panel asks to join that mission. It passes a null event, which
    // the join handlers never read.
    pane1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(final MouseEvent e) {
        cmdSanka1_actionPerformed(null);
      }
    });
    dspChar2.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar2.setBackground(Color.lightGray);
    dspChar2.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(final MouseEvent e) {
        dspChar2_mouseReleased(e);
      }
    });
    jScrollPane6.setPreferredSize(new Dimension(100, 100));
    flowLayout3.setAlignment(FlowLayout.LEFT);
    pane2.setBackground(new Color(0, 66, 66));
    pane2.setForeground(Color.white);
    pane2.setBorder(titledBorder2);
    pane2.setPreferredSize(new Dimension(125, 140));
    pane2.setLayout(flowLayout3);
    pane2.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(final MouseEvent e) {
        cmdSanka2_actionPerformed(null);
      }
    });
    dspChar3.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar3.setBackground(Color.lightGray);
    dspChar3.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(final MouseEvent e) {
        dspChar3_mouseReleased(e);
      }
    });
    jScrollPane7.setPreferredSize(new Dimension(100, 100));
    flowLayout4.setAlignment(FlowLayout.LEFT);
    pane3.setBackground(new Color(0, 66, 66));
    pane3.setForeground(Color.white);
    pane3.setBorder(titledBorder3);
    pane3.setPreferredSize(new Dimension(125, 140));
    pane3.setLayout(flowLayout4);
    pane3.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(final MouseEvent e) {
        cmdSanka3_actionPerformed(null);
      }
    });
    dspChar4.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar4.setBackground(Color.lightGray);
    dspChar4.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(final MouseEvent e) {
        dspChar4_mouseReleased(e);
      }
    });
    jScrollPane8.setPreferredSize(new Dimension(100, 100));
    flowLayout5.setAlignment(FlowLayout.LEFT);
    pane4.setBackground(new Color(0, 66, 66));
    pane4.setForeground(Color.YELLOW);
    pane4.setBorder(titledBorder4);
    pane4.setPreferredSize(new Dimension(125, 140));
    pane4.setLayout(flowLayout5);
    pane4.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(final MouseEvent e) {
        cmdSanka4_actionPerformed(null);
      }
    });
    barStrength.setValue(20);
    barStrength.setForeground(Color.red);
    barStrength.setPreferredSize(new Dimension(100, 10));
    dspStr.setHorizontalAlignment(SwingConstants.RIGHT);
    dspStr.setPreferredSize(new Dimension(36, 17));
    dspStr.setForeground(Color.white);
    lbltairyoku1.setHorizontalAlignment(SwingConstants.RIGHT);
    lbltairyoku1.setPreferredSize(new Dimension(36, 17));
    lbltairyoku1.setForeground(Color.white);
    lbltairyoku1.setText("精強");
    dspAge2.setText("領主");
    dspAge2.setForeground(Color.white);
    dspAge2.setPreferredSize(new Dimension(40, 17));
    dspAge2.setHorizontalAlignment(SwingConstants.RIGHT);
    dspRyoushu.setForeground(Color.white);
    dspRyoushu.setPreferredSize(new Dimension(100, 20));
    dspRyoushu.setFont(new java.awt.Font("Dialog", 0, 16));
    dspRyoushu.setText("ここに領主名が");
    cmdShikan.setText("仕官");
    cmdShikan.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        cmdShikan_actionPerformed(e);
      }
    });
    barShiro.setPreferredSize(new Dimension(100, 10));
    barShiro.setForeground(Color.red);
    barShiro.setValue(20);
    dspShiro.setForeground(Color.white);
    dspShiro.setPreferredSize(new Dimension(36, 17));
    dspShiro.setHorizontalAlignment(SwingConstants.RIGHT);
    lbltairyoku2.setText("城");
    lbltairyoku2.setForeground(Color.white);
    lbltairyoku2.setPreferredSize(new Dimension(36, 17));
    lbltairyoku2.setHorizontalAlignment(SwingConstants.RIGHT);
    dspTihou.setHorizontalAlignment(SwingConstants.RIGHT);
    dspTihou.setPreferredSize(new Dimension(50, 17));
    dspTihou.setForeground(Color.white);
    dspTihou.setText("大名");
    dspMsg.setForeground(Color.red);
    dspMsg.setPreferredSize(new Dimension(161, 17));
    dspMsg.setText("jLabel1");
    paneEnemy.setBackground(new Color(0, 66, 66));
    paneEnemy.setBounds(new Rectangle(191, 15, 360, 60));
    paneEnemyMessage.setBackground(new Color(0, 66, 66));
    paneEnemyMessage.setPreferredSize(new Dimension(350, 22));
    dspMsg1.setPreferredSize(new Dimension(180, 20));
    dspMsg1.setText("");
    dspHoushin.setText("");
    dspHoushin.setPreferredSize(new Dimension(60, 17));
    dspHoushin.setForeground(Color.white);
    lblHoushin.setHorizontalAlignment(SwingConstants.RIGHT);
    lblHoushin.setPreferredSize(new Dimension(30, 17));
    lblHoushin.setForeground(Color.white);
    lblHoushin.setText("方針");
    dspMokuhyou.setFont(new java.awt.Font("Dialog", 0, 12));
    dspMokuhyou.setForeground(Color.WHITE);
    dspMokuhyou.setPreferredSize(new Dimension(120, 17));
    dspMokuhyou.setText("");
    // The goal label acts as a link, but dspTarget_actionPerformed only reacts once
    // setTargetEnabled(true) has run.
    dspMokuhyou.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(final MouseEvent e) {
        dspTarget_actionPerformed(e);
      }
    });
    lblMokuhyou.setText("目標");
    lblMokuhyou.setForeground(Color.white);
    lblMokuhyou.setPreferredSize(new Dimension(30, 17));
    lblMokuhyou.setHorizontalAlignment(SwingConstants.RIGHT);
    lblHei.setHorizontalAlignment(SwingConstants.RIGHT);
    lblHei.setPreferredSize(new Dimension(66, 17));
    lblHei.setForeground(Color.white);
    lblHei.setText("動員兵力");
    dspHei.setHorizontalAlignment(SwingConstants.RIGHT);
    dspHei.setPreferredSize(new Dimension(66, 17));
    dspHei.setForeground(Color.white);
    lblBichiku.setHorizontalAlignment(SwingConstants.RIGHT);
    lblBichiku.setPreferredSize(new Dimension(66, 17));
    lblBichiku.setForeground(Color.white);
    lblBichiku.setText("備蓄");
    dspBichiku.setHorizontalAlignment(SwingConstants.RIGHT);
    dspBichiku.setPreferredSize(new Dimension(66, 17));
    dspBichiku.setForeground(Color.white);
    lblOrder.setHorizontalAlignment(SwingConstants.RIGHT);
    lblOrder.setPreferredSize(new Dimension(66, 17));
    lblOrder.setForeground(Color.white);
    lblOrder.setText("順番");
    dspOrder.setHorizontalAlignment(SwingConstants.RIGHT);
    dspOrder.setPreferredSize(new Dimension(66, 17));
    dspOrder.setForeground(Color.white);
    // The join button does not pick a mission itself. It asks for one through getMissionSelect and
    // then dispatches to the matching per-mission handler.
    cmdSanka1.setPreferredSize(new Dimension(60, 22));
    cmdSanka1.setMargin(new Insets(2, 0, 2, 0));
    cmdSanka1.setText("作戦参加");
    cmdSanka1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        cmdSanka_actionPerformed(e);
      }
    });
    cmdRounin.setPreferredSize(new Dimension(55, 22));
    cmdRounin.setMargin(new Insets(2, 0, 2, 0));
    cmdRounin.setText("浪人情報");
    cmdRounin.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        cmdRounin_actionPerformed(e);
      }
    });
    cmdShiji1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        cmdShiji_actionPerformed(e);
      }
    });
    cmdShiji1.setText("作戦支持");
    cmdShiji1.setMargin(new Insets(2, 0, 2, 0));
    cmdShiji1.setPreferredSize(new Dimension(60, 22));
    paneButton.setBounds(new Rectangle(20, 410, 400, 40));
    paneButton.setBackground(new Color(0, 66, 66));
    paneButton.setBorder(BorderFactory.createEtchedBorder());
    ( (FlowLayout) paneButton.getLayout()).setAlignment(FlowLayout.LEFT);
    cmdKengen.setMargin(new Insets(2, 0, 2, 0));
    cmdKengen.setPreferredSize(new Dimension(60, 22));
    cmdKengen.setText("方針変更");
    cmdKengen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        cmdKengen_actionPerformed(e);
      }
    });
    cmdTarget.setMargin(new Insets(2, 0, 2, 0));
    cmdTarget.setPreferredSize(new Dimension(60, 22));
    cmdTarget.setText("目標変更");
    cmdTarget.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        cmdTarget_actionPerformed(e);
      }
    });
    paneButton.add(cmdSanka1, null);
    paneButton.add(cmdShiji1, null);
    paneButton.add(cmdKengen, null);
    paneButton.add(cmdTarget, null);
    paneButton.add(cmdRounin, null);
    jPanel2.add(paneButton, null);
    this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(dspMsg1, null);
    jPanel1.add(cmdShikan, null);
    jPanel1.add(cmdClose, null);
    this.getContentPane().add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(paneName, null);
    paneName.add(dspName, null);
    paneName.add(dspTihou, null);
    paneName.add(lblDaimyouName, null);
    paneName.add(dspDaimyou, null);
    paneName.add(dspAge2, null);
    paneName.add(dspRyoushu, null);
    pane1.add(jScrollPane5, null);
    jScrollPane5.getViewport().add(dspChar1, null);
    pane2.add(jScrollPane6, null);
    pane2.add(jLabel15, null);
    jScrollPane6.getViewport().add(dspChar2, null);
    pane3.add(jScrollPane7, null);
    pane3.add(jLabel16, null);
    jPanel2.add(paneEnemy, null);
    jScrollPane7.getViewport().add(dspChar3, null);
    pane4.add(jScrollPane8, null);
    pane4.add(jLabel17, null);
    jScrollPane8.getViewport().add(dspChar4, null);
    paneEnemy.add(lblHoushin, null);
    paneEnemy.add(dspHoushin, null);
    paneEnemy.add(lblMokuhyou, null);
    paneEnemy.add(dspMokuhyou, null);
    paneEnemy.add(paneEnemyMessage, null);
    // dspMsg sits after the enemy labels, so makeEnemyLink must re-add it after rebuilding them.
    paneEnemyMessage.add(dspMsg, null);
    jPanel2.add(paneDatas, null);
    paneDatas.add(lblCondition, null);
    paneDatas.add(barKokudaka, null);
    paneDatas.add(dspKokudaka, null);
    paneDatas.add(lbltairyoku, null);
    paneDatas.add(barTami, null);
    paneDatas.add(dspTami, null);
    paneDatas.add(lbltairyoku1, null);
    paneDatas.add(barStrength, null);
    paneDatas.add(dspStr, null);
    paneDatas.add(lbltairyoku2, null);
    paneDatas.add(barShiro, null);
    paneDatas.add(dspShiro, null);
    paneDatas.add(lblHei, null);
    paneDatas.add(dspHei, null);
    paneDatas.add(lblBichiku, null);
    paneDatas.add(dspBichiku, null);
    paneDatas.add(lblOrder, null);
    paneDatas.add(dspOrder, null);
    pane4Pane.add(pane1, null);
    pane4Pane.add(pane2, null);
    pane4Pane.add(pane3, null);
    pane4Pane.add(pane4, null);
    jPanel2.add(pane4Pane, null);
    titledBorder1.setTitleColor(Color.white);
    titledBorder2.setTitleColor(Color.white);
    titledBorder3.setTitleColor(Color.white);
    titledBorder4.setTitleColor(Color.white);
  }

  /**
   * 戻る
   * @param e ActionEvent
   */
  void cmdClose_actionPerformed(ActionEvent e) {
    // Also hides the nested DKuni, if one was opened, so no detail window stays behind this one.
    this.setVisible(false);
    if (dk != null) {
      dk.setVisible(false);
    }
  }


  public void setParent(BeanMap parent) {
    this.parent = parent;
  }

  /**
   * Forwards with option 0. setMode(int) forwards here with enable false.
   */
  public void setMode(int newMode, boolean enable) {
    setMode(newMode,enable,0);
  }
  public void setMode(int newMode, boolean enable, int option) {
  }

  public void setMode(int newMode) {
    setMode( newMode, false);
  }

  /**
   * Run this after setKuni and setBushou, because the filters compare against parmKuni.ID and
   * parmBushou.ID. The four backing vectors are cleared first so row indices line up with the new
   * list data. Only warriors whose kuni matches this province and whose gun.ID is non-zero are
   * listed. For example, with mode 1 and houshin 0, a warrior with actionPol 2 appears in list 2
   * and in parmBushouVector[1].
   */
  public void setBushouVector(Vector vector) {
    parmBushouVector[0].removeAllElements();
    parmBushouVector[1].removeAllElements();
    parmBushouVector[2].removeAllElements();
    parmBushouVector[3].removeAllElements();

    // Neutral case: one list holding everyone else in the province, regardless of mission. Lists
    // 2–4 keep whatever data they last showed.
    if (isNutral) {
      Vector listVector1 = getListVector(vector);
      dspChar1.setListData(listVector1);
      return;
    }

    // Mode 10 and above always classifies by actionWar, whatever the policy.
    if (mode >= 10) {
      Vector listVector = getListVectorZ(1, vector);
      dspChar1.setListData(listVector);
    }
    else {
      Vector listVector = getListVector(1, vector);
      dspChar1.setListData(listVector);
    }
    if (mode >= 10) {
      Vector listVector1 = getListVectorZ(2, vector);
      dspChar2.setListData(listVector1);
    }
    else {
      Vector listVector1 = getListVector(2, vector);
      dspChar2.setListData(listVector1);
    }

    // Lists 3 and 4 are rebuilt only below mode 10. In mode 10 and above they are not refilled.
    if (mode < 10) {
      Vector listVector2 = getListVector(3, vector);
      dspChar3.setListData(listVector2);
    }
    if (mode < 10) {
      Vector listVector3 = getListVector(4, vector);
      dspChar4.setListData(listVector3);
    }
  }

  public void setBushou(Bushou parmBushou) {
    this.parmBushou = parmBushou;
  }

  public void refresh() {
  }

  /**
   * Marks the four mission panels as clickable (yellow title, hand cursor) or plain (white title,
   * default cursor). The casts hold because jbInit gives each panel a TitledBorder.
   */
  void setPaneLinkable(boolean b) {
    if (b) {
      ( (TitledBorder) pane1.getBorder()).setTitleColor(Color.YELLOW);
      ( (TitledBorder) pane2.getBorder()).setTitleColor(Color.YELLOW);
      ( (TitledBorder) pane3.getBorder()).setTitleColor(Color.YELLOW);
      ( (TitledBorder) pane4.getBorder()).setTitleColor(Color.YELLOW);
      pane1.setCursor(new Cursor(Cursor.HAND_CURSOR));
      pane2.setCursor(new Cursor(Cursor.HAND_CURSOR));
      pane3.setCursor(new Cursor(Cursor.HAND_CURSOR));
      pane4.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
    else {
      ( (TitledBorder) pane1.getBorder()).setTitleColor(Color.WHITE);
      ( (TitledBorder) pane2.getBorder()).setTitleColor(Color.WHITE);
      ( (TitledBorder) pane3.getBorder()).setTitleColor(Color.WHITE);
      ( (TitledBorder) pane4.getBorder()).setTitleColor(Color.WHITE);
      pane1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      pane2.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      pane3.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      pane4.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Resets value to 0 so no earlier mission choice carries over, then fills every label and bar
   * from the Kuni. It needs parent set (for the enemy lookup) and setLinkEnabled called first,
   * because link styling is decided here and not re-applied later.
   */
  public void setKuni(Kuni parmKuni) {
    value = 0;
    this.parmKuni = parmKuni;
    dspName.setText(parmKuni.name);
    dspHoushin.setText(CodeConvert.toHoushinStr(parmKuni.houshin));
    // A null target and a target with ID 0 both count as no goal; the label then shows なし and is
    // not clickable.
    if (parmKuni.target != null && parmKuni.target.ID != 0) {
      String str = parmKuni.target.name;
      // With links on, the goal name is underlined through Swing's HTML label rendering, and the
      // label becomes clickable.
      if (isLinkEnabled) {
        str = "<html><u>" + parmKuni.target.name + "</u></html>";
      }
      this.setTargetEnabled(isLinkEnabled);
      dspMokuhyou.setText(str);
    }

    else {
      dspMokuhyou.setText("なし");
      this.setTargetEnabled(false);
    }
    dspTihou.setText(CodeConvert.toTihouStr(parmKuni.tihou) + "地方");
    // gun.ID 0 means no ruling house, so なし is shown instead of a house name.
    if (parmKuni.gun.ID > 0) {
      dspDaimyou.setText(parmKuni.gun.name + "家");
    }
    else {
      dspDaimyou.setText("なし");
    }
    dspRyoushu.setText(parmKuni.ryoushu.name + parmKuni.ryoushu.firstName);
    dspKokudaka.setText(String.valueOf(parmKuni.kokudaka));
    dspStr.setText(String.valueOf(parmKuni.strength));
    dspTami.setText(String.valueOf(parmKuni.tami));
    dspShiro.setText(String.valueOf(parmKuni.shiro));
    // Mobilisable troops as kokudaka*(tami+100)/200*3, then "00" is appended as text. Integer
    // division truncates before the multiply. For example, kokudaka 33 and tami 50 give 33*150 =
    // 4950, /200 = 24, *3 = 72, shown as 7200.
    dspHei.setText(String.valueOf( (parmKuni.kokudaka * (parmKuni.tami + 100)) /
                                  200 * 3) + "00");
    lblBichiku.setText("備蓄");
    dspBichiku.setText(String.valueOf(parmKuni.bichiku) + "(+5日分)");
    dspOrder.setText(String.valueOf(parmKuni.getOrder()));

    // Castle level 10 or more is shown red and 0 or less yellow. For example, shiro 10 is red,
    // shiro 0 is yellow and shiro 5 is white.
    if (parmKuni.shiro >= 10) {
      dspShiro.setForeground(Color.red);
    }
    else if (parmKuni.shiro <= 0) {
      dspShiro.setForeground(Color.yellow);
    }
    else {
      dspShiro.setForeground(Color.white);
    }

    // The stock colour threshold grows with the castle: 10 + 2*shiro. For example, with shiro 3 a
    // bichiku of 16 or more is red. The yellow case tests shiro, not bichiku, so an empty castle
    // with low stock shows yellow.
    if (parmKuni.bichiku >= (10 + parmKuni.shiro * 2)) {
      dspBichiku.setForeground(Color.red);
    }
    else if (parmKuni.shiro <= 0) {
      dspBichiku.setForeground(Color.yellow);
    }
    else {
      dspBichiku.setForeground(Color.white);
    }

    barKokudaka.setValue(parmKuni.kokudaka);
    barTami.setValue(parmKuni.tami);
    // Castle level is scaled by 10 for the bar, so shiro 7 fills to 70.
    barShiro.setValue(parmKuni.shiro * 10);
    barStrength.setValue(parmKuni.strength);

    // The result is kept in enemyVector, because the enemy labels built next store only an index
    // into it.
    enemyVector = logicS.getEnemyVector(parent.getLogicM().
                                        getSortedKuniVector(),
                                        this.parmKuni);

    if (enemyVector.size() > 0) {
      makeEnemyLink(enemyVector);
      dspMsg.setText("に狙われている");

    }
    else {
      // Clearing the panel also detaches dspMsg. It is re-added only by a later makeEnemyLink.
      paneEnemyMessage.removeAll();
      dspMsg.setText("");
    }

    // Places the warrior dialog 100 px left of and 50 px above this one, clamped to at least 10.
    // For example, this dialog at (50, 200) puts it at (10, 150).
    int x = Math.max(this.getX() - 100, 10);
    int y = Math.max(this.getY() - 50, 10);
    dialogBushou1.setLocation(x, y);
  }

  private String toNames(Vector vector) {
    StringBuffer sb = new StringBuffer();
    if (vector.size() > 0) {
      Kuni kuni = (Kuni) vector.elementAt(0);
      sb.append(kuni.name);
      for (int i = 1; i < vector.size(); i++) {
        kuni = (Kuni) vector.elementAt(i);
        sb.append("、" + kuni.name);
      }
      return sb.toString();
    }
    return sb.toString();
  }

  /**
   * Rebuilds the row of enemy names, then re-adds dspMsg so the names are followed by に狙われている.
   * With links on, each label records its position i as the "id" property and opens that province
   * on release. With links off, the names are just coloured red.
   */
  void makeEnemyLink(Vector labelVector) {
    paneEnemyMessage.removeAll();
    dspEnemy = new JLabel[labelVector.size()];
    for (int i = 0; i < labelVector.size(); i++) {
      String str;
      Kuni kuni = (Kuni) labelVector.elementAt(i);
      str = kuni.name;
      dspEnemy[i] = UIUtility.createLinkLabel(str, isLinkEnabled);
      if (isLinkEnabled) {
        final int j = i;
        dspEnemy[i].putClientProperty("id", String.valueOf(j));
        dspEnemy[i].addMouseListener(new MouseAdapter() {
          public void mouseReleased(MouseEvent e) {
            dspEnemy_mouseReleased(e);
          }
        });
      }
      else {
        dspEnemy[i].setForeground(Color.RED);
      }
      paneEnemyMessage.add(dspEnemy[i]);
    }
    paneEnemyMessage.add(dspMsg);
  }

  /**
   * Turns the clicked label's "id" back into an index into enemyVector. This is valid only while
   * enemyVector is the vector passed to the last makeEnemyLink, which setKuni ensures.
   */
  void dspEnemy_mouseReleased(MouseEvent e) {
    if (!isLinkEnabled) {
      return;
    }
    int j = Integer.parseInt( ( (JLabel) e.getComponent()).getClientProperty(
        "id").toString());
    Kuni kuni = (Kuni) enemyVector.elementAt(j);
    showEnemyTarget(kuni);
  }

  /**
   * The neutral-mode filter: same province, not the player (compared by ID), and attached to a
   * house (gun.ID non-zero). Matches go to slot 0 in the same order as the returned names.
   */
  Vector getListVector(Vector bushouVector) {
    Vector listVector = new Vector();
    for (int i = 0; i < bushouVector.size(); i++) {
      Bushou bushou = (Bushou) bushouVector.elementAt(i);
      if (bushou.kuni.ID == parmKuni.ID) {
        if (bushou.ID != parmBushou.ID && bushou.gun.ID != 0) {
          // 自分以外
          listVector.addElement(bushou.name + bushou.firstName);
          parmBushouVector[0].addElement(bushou);
        }
      }
    }
    return listVector;
  }

  /**
   * Like getListVector(int, Vector) but always filters on actionWar. The action code n fills slot
   * n-1, so action must be 1–4.
   */
  Vector getListVectorZ(int action, Vector bushouVector) {
    //1=内,2=城
    Vector listVector = new Vector();
    for (int i = 0; i < bushouVector.size(); i++) {
      Bushou bushou = (Bushou) bushouVector.elementAt(i);
      if (bushou.kuni.ID == parmKuni.ID) { //国内
        if (bushou.actionWar == action) {
          if (bushou.gun.ID != 0) {
            listVector.addElement(bushou.name + bushou.firstName);
            parmBushouVector[action - 1].addElement(bushou);
          }
        }
      }
    }
    return listVector;
  }

  /**
   * Classifies by actionPol when the province policy houshin is 0, otherwise by actionWar. Names
   * and Bushou objects are appended in step, so row k of the returned list is element k of
   * parmBushouVector[action-1].
   */
  Vector getListVector(int action, Vector bushouVector) {
    Vector listVector = new Vector();
    for (int i = 0; i < bushouVector.size(); i++) {
      Bushou bushou = (Bushou) bushouVector.elementAt(i);
      if (parmKuni.houshin == 0) {
        if (bushou.kuni.ID == parmKuni.ID) {
          if (bushou.actionPol == action) {
            if (bushou.gun.ID != 0) {
              listVector.addElement(bushou.name + bushou.firstName);
              parmBushouVector[action - 1].addElement(bushou);
            }
          }
        }
      }
      else {
        if (bushou.kuni.ID == parmKuni.ID) {
          if (bushou.actionWar == action) {
            if (bushou.gun.ID != 0) {
              listVector.addElement(bushou.name + bushou.firstName);
              parmBushouVector[action - 1].addElement(bushou);
            }
          }
        }
      }
    }
    return listVector;
  }

  Bushou getBushou(int id, Vector bushouVector) {
    Bushou bushou2 = new Bushou(0);
    if (id == 0) {
      bushou2.name = "なし";
      return bushou2;
    }
    for (int i = 0; i < bushouVector.size(); i++) {
      Bushou bushou = (Bushou) bushouVector.elementAt(i);
      if (bushou.ID == id) {
        return bushou;
      }
    }
    return bushou2;
  }

  /**
   * No row selected (index below 0) does nothing. Otherwise the row index picks the Bushou from
   * the parallel slot, and the dialog receives the full warrior list as well.
   */
  void dspChar1_mouseReleased(MouseEvent e) {
    if (dspChar1.getSelectedIndex() < 0) {
      return;
    }
    Bushou bushou = (Bushou) parmBushouVector[0].elementAt(dspChar1.
        getSelectedIndex());
    dialogBushou1.setData(bushou,parent.getLogicM().getAllBushouVector());
    dialogBushou1.setVisible(true);
  }

  void dspChar2_mouseReleased(MouseEvent e) {
    if (dspChar2.getSelectedIndex() < 0) {
      return;
    }
    Bushou bushou = (Bushou) parmBushouVector[1].elementAt(dspChar2.
        getSelectedIndex());
    dialogBushou1.setData(bushou,parent.getLogicM().getAllBushouVector());
    dialogBushou1.setVisible(true);
  }

  void dspChar3_mouseReleased(MouseEvent e) {
    if (dspChar3.getSelectedIndex() < 0) {
      return;
    }

    Bushou bushou = (Bushou) parmBushouVector[2].elementAt(dspChar3.
        getSelectedIndex());
    dialogBushou1.setData(bushou,parent.getLogicM().getAllBushouVector());
    dialogBushou1.setVisible(true);
  }

  void dspChar4_mouseReleased(MouseEvent e) {
    if (dspChar4.getSelectedIndex() < 0) {
      return;
    }
    Bushou bushou = (Bushou) parmBushouVector[3].elementAt(dspChar4.
        getSelectedIndex());
    dialogBushou1.setData(bushou,parent.getLogicM().getAllBushouVector());
    dialogBushou1.setVisible(true);
  }

  void sankaZenshou() {
    parmBushou.actionWar = value; //作戦参加
    if (value > 0) {
      parmBushou.kuni = parmKuni;
      parent.runZenshousen();
    }
  }

  /**
   * Nested province dialog opened by showEnemyTarget. Closing, acting or entering service here
   * also hides it.
   */
  DKuni dk;

  /**
   * Commits the chosen mission in value. Policy 0 stores it in actionPol, policy 1 in actionWar,
   * and any other policy in neither. A positive value also moves the warrior to this province and
   * advances the year through the parent, so callers hide this dialog first.
   */
  void sanka() {
    if (dk != null) {
      dk.setVisible(false);
    }
    if (parmKuni.houshin == 0) {
      parmBushou.actionPol = value; //作戦参加
    }
    else if (parmKuni.houshin == 1) {
      parmBushou.actionWar = value;
    }
    if (value > 0) {
      parmBushou.kuni = parmKuni;
      parent.runYear();
    }
  }

  /**
   * Offers the four mission panel titles in the same order as cmdSanka1–4. The returned index
   * selects the handler.
   */
  int getMissionSelect() {
    int ret = UIUtility.showRadioConfirmDialog(this,new String[] {
                                           titledBorder1.getTitle(),
                                           titledBorder2.getTitle(),
                                           titledBorder3.getTitle(),
                                           titledBorder4.getTitle()
    },"作戦の選択");
    return ret;
  }

  /**
   * Only results 0–3 dispatch; any other value leaves everything unchanged.
   */
  void cmdSanka_actionPerformed(ActionEvent e) {
    switch (getMissionSelect()) {
      case 0:cmdSanka1_actionPerformed(e); break;
      case 1:cmdSanka2_actionPerformed(e); break;
      case 2:cmdSanka3_actionPerformed(e); break;
      case 3:cmdSanka4_actionPerformed(e); break;
    }
  }

  /**
   * Each join handler returns at once when cmdSanka1 is hidden, as a DKuni opened by
   * showEnemyTarget hides its whole button panel. On OK it records mission 1, hides this dialog
   * and runs sanka.
   */
  void cmdSanka1_actionPerformed(ActionEvent e) {
    if (!cmdSanka1.isVisible()) {
      return;
    }
    String str = titledBorder1.getTitle();
    if (JOptionPane.showConfirmDialog(this, str + "に参加しますか",
                                      "兵法戦国史",
                                      JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
      value = 1;
      this.setVisible(false);
      sanka();
    }
  }

  /**
   * Mission 2 follows the same confirm, hide and sanka sequence, with value 2.
   */
  void cmdSanka2_actionPerformed(ActionEvent e) {
    if (!cmdSanka1.isVisible()) {
      return;
    }
    String str = titledBorder2.getTitle();
    if (JOptionPane.showConfirmDialog(this, str + "に参加しますか",
                                      "兵法戦国史",
                                      JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
      value = 2;
      this.setVisible(false);
      sanka();
    }
  }

  /**
   * Under policy 0, mission 3 first needs a target warrior. It collects born warriors from the
   * same region who belong to no house (gun.ID 0), lets the player pick one, and joins only if the
   * dialog reports status true. Under other policies it is a plain confirm, like missions 1 and 2.
   */
  void cmdSanka3_actionPerformed(ActionEvent e) {
    if (!cmdSanka1.isVisible()) {
      return;
    }
    String str = titledBorder3.getTitle();
    if (parmKuni.houshin == 0) {
      Vector vector = new Vector();
      for (int i = 0; i < parent.getLogicM().getAllBushouVector().size(); i++) {
        Bushou bushou = (Bushou) parent.getLogicM().getAllBushouVector().
            elementAt(i);
        if (bushou.kuni.tihou == parmKuni.tihou) {
          if (bushou.gun.ID == 0) {
            if (bushou.isBorn()) {
              vector.addElement(bushou);
            }
          }
        }
      }
      DBushouList dialog = new DBushouList();
      int x = Math.max(this.getX() - 100, 10);
      int y = Math.max(this.getY() - 50, 10);
      dialog.setLocation(x, y);
      dialog.setInit(1);
      dialog.setBushouVector(vector);
      dialog.setKuni(this.parmKuni);
      dialog.setVisible(true);
      if (dialog.status) {
        // The chosen warrior becomes the player's target before sanka runs, so the mission is
        // stored with its target.
        parmBushou.target = dialog.parmBushou;
        value = 3;
        this.setVisible(false);
        sanka();
      }
    }
    else {
      if (JOptionPane.showConfirmDialog(this, str + "に参加しますか",
                                        "兵法戦国史",
                                        JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
        value = 3;
        this.setVisible(false);
        sanka();
      }
    }
  }

  /**
   * 外交・謀略
   * @param e ActionEvent
   */
  void cmdSanka4_actionPerformed(ActionEvent e) {

    if (!cmdSanka1.isVisible()) {
      return;
    }
    //外交
    if (parmKuni.target == null || parmKuni.target.ID == 0) {
      int ret2 = JOptionPane.showConfirmDialog(this,
          "自国大名の信頼を上げますか？", "外交・謀略", JOptionPane.OK_CANCEL_OPTION);
      // Only OK goes on; cancel and closing return.
      if (ret2 != JOptionPane.OK_OPTION) {
        return;
      }
      parmBushou.actionGaikou = 0;
      value = 4;
    }
    else {

      String[] BUTTONS = null;

      // The alliance button appears only when the player's level is above 17, the target's house
      // is not already this house's ally, and the target has a house (gun.ID non-zero).
      if (parmBushou.level > 17 && (parmKuni.gun.doumei == null || parmKuni.gun.doumei.ID != parmKuni.target.gun.ID)
          && parmKuni.target.gun.ID != 0) {
        BUTTONS = new String[] {
            "信頼を上げる", "信頼を落とす", "結束を落とす", "解任させる", "同盟", "取消"
        };
      }
      else {
        BUTTONS = new String[] {
            "信頼を上げる", "信頼を落とす", "結束を落とす", "解任させる", "取消"
        };
      }
      int gaikou = UIUtility.showMultiButtonDialog(this,BUTTONS,"外交・謀略");
      String str2 = "";
      // The last button is always 取消. That is index 5 with six buttons and index 4 with five, so
      // the alliance branch (4) can only be reached when the alliance button was shown.
      if (gaikou == BUTTONS.length - 1) {
        return;
      }
      if (gaikou == 0) {
        str2 = "自国大名の信頼を上げますか？";
      }
      else if (gaikou == 1) {
        str2 = "目標国大名の信頼を落としますか？";
      }
      else if (gaikou == 2) {
        str2 = "目標国大名の結束を落としますか？";
      }
      else if (gaikou == 3) {
        str2 = "目標国の武将を任務から外しますか？";
      }
      else if (gaikou == 4) {
        str2 = "目標国の大名と同盟を結びますか？";
      }
      else {
        return;
      }
      int ret3 = JOptionPane.showConfirmDialog(this, str2,
                                               "外交・謀略",
                                               JOptionPane.OK_CANCEL_OPTION,
                                               JOptionPane.QUESTION_MESSAGE);
      if (ret3 != JOptionPane.OK_OPTION) {
        return;
      }
      // The chosen button index becomes the diplomacy code: 0 raise own trust, 1 lower target
      // trust, 2 lower cohesion, 3 dismiss, 4 ally.
      parmBushou.actionGaikou = gaikou;
      value = 4;
    }

    this.setVisible(false);
    sanka();
  }

  /**
   * Entering service is decided from the lord label text, not the Kuni: a label reading なし stops
   * here. On OK it sets actionShikan to 1, moves the warrior to this province, hides both dialogs
   * and advances the year.
   */
  void cmdShikan_actionPerformed(ActionEvent e) {
    String ryoushu = this.dspRyoushu.getText();
    if (ryoushu.equals("なし")) {
      return;
    }
    int ret = JOptionPane.showConfirmDialog(this, ryoushu + "に仕官しますか",
                                            "兵法戦国史",
                                            JOptionPane.OK_CANCEL_OPTION);
    if (ret == JOptionPane.OK_OPTION) {
      parmBushou.actionShikan = 1;
      parmBushou.kuni = parmKuni;
      this.setVisible(false);
      if (dk != null) {
        dk.setVisible(false);
      }
      parent.runYear();
    }
  }

  /**
   * Lists every born warrior without a house (gun.ID 0) in this province's region, in
   * DBushouList's init mode 0. It changes no game state.
   */
  void cmdRounin_actionPerformed(ActionEvent e) {
    Vector vector = new Vector();
    for (int i = 0; i < parent.getLogicM().getAllBushouVector().size(); i++) {
      Bushou bushou = (Bushou) parent.getLogicM().getAllBushouVector().elementAt(
          i);
      if (bushou.kuni.tihou == parmKuni.tihou && bushou.gun.ID == 0) {
        if (bushou.isBorn()) {
          vector.addElement(bushou);
        }
      }
    }
    DBushouList dialog = new DBushouList();
    int x = Math.max(this.getX() - 100, 10);
    int y = Math.max(this.getY() - 50, 10);
    dialog.setLocation(x, y);
    dialog.setInit(0);
    dialog.setKuni(parmKuni);
    dialog.setBushouVector(vector);
    dialog.setVisible(true);

  }

  /**
   * Under policy 0, a goal province held by this house's ally is refused with a message before any
   * confirm.
   */
  void cmdKengen_actionPerformed(ActionEvent e) {

    if ( (parmKuni.gun.doumei != null && parmKuni.target != null) &&
        (parmKuni.gun.doumei.ID == parmKuni.target.gun.ID && parmKuni.houshin == 0)) {
      UIUtility.showInformationMessage(this,parmKuni.target.name + "は同盟領なので攻撃できません");
      return;
    }

    int ret = JOptionPane.showConfirmDialog(this, "政策の変更を建言しますか",
                                            "兵法戦国史",
                                            JOptionPane.OK_CANCEL_OPTION);
    if (ret == JOptionPane.OK_OPTION) {
      // Policy proposal is recorded as actionPol 5, with actionWar cleared and the proposal flag
      // set. Then the parent's proposal step runs.
      parmBushou.actionPol = 5;
      parmBushou.actionWar = 0;
      parmBushou.kuni = parmKuni;
      parmBushou.setKengenZumi(true);
      parent.runKengen();
      this.setVisible(false);
      if (dk != null) {
        dk.setVisible(false);
      }
    }
  }

  /**
   * Both states use the same font; only the colour and cursor show whether the goal link is
   * active. dspTarget_actionPerformed checks the stored flag.
   */
  public void setTargetEnabled(boolean targetEnabled) {
    isTargetEnabled = targetEnabled;
    if (isTargetEnabled) {
      dspMokuhyou.setForeground(Color.YELLOW);
      dspMokuhyou.setCursor(new Cursor(Cursor.HAND_CURSOR));
      dspMokuhyou.setFont(new java.awt.Font("Dialog", 0, 14));
    }
    else {
      dspMokuhyou.setForeground(Color.WHITE);
      dspMokuhyou.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      dspMokuhyou.setFont(new java.awt.Font("Dialog", 0, 14));
    }
  }

  /**
   * 目標変更
   * @param e ActionEvent
   */
  void cmdTarget_actionPerformed(ActionEvent e) {
    int ret;
    // Under policy 1 the candidate vector is first passed to deleteDoumei. The index returned by
    // the list dialog is then taken from this same vector.
    Vector vector = logicS.getFightableCountryVector(parmKuni);
    if (parmKuni.houshin == 1) {
      logicS.deleteDoumei(vector, parmKuni);
    }
    ret = this.showKuniListDialog(this, vector, "目標国候補");
    if (ret < 0) {
      return;
    }
    Kuni kuni = (Kuni) vector.elementAt(ret);
    // Target change is actionPol 6. The chosen province is stored only through setTargetTmp, and
    // parmKuni.target is left as it is until the parent's proposal step.
    parmBushou.actionPol = 6; // 目標変更
    parmBushou.actionWar = 0;
    parmBushou.kuni = parmKuni;
    parmKuni.setTargetTmp(kuni);
    parmBushou.setKengenZumi(true);
    parent.runKengen();
    this.setVisible(false);
    if (dk != null) {
      dk.setVisible(false);
    }
  }

  private String[] toNameArray(Vector vector) {
    String[] ret = new String[vector.size()];
    for (int i = 0; i < vector.size(); i++) {
      ret[i] = ( (Kuni) vector.elementAt(i)).name;
    }
    return ret;
  }

  /**
   * Enemy provinces from the last setKuni. Indices stored on dspEnemy labels point into this.
   */
  Vector enemyVector = new Vector();
  /**
   * 作戦支持
   * @param e ActionEvent
   */
  void cmdShiji_actionPerformed(ActionEvent e) {
  }

  int countEnemy() {
    int count = 0;
    for (int i = 0; i < parent.getLogicM().getAllKuniVector().size(); i++) {
      Kuni kuni = (Kuni) parent.getLogicM().getAllKuniVector().elementAt(i);
      if (kuni.gun.ID != 0 &&
          kuni.tihou == this.parmKuni.tihou &&
          kuni.gun.meishu.ID != this.parmKuni.gun.meishu.ID) {
        count++;
      }
    }
    return count;
  }

  Vector toNameVector(Vector vector) {
    Vector kuniNameVector = new Vector();
    for (int i = 0; i < vector.size(); i++) {
      kuniNameVector.addElement( ( (Kuni) vector.elementAt(i)).name);
    }
    return kuniNameVector;
  }

  /**
   * Builds a fresh DKuni for the clicked province in mode 2, offset 30 px down and right. Its
   * action and service buttons are hidden, so its own join handlers return early. Because it is
   * modal, setVisible(true) blocks until it closes. Links stay enabled, so the player can drill
   * further through more nested dialogs.
   */
  void showEnemyTarget(Kuni kuni) {
    dk = new DKuni();
    dk.setMode(2);
    dk.setModal(true);
    final int m = 30;
    dk.setLocation(this.getX() + m, this.getY() + m);
    dk.setSize(580, 500);
    dk.setParent(parent);
    dk.setLinkEnabled(true);
    dk.setKuni(kuni);
    dk.setBushou(parmBushou);
    dk.setBushouVector(parent.getLogicM().getAllBushouVector());
    dk.refresh();
    dk.cmdShikan.setVisible(false);
    dk.cmdTarget.setVisible(false);
    dk.getPaneButton().setVisible(false);

    // A newly built dialog is never visible yet, so in practice this takes the setVisible branch.
    if (!dk.isVisible()) {
      dk.setVisible(true);
    }
    else {
      dk.update(dk.getGraphics());
    }
    this.requestFocus();
  }

  boolean isTargetEnabled = false;
  boolean isLinkEnabled = false;



  public void setLinkEnabled(boolean linkEnabled) {
    isLinkEnabled = linkEnabled;
  }

  void dspEnemy_mouseReleased(int i) {
  }

  /**
   * Ignored unless setKuni found a goal and links were on. In that case it opens the goal
   * province.
   */
  void dspTarget_actionPerformed(MouseEvent e) {
    if (!isTargetEnabled) {
      return;
    }
    showEnemyTarget(parmKuni.target);
  }

  /**
   * Shows the provinces by name inside an OK/Cancel pane. It returns the selected index, or -1
   * when the pane is cancelled or closed or when nothing is selected. Clicking a row also opens
   * that province's detail, through KuniList, before the pane is confirmed.
   */
  int showKuniListDialog(Component parentComponent, Vector vector, String title) {
    JScrollPane jScrollPane9 = new JScrollPane();
    KuniList kuniList = new KuniList();
    JPanel jPanel3 = new JPanel();

    jScrollPane9.setPreferredSize(new Dimension(100, 120));
    jScrollPane9.getViewport().add(kuniList, null);
    jPanel3.add(jScrollPane9, BorderLayout.CENTER);

    kuniList.setKuniVector(vector);
    int ret = JOptionPane.showConfirmDialog(parentComponent, jPanel3, title,
                                            JOptionPane.OK_CANCEL_OPTION);

    // Only OK returns the selection; cancel and closing give -1.
    if (ret != JOptionPane.OK_OPTION) {
      return -1; //False
    }
    if (kuniList.getSelectedIndex() < 0) {
      return -1;
    }
    else {
      return kuniList.getSelectedIndex();
    }

  }

  /**
   * A JList of province names backed by the matching Kuni objects. Releasing the mouse on a row
   * opens that province through the outer dialog's showEnemyTarget.
   */
  public class KuniList extends JList {

    private Vector kuniVector = new Vector();

    public KuniList() {
      this.addMouseListener(new java.awt.event.MouseAdapter() {
        public void mouseReleased(final MouseEvent e) {
          kuniList_mouseReleased(e);
        }
      });
    }

    /**
     * Names come from toNameVector in the same order as the vector, so a selected row index also
     * indexes kuniVector.
     */
    public void setKuniVector(Vector kuniVector) {
      this.kuniVector = kuniVector;
      this.setListData(DKuniParent.this.toNameVector(this.kuniVector));
    }

    private void kuniList_mouseReleased(MouseEvent e) {
      if (this.getSelectedIndex() < 0) {
        return;
      }
      Kuni kuni = (Kuni) this.kuniVector.elementAt(this.getSelectedIndex());
      showEnemyTarget(kuni);
    }
  }
}
