/*
 * Runs a turn-based battle between two sides on a Swing panel with six fields, each holding up to
 * three unit slots, plus a reserve list for each side. setAllGun splits the Kuni list into two
 * GunVector sides by lord ID. setInit then rolls random terrain, scatters units over their side's
 * fields and reserve, and draws them; setParam and setAllGun must be called first because setInit
 * reads parentFrame and each side's meishu. A turn is resolved by runSentou, started either by the
 * advance button or after the player moves selectedKuni in target mode (mode 1); it calls
 * putHexPower, runFight and checkEndWar, then dspGun redraws. A Kuni's hex value is the shared
 * coordinate: 0 is side 1's reserve, 7 is side 2's, and 1 to 6 are fields whose index hex-1
 * selects entries in tikei, mapGun, hexPower, hexBougyo, the panes and the labels.
 */
package ui;

import common.Bushou;
import common.CodeConvert;
import common.Gun;
import common.Kuni;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class BeanKessen extends JPanel {

  /**
   * Last day of the battle; checkEndWar declares a draw once parmTurn reaches TURN_MAX+1, and
   * dspTurn shows it as the day total.
   */
  int TURN_MAX = 10;
  /**
   * Slots per field before terrain reduces them; it must stay declared above mapGun, because field
   * initializers run in order and mapGun is sized from it.
   */
  int AREA_MAX = 3;
  BorderLayout borderLayout1 = new BorderLayout();
  FlowLayout flowLayout1 = new FlowLayout();
  Border border1;
  JPanel jPanel2 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList listGun2 = new JList();
  FrameMain parentFrame;
  /**
   * A single unit dialog that showKuniDialog reinitializes and reuses on every click.
   */
  DKessenTai dTai = new DKessenTai();
  /**
   * The unit that the move dialogs act on; it must hold the moving unit before mode 1 is entered,
   * since showSankaDialog rewrites its hex.
   */
  Kuni selectedKuni = new Kuni();

  /**
   * Rows are field indexes 0-5 (Kuni.hex-1) and columns are slots; clearMapGun fills every cell
   * with an ID 0 placeholder, which setMapGun treats as a free slot.
   */
  Kuni[][] mapGun = new Kuni[6][AREA_MAX];
  // 川は１で山地は２の設定が存在します
  int[] tikei = new int[]{0, 0, 0, 0, 0, 0};

  /**
   * Battle text for the current turn; runSentou clears it and runFight shows it in the report
   * dialog.
   */
  String parmLogString = "";
  //1は目標選択中です
  int mode = 0;
  String[] log = new String[6];

  /**
   * Day counter starting at 1; runSentou increments it after each resolved turn.
   */
  int parmTurn = 1;
  Hashtable targetTable = new Hashtable();
  /**
   * Last clicked slot label or list, recorded by the click handlers.
   */
  JComponent parmSelectedComp;
  JComponent parmIdouComp;

  JButton cmdNext = new JButton();

  JPanel jPanel3 = new JPanel();
  JScrollPane jScrollPane2 = new JScrollPane();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel4 = new JPanel();
  CardLayout cardLayout1 = new CardLayout();
  JPanel paneShinjin = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  TitledBorder titledBorder1;
  Border border2;
  TitledBorder titledBorder2;
  Border border3;
  TitledBorder titledBorder3;
  JLabel dspTurn = new JLabel();
  FlowLayout flowLayout6 = new FlowLayout();
  TitledBorder titledBorder4;
  TitledBorder titledBorder5;

  JPanel paneSenjou1 = new JPanel();
  JPanel paneSenjou2 = new JPanel();
  JPanel paneSenjou3 = new JPanel();
  JPanel paneSenjou5 = new JPanel();
  JPanel paneSenjou6 = new JPanel();
  JPanel paneSenjou4 = new JPanel();
  JLabel dspChar1 = new JLabel();
  JLabel dspChar2 = new JLabel();
  JLabel dspChar3 = new JLabel();
  JLabel dspChar4 = new JLabel();
  JLabel dspChar5 = new JLabel();
  JLabel dspChar6 = new JLabel();
  JPanel jPanel11 = new JPanel();
  JLabel dspShozoku = new JLabel();
  JPanel jPanel5 = new JPanel();
  JScrollPane jScrollPane3 = new JScrollPane();
  JList listGun1 = new JList();
  JLabel dspChar7 = new JLabel();
  JLabel dspChar8 = new JLabel();
  JLabel dspChar9 = new JLabel();
  JLabel dspChar10 = new JLabel();
  JLabel dspChar11 = new JLabel();
  JLabel dspChar12 = new JLabel();
  JLabel dspChar13 = new JLabel();
  JLabel dspChar14 = new JLabel();
  JLabel dspChar15 = new JLabel();
  JLabel dspChar16 = new JLabel();
  JLabel dspChar17 = new JLabel();
  JLabel dspChar18 = new JLabel();
  /**
   * Side 1's units, whose hex values stay within 0-3; checkTaikyaku removes units that retreat.
   */
  GunVector allGunVector1 = new GunVector();
  /**
   * Side 2's units, whose hex values stay within 4-7.
   */
  GunVector allGunVector2 = new GunVector();
  /**
   * Side 1's reserve units in listGun1 order, so a list index selects directly from this vector.
   */
  Vector parmListVector1 = new Vector();
  /**
   * Side 2's reserve units in listGun2 order.
   */
  Vector parmListVector2 = new Vector();
  JPanel paneAllSenjou = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel dspMeishu1 = new JLabel();
  JLabel dspMeishu2 = new JLabel();
  JLabel dspPlayerName = new JLabel();
  /**
   * Officers scanned by getBushouFight; each officer counts for the unit whose ID equals its
   * kuni's ID.
   */
  Vector allBushouVector = new Vector();
  JLabel dspSouhei1 = new JLabel();
  JLabel dspSouhei2 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JTextPane dspMsg = new JTextPane();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  /**
   * Per-field attack sum from putHexPower; downKuniShiki divides it by the opposite field's
   * hexBougyo.
   */
  int[] hexPower = {0, 0, 0, 0, 0, 0};
  /**
   * Per-field defence: the same power sum plus each commander's tactics.
   */
  int[] hexBougyo = {0, 0, 0, 0, 0, 0};
  int[] hexBushouTactics = {0, 0, 0, 0, 0, 0};


  /**
   * Names of officers who did well, collected per field by getBushouFight and copied into
   * parmLogString.
   */
  String parmSankaBushou = "";

  /**
   * If jbInit throws, the trace is printed and the panel is still constructed, possibly with part
   * of its layout missing.
   */
  public BeanKessen() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * @param fmain FrameMain
   */
  public void setParam(FrameMain fmain) {
    // Needed before setInit and any turn, because player data, war results and dialog placement
    // are all reached through parentFrame.
    parentFrame = fmain;
  }

  public void setAllBushou(Vector v) {
    allBushouVector = v;
  }

  /**
   * Clears both sides and then refills them on every call, so calling it again replaces the
   * previous armies rather than adding to them.
   */
  public void setAllGun(Vector allKuni,Gun g1,Gun g2) {
    allGunVector1.removeAllElements();
    allGunVector2.removeAllElements();
    allGunVector1.meishu = g1;
    allGunVector2.meishu = g2;
    for (int i = 0; i < allKuni.size(); i++) {
      Kuni k = (Kuni) allKuni.elementAt(i);
      Gun g = k.gun;
      // A Kuni with no lord joins neither side; if g1 and g2 share an ID, the first branch sends
      // every match to side 1.
      if (g.meishu == null) {
      }
      else if (g.meishu.ID == g1.ID && k.houshin == 1) {
        // Morale is reset to the unit's strength, and checkTaikyaku later compares it against
        // zero.
        k.shiki = k.strength;
        allGunVector1.addElement(k);
      }
      else if (g.meishu.ID == g2.ID && k.houshin == 1) {
        k.shiki = k.strength;
        allGunVector2.addElement(k);
      }
    }
  }

  /***************************************************************************
   * 地形処理
   * 川は１で山地は２の設定が存在します
   */

  JLabel getLabel(int hex, int col) {
    // Label number = hex + 1 + 6 * col, so row 2 column 1 returns dspChar9; any hex outside 1-5
    // falls through to row 0 and any col outside 1-2 to column 0.
    if (hex == 5) {
      if (col == 2) {
        return dspChar18;
      }
      else if (col == 1) {
        return dspChar12;
      }
      else {
        return dspChar6;
      }
    }
    else if (hex == 4) {
      if (col == 2) {
        return dspChar17;
      }
      else if (col == 1) {
        return dspChar11;
      }
      else {
        return dspChar5;
      }
    }
    else if (hex == 3) {
      if (col == 2) {
        return dspChar16;
      }
      else if (col == 1) {
        return dspChar10;
      }
      else {
        return dspChar4;
      }
    }
    else if (hex == 2) {
      if (col == 2) {
        return dspChar15;
      }
      else if (col == 1) {
        return dspChar9;
      }
      else {
        return dspChar3;
      }
    }
    else if (hex == 1) {
      if (col == 2) {
        return dspChar14;
      }
      else if (col == 1) {
        return dspChar8;
      }
      else {
        return dspChar2;
      }
    }
    else {
      if (col == 2) {
        return dspChar13;
      }
      else if (col == 1) {
        return dspChar7;
      }
      else {
        return dspChar1;
      }
    }
  }

  JPanel getPane(int a) {
    // Field index 0-5 maps to paneSenjou1-6; any other value falls through to paneSenjou1.
    if (a == 5) {
      return paneSenjou6;
    }
    else if (a == 4) {
      return paneSenjou5;
    }
    else if (a == 3) {
      return paneSenjou4;
    }
    else if (a == 2) {
      return paneSenjou3;
    }
    else if (a == 1) {
      return paneSenjou2;
    }
    else {
      return paneSenjou1;
    }
  }

	  public void setInit() {
		    // makeMap must run before dspGun, because setMapGun reads tikei to decide how many
		    // slots a field has.
		    parmTurn = 1;
		    makeMap();
			resetKuniTactics();
			dspGun();

			// Assumes the player record and its kuni are already present on parentFrame.bs.bmp.
			String s = parentFrame.bs.bmp.parmPlayer.name
							 + parentFrame.bs.bmp.parmPlayer.firstName;
			 dspPlayerName.setText(s + "の所属");
			 dspShozoku.setText(parentFrame.bs.bmp.parmPlayer.kuni.name);
	  }

  private void resetMapColor() {
    // Restores the terrain colors from tikei after target mode darkened the panes; the colors
    // match those chosen in makeMap.
    for (int i = 0; i < 6; i++) {
      JPanel p = getPane(i);
      if (tikei[i] == 1) {
        p.setBackground(new Color(150, 220, 240));
      }
      else if (tikei[i] == 2) {
        p.setBackground(new Color(180, 135, 90));
      }
      else {
        p.setBackground(new Color(230, 230, 210));
      }
    }
  }

  void makeMap() {
    for (int i = 0; i < 6; i++) {
      JPanel p = getPane(i);
      // r is 0, 1 or 2 with equal chance: 2 gives river, 1 mountain, 0 plain.
      int r = (int) (Math.random() * 3);
      if (r == 2) {

        (( TitledBorder) p.getBorder()).setTitle("河川");
        p.setBackground(new Color(150, 220, 240));

        // The hidden labels are the slots setMapGun cannot fill: a river field keeps columns 0-1,
        // a mountain keeps column 0 only.
        getLabel(i, 1).setVisible(true);
        getLabel(i, 2).setVisible(false);

        tikei[i] = 1;
      }
      else if (r == 1) {
        (( TitledBorder) p.getBorder()).setTitle("山地");
        p.setBackground(new Color(180, 135, 90));
        getLabel(i, 1).setVisible(false);
        getLabel(i, 2).setVisible(false);

        tikei[i] = 2;
      }
      else {
        (( TitledBorder) p.getBorder()).setTitle("平野");
        p.setBackground(new Color(230, 230, 210));
        getLabel(i, 1).setVisible(true);
        getLabel(i, 2).setVisible(true);
        tikei[i] = 0;
      }
    }
  }

  void resetKuniTactics() {
    for (int i = 0; i < allGunVector1.size(); i++) {
      Kuni k = (Kuni) allGunVector1.elementAt(i);
      // Values 0-3: 0 sends the unit to side 1's reserve, so each unit has a one-in-four chance of
      // starting in reserve.
      k.hex = (int) (Math.random() * 4);
    }
    for (int i = 0; i < allGunVector2.size(); i++) {
      Kuni k = (Kuni) allGunVector2.elementAt(i);
      // Values 4-7, where 7 is side 2's reserve.
      k.hex = (int) (Math.random() * 4) + 4;
    }
  }

  void dspGun() {
    // Rebuilds the board from scratch every time; units are placed in vector order, so earlier
    // units get the first free slots.
    clearMapGun();

    for (int i = 0; i < allGunVector1.size(); i++) {
      setMapGun( (Kuni) allGunVector1.elementAt(i));
    }
    for (int i = 0; i < allGunVector2.size(); i++) {
      setMapGun( (Kuni) allGunVector2.elementAt(i));
    }
    listGun1.setListData(toNameList(parmListVector1));
    listGun2.setListData(toNameList(parmListVector2));

    // The count is shown with "00" appended, so 225 is displayed as 22500.
    dspSouhei1.setText(String.valueOf(countSouhei(0)) + "00");
    dspSouhei2.setText(String.valueOf(countSouhei(1)) + "00");
    dspMeishu1.setText(allGunVector1.meishu.name + "方");
    dspMeishu2.setText(allGunVector2.meishu.name + "方");

    dspTurn.setText(parmTurn + "日目/" + TURN_MAX + "日");

  }

  void clearMapGun() {
    parmListVector1.removeAllElements();
    parmListVector2.removeAllElements();
    for (int row = 0; row < 6; row++) {
      for (int col = 0; col < AREA_MAX; col++) {
        // Placeholder Kuni with ID 0 marks the slot as free for setMapGun.
        mapGun[row][col] = new Kuni(0, "なし");
        JLabel l = getLabel(row, col);
        l.setText("");
        l.setIcon(null);
      }
    }
  }

  void setMapGun(Kuni k) {
    if (k.hex == 0) {
      parmListVector1.addElement(k);
    }
    else if (k.hex == 7) {
      parmListVector2.addElement(k);
    }
    else {
      // Capacity is 3 minus the terrain code: plain 3, river 2, mountain 1 slot.
      int max = AREA_MAX - tikei[k.hex - 1];
      for (int col = 0; col < max; col++) {
        // Takes the first free slot from the left; returning here keeps the unit out of the
        // overflow handling below.
        if (mapGun[k.hex - 1][col].ID == 0) {
          mapGun[k.hex - 1][col] = k;
          JLabel l = getLabel(k.hex - 1, col);
          l.setText(k.name + "勢");
          ImageIcon icon;
          // A lord with an empty kamon falls back to the white.png icon.
          if (k.gun.kamon.equals("")) {
            icon = new ImageIcon("img/" + "white" + ".png");
          }
          else {
            icon = new ImageIcon("img/" + k.gun.kamon + ".png");
          }
          l.setIcon(icon);
          return;
        }
      }

      // When the field is full, the unit is moved to the reserve of the side owning that field
      // (fields 1-3 belong to side 1) and its hex is rewritten, so it stays in reserve for this
      // turn.
      if (k.hex < 4) {
        k.hex = 0;
        parmListVector1.addElement(k);
      }
      else {
        k.hex = 7;
        parmListVector2.addElement(k);
      }
    }
  }

  Vector toNameList(Vector targetList) {
    // Keeps the input order so that list rows line up with the vector indexes used by the list
    // click handlers.
    Vector v = new Vector();
    for (int i = 0; i < targetList.size(); i++) {
      Kuni k = (Kuni) targetList.elementAt(i);
      v.addElement(k.name);
    }
    return v;
  }

  private void jbInit() throws Exception {
    // Builds the two reserve lists, the six field panes with three labels each, and the bottom
    // bar; the labels are numbered 1-18 for dspChar_mouseClicked.
    titledBorder1 = new TitledBorder("");
    border2 = BorderFactory.createEtchedBorder(new Color(182, 217, 251),
        new Color(89, 106, 123));
    titledBorder2 = new TitledBorder(border2, "グループ２");
    border3 = BorderFactory.createEtchedBorder(new Color(182, 217, 251),
                                               new Color(89, 106, 123));
    titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(new Color(
        182, 217, 251), new Color(89, 106, 123)), "グループ４");
    titledBorder4 = new TitledBorder("");
    titledBorder5 = new TitledBorder("");
    this.setLayout(borderLayout1);
    listGun2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listGun2.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        listGun2_mouseClicked(e);
      }
    });
    cmdNext.setText("時間を進める");
    cmdNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdNext_actionPerformed(e);
      }
    });
    jPanel1.setLayout(new FlowLayout());
    jPanel1.setBackground(new Color(80, 160, 100));
    jPanel4.setLayout(cardLayout1);
    paneShinjin.setLayout(borderLayout3);
    dspTurn.setPreferredSize(new Dimension(80, 17));
    dspTurn.setHorizontalAlignment(SwingConstants.RIGHT);
    dspTurn.setText("日目");
    jPanel3.setLayout(flowLayout6);
    flowLayout6.setAlignment(FlowLayout.RIGHT);
    // The TitledBorder installed here is the one makeMap later casts and renames with the terrain.
    paneSenjou1.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(
        new Color(182, 217, 251), new Color(89, 106, 123)), "１戦場"));
    paneSenjou1.setPreferredSize(new Dimension(140, 150));
    paneSenjou1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        paneSenjou1_mouseReleased(e);
      }
    });
    paneSenjou2.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(
        new Color(182, 217, 251), new Color(89, 106, 123)), "２戦場"));
    paneSenjou2.setPreferredSize(new Dimension(140, 150));
    paneSenjou2.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        paneSenjou2_mouseReleased(e);
      }
    });
    paneSenjou3.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(
        new Color(182, 217, 251), new Color(89, 106, 123)), "３戦場"));
    paneSenjou3.setPreferredSize(new Dimension(140, 150));
    paneSenjou3.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        paneSenjou3_mouseReleased(e);
      }
    });
    paneSenjou5.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(
        new Color(182, 217, 251), new Color(89, 106, 123)), "５戦場"));
    paneSenjou5.setPreferredSize(new Dimension(140, 150));
    paneSenjou5.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        paneSenjou5_mouseReleased(e);
      }
    });
    paneSenjou6.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(
        new Color(182, 217, 251), new Color(89, 106, 123)), "６戦場"));
    paneSenjou6.setPreferredSize(new Dimension(140, 150));
    paneSenjou6.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        paneSenjou6_mouseReleased(e);
      }
    });
    paneSenjou4.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(
        new Color(182, 217, 251), new Color(89, 106, 123)), "４戦場"));
    paneSenjou4.setPreferredSize(new Dimension(140, 150));
    paneSenjou4.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        paneSenjou4_mouseReleased(e);
      }
    });
    dspChar1.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar1.setPreferredSize(new Dimension(120, 35));
    // Every label passes its own number, which dspChar_mouseClicked turns back into a row and
    // column with the same formula getLabel uses.
    dspChar1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        dspChar_mouseClicked(e, 1);
      }
    });
    dspChar2.setPreferredSize(new Dimension(120, 35));
    dspChar2.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar2.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        dspChar_mouseClicked(e, 2);
      }
    });
    dspChar3.setPreferredSize(new Dimension(120, 35));
    dspChar3.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar3.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        dspChar_mouseClicked(e, 3);
      }
    });
    dspChar4.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar4.setPreferredSize(new Dimension(120, 35));
    dspChar4.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        dspChar_mouseClicked(e, 4);
      }
    });
    dspChar5.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar5.setPreferredSize(new Dimension(120, 35));
    dspChar5.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        dspChar_mouseClicked(e, 5);
      }
    });
    dspChar6.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar6.setPreferredSize(new Dimension(120, 35));
    dspChar6.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        dspChar_mouseClicked(e, 6);
      }
    });
    jScrollPane1.setPreferredSize(new Dimension(100, 132));
    jScrollPane3.setPreferredSize(new Dimension(100, 132));
    listGun1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listGun1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        listGun1_mouseClicked(e);
      }
    });
    dspChar7.setPreferredSize(new Dimension(120, 35));
    dspChar7.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar7.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        dspChar_mouseClicked(e, 7);
      }
    });
    dspChar8.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar8.setPreferredSize(new Dimension(120, 35));
    dspChar8.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        dspChar_mouseClicked(e, 8);
      }
    });
    dspChar9.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar9.setPreferredSize(new Dimension(120, 35));
    dspChar9.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        dspChar_mouseClicked(e, 9);
      }
    });
    dspChar10.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar10.setPreferredSize(new Dimension(120, 35));
    dspChar10.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        dspChar_mouseClicked(e, 10);
      }
    });
    dspChar11.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar11.setPreferredSize(new Dimension(120, 35));
    dspChar11.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        dspChar_mouseClicked(e, 11);
      }
    });
    dspChar12.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar12.setPreferredSize(new Dimension(120, 35));
    dspChar12.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        dspChar_mouseClicked(e, 12);
      }
    });
    dspChar13.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar13.setPreferredSize(new Dimension(120, 35));
    dspChar13.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        dspChar_mouseClicked(e, 13);
      }
    });
    dspChar14.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar14.setPreferredSize(new Dimension(120, 35));
    dspChar14.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        dspChar_mouseClicked(e, 14);
      }
    });
    dspChar15.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar15.setPreferredSize(new Dimension(120, 35));
    dspChar15.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        dspChar_mouseClicked(e, 15);
      }
    });
    dspChar16.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar16.setPreferredSize(new Dimension(120, 35));
    dspChar16.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        dspChar_mouseClicked(e, 16);
      }
    });
    dspChar17.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar17.setPreferredSize(new Dimension(120, 35));
    dspChar17.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        dspChar_mouseClicked(e, 17);
      }
    });
    dspChar18.setBorder(BorderFactory.createLoweredBevelBorder());
    dspChar18.setPreferredSize(new Dimension(120, 35));
    dspChar18.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        dspChar_mouseClicked(e, 18);
      }
    });
    paneAllSenjou.setPreferredSize(new Dimension(400, 480));
    paneAllSenjou.setBackground(new Color(80, 160, 100));
    jLabel1.setText("対");
    jLabel2.setText("対");
    jLabel3.setText("対");
    dspMeishu1.setPreferredSize(new Dimension(100, 17));
    jPanel5.setPreferredSize(new Dimension(126, 142));
    dspMeishu2.setPreferredSize(new Dimension(100, 17));
    jPanel2.setPreferredSize(new Dimension(126, 142));
    dspPlayerName.setText("プレイヤーの所属");
    dspSouhei2.setPreferredSize(new Dimension(60, 17));
    jLabel4.setText("総勢");
    jLabel5.setText("総勢");
    jLabel7.setPreferredSize(new Dimension(100, 17));
    dspMsg.setPreferredSize(new Dimension(280, 63));
    dspMsg.setEditable(false);
    dspMsg.setForeground(Color.red);
    dspMsg.setBackground(Color.darkGray);
    jLabel6.setPreferredSize(new Dimension(100, 17));
    jLabel6.setText("予備部隊");
    jLabel8.setPreferredSize(new Dimension(100, 17));
    jLabel8.setText("予備部隊");
    jLabel9.setPreferredSize(new Dimension(100, 17));
    dspSouhei1.setPreferredSize(new Dimension(60, 17));
    dspShozoku.setPreferredSize(new Dimension(40, 17));
    jPanel3.setPreferredSize(new Dimension(640, 73));
    this.add(jPanel3, java.awt.BorderLayout.SOUTH);
    jPanel3.add(dspMsg, null);
    jPanel3.add(dspPlayerName, null);
    jPanel3.add(dspShozoku, null);
    jPanel3.add(dspTurn, null);
    jPanel3.add(cmdNext, null);
    this.add(jPanel4, java.awt.BorderLayout.CENTER);
    // Card name under which the battle view is registered in jPanel4's CardLayout.
    jPanel4.add(paneShinjin, "paneShinjin");
    paneShinjin.add(jPanel2, java.awt.BorderLayout.EAST);
    jPanel2.add(dspMeishu2, null);
    jPanel2.add(jLabel5, null);
    jPanel2.add(dspSouhei2, null);
    jPanel2.add(jLabel9, null);
    jPanel2.add(jLabel8, null);
    jPanel2.add(jPanel11, null);
    jPanel2.add(jScrollPane1, null);
    paneShinjin.add(jScrollPane2, java.awt.BorderLayout.CENTER);
    paneShinjin.add(jPanel5, java.awt.BorderLayout.WEST);
    jPanel5.add(dspMeishu1, null);
    jPanel5.add(jLabel4, null);
    jPanel5.add(dspSouhei1, null);
    jPanel5.add(jLabel7, null);
    jPanel5.add(jLabel6, null);
    jPanel5.add(jScrollPane3, null);
    jScrollPane3.getViewport().add(listGun1, null);
    jScrollPane2.getViewport().add(jPanel1, null);
    jPanel1.add(paneAllSenjou, null);
    // Panes are added as 1, 4, 2, 5, 3, 6 with "対" labels between them, so each field sits next to
    // the field getAntiHex pairs it with.
    paneAllSenjou.add(paneSenjou1, null);
    paneSenjou1.add(dspChar1, null);
    paneSenjou1.add(dspChar7, null);
    paneSenjou1.add(dspChar13, null);
    paneAllSenjou.add(jLabel1, null);
    paneAllSenjou.add(paneSenjou4, null);
    paneSenjou4.add(dspChar4, null);
    paneSenjou4.add(dspChar10, null);
    paneSenjou4.add(dspChar16, null);
    paneAllSenjou.add(paneSenjou2, null);
    paneSenjou2.add(dspChar2, null);
    paneSenjou2.add(dspChar8, null);
    paneSenjou2.add(dspChar14, null);
    paneAllSenjou.add(jLabel3, null);
    paneAllSenjou.add(paneSenjou5, null);
    paneSenjou5.add(dspChar5, null);
    paneSenjou5.add(dspChar11, null);
    paneSenjou5.add(dspChar17, null);
    paneAllSenjou.add(paneSenjou3, null);
    paneSenjou3.add(dspChar3, null);
    paneSenjou3.add(dspChar9, null);
    paneSenjou3.add(dspChar15, null);
    paneAllSenjou.add(jLabel2, null);
    paneAllSenjou.add(paneSenjou6, null);
    paneSenjou6.add(dspChar6, null);
    paneSenjou6.add(dspChar12, null);
    paneSenjou6.add(dspChar18, null);
    jScrollPane1.getViewport().add(listGun2, null);
    jPanel1.setPreferredSize(new Dimension(240, 480));
  }

  int compToInt(JComponent c) {
    // Covers only the first column of labels (dspChar1-6 map to 0-5); any other component gives
    // -1.
    if (c.equals(dspChar1)) {
      return 0;
    }
    else if (c.equals(dspChar2)) {
      return 1;
    }
    else if (c.equals(dspChar3)) {
      return 2;
    }
    else if (c.equals(dspChar4)) {
      return 3;
    }
    else if (c.equals(dspChar5)) {
      return 4;
    }
    else if (c.equals(dspChar6)) {
      return 5;
    }
    else {
      return -1;
    }

  }

  void paneSenjou1_mouseReleased(MouseEvent e) {
    changeSelection(paneSenjou1);
  }

  void changeSelection(JComponent component) {
  }

  void paneSenjou2_mouseReleased(MouseEvent e) {
    changeSelection(paneSenjou2);
  }

  void paneSenjou3_mouseReleased(MouseEvent e) {
    changeSelection(paneSenjou3);
  }

  void paneSenjou4_mouseReleased(MouseEvent e) {
    changeSelection(paneSenjou4);
  }

  void paneSenjou5_mouseReleased(MouseEvent e) {
    changeSelection(paneSenjou5);
  }

  void paneSenjou6_mouseReleased(MouseEvent e) {
    changeSelection(paneSenjou6);
  }

  /**
   * 戦場の欄をクリックした時の処理
   */
  void dspChar_mouseClicked(MouseEvent e, int x) {
    // For x = 14: hex = 13 % 6 = 1 and column = 13 / 6 = 2, which is dspChar14 in field 2.
    int hex  = (x - 1) % 6;

    JLabel l = getLabel( (x - 1) % 6, (x - 1) / 6);
    parmSelectedComp = l;

    // Occupancy is judged by label text, which both setMapGun and showSankaDialog write.
    if (l.getText().length() > 0) {
      showKuniDialog(mapGun[(x - 1) % 6][(x - 1) / 6]);
    }
    else if(mode==1){
      // An empty slot accepts a move only in target mode and only on the player's own side;
      // otherwise the click does nothing.
      if(isPlayerSide(hex)){
        if (showSankaDialog(x) == 0) {
          runSentou();
        }
      }
    }
  }

  boolean isPlayerSide(int hex) {
    // Finds the player's side by scanning both armies for the player's kuni ID; if it appears in
    // both, side 2 wins, and if in neither, the method always returns false.
    Kuni owner = parentFrame.bs.bmp.parmPlayer.kuni;
    int side=0;
    for (int i=0;i<allGunVector1.size();i++) {
      Kuni k = (Kuni)allGunVector1.elementAt(i);
      if (owner.ID == k.ID) {
        side = 1;
      }
    }
    for (int i=0;i<allGunVector2.size();i++) {
      Kuni k = (Kuni)allGunVector2.elementAt(i);
      if (owner.ID == k.ID) {
        side = 2;
      }
    }

    // hex here is a row index 0-5 (or 0 and 7 from the list handlers), not a Kuni.hex value, so
    // rows 0-2 belong to side 1 and rows 3 and up to side 2.
    if(side==1 && hex<3){
      return true;
    }
    else if(side==2 && hex>=3){
      return true;
    }
    return false;
  }

  int showSankaDialog(int x) {
    String s = selectedKuni.name + "勢を率いてこの戦場に向かいますか？";
    return showSankaDialog(x,s);
  }

  int showSankaDialog(int targetHex,String msg) {
    // targetHex is a label number 1-18, or one of the codes 0 and 99 for the two reserves; returns
    // 0 on OK and 1 otherwise, and a cancel or close also leaves target mode.
    int result = JOptionPane.showConfirmDialog(this, msg, "兵法戦国史",
                                               JOptionPane.OK_CANCEL_OPTION);
    if (result == JOptionPane.OK_OPTION) {
      if (targetHex == 0) {
        selectedKuni.hex = 0;
      }
      else if (targetHex == 99) {
        // Code 99 stands for side 2's reserve, which is hex 7.
        selectedKuni.hex = 7;
      }
      else {
        int hex = (targetHex - 1) % 6;
        int col = (targetHex - 1) / 6;
        // Adding 1 turns the label row into a Kuni.hex field number, e.g. label 14 puts the unit
        // on field 2.
        selectedKuni.hex = hex + 1;

        JLabel l = getLabel(hex, col);
        // Shows the move at once; the next dspGun rebuilds every label from the hex values anyway.
        l.setText(selectedKuni.name + "勢");
      }
      return 0;
    }
    else {
      setMode(0);
      return 1;
    }

  }

  void runSentou() {
    // Leaving target mode first restores the map colors before any dialog is shown.
    setMode(0);
    // Stops a turn from being played once the war has already ended.
    if (checkEndWar()) {
      return;
    }
    parmLogString = "";
    // Must run before runFight, because downKuniShiki reads the arrays filled here.
    putHexPower();
    runFight();
    parmTurn++;
    // The result is not used here, so dspGun still redraws even when the war has just ended.
    checkEndWar();
    dspGun();
  }

  /***************************************************************************
   * 対象軍の戦闘参加部隊の戦闘力を算出します。
   */
  int getBushouFight(Kuni k) {
    // Each officer of the unit joins with probability fight/10: fight 7 beats random*10 about 70%
    // of the time and adds 7; an officer that misses still adds 1. A fight of 10 or more always
    // joins.
    int result = 0;
    String sankaName = "";
    for(int i=0;i<allBushouVector.size();i++){
      Bushou b = (Bushou)allBushouVector.elementAt(i);
      if(b.kuni.ID==k.ID){
        if(b.fight>Math.random()*10){
          if(sankaName.length()>0){
            sankaName += "、"+b.name+b.firstName;
          }
          else{
            sankaName += b.name+b.firstName;
          }

          // Besides adding to the total, a joining officer gets merit and is marked as active,
          // which changes the officer records themselves.
          b.kunkou ++;  //戦闘で活躍すると勲功が上がる
          b.setKatsuyakuZumi(true);
          result += b.fight;
        }
        else {
          result+=1;
        }
      }
    }
    if(sankaName.length()>0){
      // One log line per unit in the form "unit の officer、officer".
      parmSankaBushou += k.name+"の"+sankaName +"\n";
    }
    return result;
  }

    void putHeiryoku(){
    }

  /****************************************************************
   * 各戦場の攻撃力 hexPower[] と防御力 hexBougyo[] を算出します。
   */
  void putHexPower() {
    // Both arrays are zeroed first because each turn recomputes them from the current positions.
    for (int i = 0; i < 6; i++) {
      hexPower[i] = 0;
      hexBougyo[i] = 0;
    }

    for (int i = 0; i < allGunVector1.size(); i++) {
      Kuni k = (Kuni) allGunVector1.elementAt(i);
      // Reserve units (hex 0 or 7) add nothing to any field.
      if (k.hex <= 0 || k.hex >= 7) {
        continue;
      }
      // The multiplication comes first and then integer division: kokudaka 200 with tami 50 gives
      // 200*150/200 = 150.
      int power = (k.kokudaka * (k.tami + 100) / 200);

      hexPower[k.hex - 1] += power;
      hexBougyo[k.hex - 1] += power;

      // The commander's tactics strengthens only the defence value, not the attack.
      hexBougyo[k.hex - 1] += k.shikisha.tactics;
    }
    for (int i = 0; i < allGunVector2.size(); i++) {
      Kuni k = (Kuni) allGunVector2.elementAt(i);
      if (k.hex <= 0 || k.hex >= 7) {
        continue;
      }
      int power = (k.kokudaka * (k.tami + 100) / 200);

      hexPower[k.hex - 1] += power;
      hexBougyo[k.hex - 1] += power;
      hexBougyo[k.hex - 1] += k.shikisha.tactics;
    }

  }

  /**
   * hexの反対の地域が返ります
   * @param hex int
   * @return int
   */
  int getAntiHex(int hex){
    // Pairs 1 with 4, 2 with 5 and 3 with 6, matching the side-by-side panes built in jbInit.
    if(hex<4){
      return hex+3;
    }
    return hex-3;
  }

  void downKuniShikiB(int hex){
    // Cleared for each field, so the praise text covers only the officers of this field.
    parmSankaBushou = "";
    int down = 0;
    for (int i = 0; i < allGunVector1.size(); i++) {
      Kuni k = (Kuni) allGunVector1.elementAt(i);
      if (k.hex == hex) {
        // Officer scores from units of both sides on this field are summed into one hit against
        // the opposite field.
        down += getBushouFight(k);
      }
    }
    for(int i = 0; i < allGunVector2.size(); i++){
      Kuni k = (Kuni)allGunVector2.elementAt(i);
      if(k.hex==hex) {
        down += getBushouFight(k);
      }
    }

    if (parmSankaBushou.length() > 0) {
      parmSankaBushou += "と言った者達が戦場で目覚しい活躍を見せ、";
    }
    // From here on, hex refers to the field being hit.
    hex = getAntiHex(hex);

    for (int i = 0; i < allGunVector1.size(); i++) {
      Kuni k = (Kuni) allGunVector1.elementAt(i);
      if (k.hex == hex) {
        k.shiki -= down;
      }
    }
    for (int i = 0; i < allGunVector2.size(); i++) {
      Kuni k = (Kuni) allGunVector2.elementAt(i);
      if (k.hex == hex) {
        k.shiki -= down;
      }
    }

    String s = getSankaString(hex);
    // The log is written only if the hit field has units, but officer merit was already awarded
    // regardless.
    if (s.length() > 0) {
      parmLogString += parmSankaBushou;
      parmLogString += s + "の士気が" + down + "減った。\n";
    }
  }

	void upYobiShiki() {
		for(int i=0;i<allGunVector1.size();i++) {
		  Kuni k = (Kuni)allGunVector1.elementAt(i);
		  // Only side 1's reserve units with a commander (ID not 0) recover, gaining tactics plus
		  // charm with no upper limit; e.g. tactics 6 and charm 4 restores 10.
		  if(k.hex == 0 && k.shikisha.ID != 0){
			k.shiki  = k.shiki + k.shikisha.tactics + k.shikisha.charm;
			parmLogString += k.shikisha.name + "の采配で";
			parmLogString += k.name + "勢の士気が"+(k.shikisha.tactics + k.shikisha.charm)+"回復した。\n";
		  }
		}
		for(int i=0;i<allGunVector2.size();i++) {
      Kuni k = (Kuni)allGunVector2.elementAt(i);
      if(k.hex == 7 && k.shikisha.ID != 0){
        k.shiki  = k.shiki + k.shikisha.tactics + k.shikisha.charm;
        parmLogString += k.shikisha.name + "の采配で";
        parmLogString += k.name + "勢の士気が"+(k.shikisha.tactics + k.shikisha.charm)+"回復した。\n";
      }
    }
	}

  void downYobiShiki(int hex, int down) {
    // hex is the attacking field; an antiHex below 4 means side 1's undefended field, so side 1's
    // reserve pays the loss, and otherwise side 2's reserve does.
    int antiHex = getAntiHex(hex);
    String s = "";
    if(antiHex<4){

      for (int i=0;i<allGunVector1.size();i++) {
        Kuni k = (Kuni)allGunVector1.elementAt(i);
        if(k.hex==0){
          k.shiki -= down;
          s += k.name+"、";
        }
      }
    }
    else{
      for (int i=0; i<allGunVector2.size(); i++) {
        Kuni k = (Kuni)allGunVector2.elementAt(i);
        if(k.hex==7){
          k.shiki -= down;
          s += k.name+"、";
        }
      }
    }
    String sankaName = getSankaString(hex);
    // 戦闘参加者名一覧の文字列が０より長い場合のみ記録します。
    if(sankaName.length()>0 && s.length()>0){
      // The undefended field's terrain name is used in the message.
      String tikei = CodeConvert.toTikeiStr(this.tikei[antiHex-1]);
      parmLogString += tikei+"を守る部隊がいない。\n";
      parmLogString += sankaName +"に攻められ、"+s +"と言った予備部隊の士気が" +down+"減った。\n\n";
    }
  }

  // 攻められる方
  /**
   * 攻撃側の hexPower / 防御側の hexBougyo に10～12を掛けた分だけ士気が下がります。
   */
  void downKuniShiki(int hex) {
    // Compares this field's attack with the defence of the opposite field; when that field has no
    // defence value, the loss falls on the opposing reserve instead.
    int antiHex = getAntiHex(hex);
    String s = "";
    // 防御
    if(hexBougyo[antiHex-1]>0){
      // Integer division comes before the random factor of 10-12: attack 300 against defence 120
      // gives 2*11 = 22, while any attack below the defence gives 0.
      int target = hexPower[hex-1]/hexBougyo[antiHex-1]*(int)(Math.random()*3+10);
      for (int i=0; i<allGunVector1.size(); i++) {
        Kuni k = (Kuni)allGunVector1.elementAt(i);
        if(k.hex==antiHex){
          double tikeiRate = getTikeiShusei(tikei[antiHex-1],k);
          int before = k.shiki;
          // The compound assignment narrows the double result back to int: shiki 100 with target
          // 22 and rate 1.5 becomes 100 - 33 = 67.
          k.shiki -= target * tikeiRate;
          s  = getSankaString(hex);
          if(s.length()>0){
            parmLogString += s+"に攻められ"+k.name+"の士気が"+(before - k.shiki)+"減った。\n\n";
          }
        }
      }
      for (int i=0; i<allGunVector2.size(); i++) {
        Kuni k = (Kuni)allGunVector2.elementAt(i);
        if(k.hex==antiHex){
          double tikeiRate = getTikeiShusei(tikei[antiHex-1],k);
          int before = k.shiki;
          k.shiki -= target * tikeiRate;
          s  = getSankaString(hex);
          if(s.length()>0){
            parmLogString += s+"に攻められ"+k.name+"の士気が"+(before - k.shiki)+"減った。\n";
          }
        }
      }
      parmLogString += "\n";
    }
    else {
      // With nobody defending, the opposing reserve loses a third of this field's attack, e.g. 150
      // gives 50.
      downYobiShiki(hex,hexPower[hex-1]/3);
    }
  }

  /**
   * This multiplier is applied to shiki loss for units defending a river (1) or mountain (2)
   * field; plain gives 1. The integer division /20 drops fractions, so with tactics 0-10 the river
   * rate stays at 1 or 1.5. On a mountain, tactics 3 or more give rates of 1/2, 1/3 or 1/4.
   */
  double getTikeiShusei(int tikei, Kuni k) {
    // Also appends a log line whenever the commander's favourable branch is taken. On a river f
    // lies in 4-10, so tactics of 4 or less never take the first branch; on a mountain f lies in
    // 0-10, so tactics 6 takes it about 60% of the time.
    double result = 0.0;
    double f=0.0;
    if (tikei == 1) {
      // 1は川なので防御にボーナス＋武将の戦術に依存
      f = Math.random() * 6 + 4;

      double tikeiRate = 0.0;
      if (f < k.shikisha.tactics) {
        parmLogString += k.name + "勢を率いる" + k.shikisha.name +
            k.shikisha.firstName + "は河川への突出をできる限り抑えた。\n";
        tikeiRate = 1 + (10 - k.shikisha.tactics) / 20;
      }
      else {
        tikeiRate = 1.5 + (10 - k.shikisha.tactics) / 20;
      }
      result = tikeiRate;
    }
    else if (tikei == 2) {
      // 2は山地なので防御にボーナス＋武将の戦術に依存
      f = Math.random() * 10;

      double tikeiRate = 0.0;
      if (f < k.shikisha.tactics) {
        parmLogString += k.name + "勢を率いる" + k.shikisha.name +
            k.shikisha.firstName + "は高所の有利を巧みに利用している。\n";
        tikeiRate = 1.0 / (1 + k.shikisha.tactics / 3);
      }
      else {
        tikeiRate = 0.8;
      }
      result = tikeiRate;

    }
    else {
      result = 1;
    }

    return result;
  }

  /**
   * hexに含まれる勢力の名前の一覧が取得されます。
   * @param hex int
   * @return String
   */
  String getSankaString(int hex) {
    // Each name is followed by "、"; an empty result means the field has no units, and callers use
    // that to skip logging.
    String s = "";
    for (int i = 0; i < allGunVector1.size(); i++) {
      Kuni k1 = (Kuni) allGunVector1.elementAt(i);
      if (k1.hex == hex) {
        s += k1.name + "、";
      }
    }

    for (int i = 0; i < allGunVector2.size(); i++) {
      Kuni k1 = (Kuni) allGunVector2.elementAt(i);
      if (k1.hex == hex) {
        s += k1.name + "、";
      }
    }
    return s;
  }

  /***************************************************************************
   *  総勢を算出して返します。
   */
  int countSouhei(int side){
    // side 0 counts allGunVector1 and any other value counts allGunVector2.
    int result=0;
    Vector targetV = null;
    if(side==0){
      targetV = (Vector)allGunVector1.clone();
    }
    else{
      targetV = (Vector)allGunVector2.clone();
    }

    for(int i=0;i<targetV.size();i++){
      Kuni k = (Kuni)targetV.elementAt(i);
      // kokudaka 100 with tami 50 gives 100*150/200 = 75, times 3 = 225; an empty side counts 0.
      result += (k.kokudaka*(k.tami+100)/200*3);
    }
    return result;
  }


  /***************************************************************************
   * 戦争終了判定を行います。
   * @return boolean
   */
  boolean checkEndWar(){
    // A side whose total drops to 0 (for example when all its units retreat) loses, and the
    // opposite side number is passed to endWar; side 1 is checked first, so it loses even when
    // both sides are empty.
    if(countSouhei(0)<=0){
      parentFrame.bs.endWar(1);
      parentFrame.changeBean("strategy");
      return true;
    }
    else if(countSouhei(1)<=0){
      parentFrame.bs.endWar(0);
      parentFrame.changeBean("strategy");
      return true;
    }
    else if(parmTurn>=TURN_MAX+1){
      parentFrame.bs.hikiwake();
      parentFrame.changeBean("strategy");
      return true;
    }
    return false;
  }

  /**
   * 戦闘を実行し、退却する勢力を除き、戦場の様子をダイアログで表示します。
   */
  void runFight() {
    // Every field attacks its opposite, so each pair exchanges blows twice per turn, first through
    // officers and then through troops and terrain.
    for (int i = 1; i <= 6; i++) {
      // 戦闘をします。 両軍の武将の戦闘データが影響します
      downKuniShikiB(i);

      // 戦闘をします。 兵力と地形が影響します
      downKuniShiki(i);
    }

    // Retreat runs before reserve recovery, so a reserve unit already at 0 or below is removed
    // rather than revived.
    checkTaikyaku();
	upYobiShiki();

    DReport d = new DReport(parentFrame, "天下分け目の決戦", true);
    Vector v = new Vector();
    v.addElement(parmLogString);
    // Centers a 600 by 600 report over the main frame.
    d.setBounds(
          (parentFrame.getX() +
           (parentFrame.getWidth() - 600) / 2),
          (parentFrame.getY() +
           (parentFrame.getHeight() - 600) / 2), 600, 600);
    d.setReport(v);
    d.setVisible(true);

    // Every unit gets a new random position for the next turn, so the player's move lasts for only
    // one turn.
    resetKuniTactics();

  }

  void checkTaikyaku(){
    // Walks backwards so that removing an element does not skip the one after it.
    for (int i=allGunVector1.size()-1; i>=0; i--) {
      Kuni k = (Kuni)allGunVector1.elementAt(i);
      if(k.shiki<=0){
        parmLogString += k.name+"は退却した。\n";
        allGunVector1.removeElement(k);
      }
    }
    for (int i=allGunVector2.size()-1; i>=0; i--) {
      Kuni k = (Kuni)allGunVector2.elementAt(i);
      if(k.shiki<=0){
        parmLogString += k.name+"は退却した。\n";
        allGunVector2.removeElement(k);
      }
    }
  }


  void showKuniDialog(Kuni k) {
    // The dialog gets this panel, the unit, the officer list and the player before it is shown.
    dTai.setInit(this);
    dTai.setLocation(parentFrame.getX() + 40, parentFrame.getY() + 40);
    dTai.setKuni(k);
    dTai.setBushouVector(allBushouVector);
    dTai.setHero(parentFrame.bs.bmp.parmPlayer);
    dTai.setVisible(true);
  }

  void listGun1_mouseClicked(MouseEvent e) {
    parmSelectedComp = listGun1;
    // isPlayerSide(0) is true only for side 1, so only that side's player can send a unit to this
    // reserve.
    if (mode == 1 && isPlayerSide(0)) {
      String s = selectedKuni.name + "勢を休ませますか？";
      if (showSankaDialog(0,s) == 0) {
        runSentou();
      }
    }
    else {
      int index = listGun1.getSelectedIndex();
      if (index >= 0) {
        // The list index maps straight into parmListVector1 because toNameList keeps the order.
        showKuniDialog( (Kuni) parmListVector1.elementAt(index));
      }
    }
  }

  void listGun2_mouseClicked(MouseEvent e) {
    parmSelectedComp = listGun2;
    // isPlayerSide(7) is true only for side 2, and code 99 tells showSankaDialog to use hex 7.
    if (mode == 1 && isPlayerSide(7)) {
      String s = selectedKuni.name + "勢を休ませますか？";
      if (showSankaDialog(99,s) == 0) {
        runSentou();
      }
    }
    else {
      int index = listGun2.getSelectedIndex();
      if (index >= 0) {
        showKuniDialog( (Kuni) parmListVector2.elementAt(index));
      }
    }
  }

  void cmdNext_actionPerformed(ActionEvent e) {
    // Lets a turn be resolved without moving any unit.
    int result = JOptionPane.showConfirmDialog(this, "時間を進めますか？",
                                               "兵法戦国史",
                                               JOptionPane.OK_CANCEL_OPTION);
    if (result == JOptionPane.OK_OPTION) {
      runSentou();
    }
  }

  /**
   * 移動モードの時は移動可能な欄を赤くします
   */
  void redEnableLabel(boolean flag) {
    // All 18 labels are reset first, so turning the highlight off needs no other state; labels
    // hidden by makeMap stay hidden even when colored.
    listGun1.setBackground(Color.white);
    listGun2.setBackground(Color.white);

    for (int i = 1; i <= 6 * AREA_MAX; i++) {
      JLabel l = getLabel( (i - 1) % 6, (i - 1) / 6);
      l.setBackground(null);
      l.setOpaque(false);
      // Only empty slots on the player's side are marked as valid targets.
      if (flag && l.getText().length() <= 0) {
       //戦闘移動モードの時はこの処理をします
        //戦闘移動モードなら、自分のチームでhexに1~6のところに移動できます。
        if(isPlayerSide((i - 1) % 6)){
          l.setBackground(Color.red);
          l.setOpaque(true);
        }
      }
    }
    if (flag) {
      // The player's reserve list is highlighted; when the player is on neither side, the else
      // branch marks side 2's list.
      if(isPlayerSide(0)){
        listGun1.setBackground(Color.magenta);
      }
      else{
        listGun2.setBackground(Color.magenta);
      }
    }
  }

  public void setMode(int mode) {
    // Mode 1 darkens the map and highlights targets; any other value restores the terrain colors
    // and the default message.
    this.mode = mode;
    if (this.mode == 1) {
      jPanel1.setBackground(Color.darkGray);
      paneAllSenjou.setBackground(Color.darkGray);

      paneSenjou1.setBackground(Color.darkGray);
      paneSenjou2.setBackground(Color.darkGray);
      paneSenjou3.setBackground(Color.darkGray);
      paneSenjou4.setBackground(Color.darkGray);
      paneSenjou5.setBackground(Color.darkGray);
      paneSenjou6.setBackground(Color.darkGray);
      redEnableLabel(true);
      dspMsg.setText("目標選択中（戦場の赤枠欄か、予備部隊欄に移動可能）");
    }
    else {
      jPanel1.setBackground(new Color(80, 160, 100));
      paneAllSenjou.setBackground(new Color(80, 160, 100));
      resetMapColor();

      redEnableLabel(false);
      dspMsg.setText("指揮権を持っている国であれば動かせます");
    }
  }

  /**
   * A side's unit list that also carries the side's lord, whose name dspGun shows as the side
   * title.
   */
  public class GunVector
      extends Vector {
    /**
     * Starts as a new Gun, so meishu is never null until setAllGun replaces it.
     */
    Gun meishu = new Gun();

    GunVector() {
    }

    GunVector(Gun c) {
      meishu = c;
    }

  }

}
