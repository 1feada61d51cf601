/*
 * Builds read-only Swing tables of Bushou, Kuni or Gun records, choosing which by the integer
 * parmMode. setParam must supply the FrameMain before setInit or any display method runs, because
 * every table reads its data through parent.bs.bmp.getLogicM(). setInit sets the mode, label and
 * combo box, and for modes 2 and 11 records the Gun objects in allDaimyouVector so a combo index
 * maps back to a Gun. Each combo selection then reaches cmbMenu_actionPerformed, which dispatches
 * on parmMode to rebuild the table model. Modes 0, 1 and 2 list Bushou, modes 10 and 11 list Kuni,
 * and any other value lists Gun rows.
 */
package ui;

import common.Bushou;
import common.CodeConvert;
import common.FUNCTIONS;
import common.Gun;
import common.Kuni;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class TableChar extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JButton jButton1 = new JButton();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTable jTable1 = new JTable();
  FrameMain parent;
  /**
   * Display mode set by setInit: 0, 1 and 2 give Bushou tables, 10 and 11 give Kuni tables, and
   * anything else gives the Gun table; every display method filters its rows on this value.
   */
  int parmMode = 0;
  /**
   * Holds the Gun objects in the same order as the Gun entries added to cmbMenu, so
   * cmbMenu.getSelectedIndex() indexes straight into it; setInit empties it and refills it only in
   * modes 2 and 11.
   */
  Vector allDaimyouVector = new Vector();
  JComboBox cmbMenu = new JComboBox();
  JLabel dspMode = new JLabel();

  /**
   * コンストラクタ：初期化します。
   */
  public TableChar() {
    try {
      // Builds only the layout and listeners; no data is loaded until setParam and setInit have
      // been called.
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * コンポーネントの初期化
   *
   * @throws java.lang.Exception
   */
  private void jbInit() throws Exception {
    //イベントの指定
    setLayout(borderLayout1);
    jButton1.setText("戻る");
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    cmbMenu.setPreferredSize(new Dimension(120, 24));
    cmbMenu.setVisible(true);
    // Programmatic changes such as addItem, removeAllItems and setSelectedItem can also fire this
    // listener, so tables are rebuilt while setInit is still filling the combo.
    cmbMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmbMenu_actionPerformed(e);
      }
    });
    dspMode.setText("一覧");

    //画面貼り付け
    add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(dspMode, null);
    jPanel1.add(cmbMenu, null);
    jPanel1.add(jButton1, null);
    add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTable1, null);
    // Disabling the table stops selection and editing, so it serves purely as a display.
    jTable1.setEnabled(false);
  }

  /**
   * リストの先頭に空文字列を追加します。
   */
  void sortTeam(Vector teamVector) {
    //追加する値
    String executeAt = "";
    //追加位置
    int iPlaceOfAdd = 0;
    // Puts an empty string in front of the list, so [A, B] becomes ["", A, B] and an empty list
    // becomes [""].
    if (iPlaceOfAdd < teamVector.size()) {
      teamVector.insertElementAt(executeAt, iPlaceOfAdd);
    } else {
      //リストが空の場合は末尾に追加
      teamVector.addElement(executeAt);
    }

  }

  /**
   * 現在の表示モードと選択に従って武将一覧を表示します。
   */
  void dspBushou() {
    //表示対象の大名家
    Gun gun = new Gun(0);
    // Only mode 2 maps the combo index to a Gun; modes 0 and 1 keep the Gun(0) placeholder.
    if (this.parmMode == 2) {
      if (this.cmbMenu.getSelectedIndex() >= 0) {
        gun = (Gun) this.allDaimyouVector.elementAt(this.cmbMenu.getSelectedIndex());
      }
    }
    // Mode 0 has no province to filter on, so it passes an empty name; in mode 1 the selected
    // combo text is the Kuni name used for matching.
    if (this.parmMode == 0) {
      dspBushou("", gun);
    } else {
      //武将リストを表示
      dspBushou(this.cmbMenu.getSelectedItem().toString(), gun);
    }
  }

  /**
   * 武将一覧を表示します。
   * @param kuniName String 国別表示で対象とする国名
   * @param gun Gun 大名別表示で対象とする大名家
   */
  void dspBushou(String kuniName, Gun gun) {
    //大名家が指定されていなければ「浪人」を選択する
    if (gun == null || gun.ID == 0) {
      // A null Gun or one with ID 0 selects the "浪人" entry, which setInit adds only in mode 2.
      this.cmbMenu.setSelectedItem("浪人");
    } else {
      //指定された大名家の大名を選択
      this.cmbMenu.setSelectedItem(gun.daimyou.name + gun.daimyou.firstName);
    }
    //武将1人分の行データ
    Vector row = null;
    //表示する全行
    Vector dspAll = new Vector();
    //列見出し
    Vector columns = new Vector();
    //武将が所属する大名家名
    String daimyouName;
    //列見出しセット
    columns.addElement("名前");
    columns.addElement("年齢");
    columns.addElement("政治");
    columns.addElement("武勇");
    columns.addElement("智謀");
    columns.addElement("采配");
    columns.addElement("器量");
    columns.addElement("節度");
    columns.addElement("野心");
    columns.addElement("主家");
    columns.addElement("上司");
    columns.addElement("地位");
    columns.addElement("現在地");
    // Mode 1 walks this same list twice: first for Bushou in a Gun, then for Bushou without one.
    Vector bornedBushouVector = parent.bs.bmp.getLogicM().getBornedBushouVector();
    for (int i = 0; i < bornedBushouVector.size(); i++) {
      row = new Vector();
      //武将取得
      Bushou buf = (Bushou) bornedBushouVector.elementAt(i);
      //まずは各種項目
      row.addElement(buf.name + buf.firstName);
      // Age is recomputed from the current game year and written back into the shared Bushou, e.g.
      // year 100 and birth year 80 give 20.
      buf.age = parent.bs.getGameStatus().getYear() - buf.getBirthYear();
      row.addElement(String.valueOf(buf.age));
      row.addElement(String.valueOf(buf.policy));
      row.addElement(String.valueOf(buf.fight));
      row.addElement(String.valueOf(buf.wisdom));
      row.addElement(String.valueOf(buf.tactics));
      row.addElement(String.valueOf(buf.charm));
      row.addElement(String.valueOf(buf.setudo));
      row.addElement(String.valueOf(buf.actPoint));
      //大名家に所属しているか否かで「主家」と「上司」の表示を決める
      if (buf.gun == null) {
        //所属大名家がない場合、「なし」を表示
        row.addElement("なし");
        row.addElement("なし");
      } else {
        //武将が所属している大名家
        Gun gun2 = buf.gun;
        // A Gun with ID 0 shows "なし" as the house, but the superior column is still filled, so
        // buf.joushi must be non-null whenever buf.gun is non-null.
        if (gun2.ID != 0) {
          daimyouName = gun2.name + "家";
          row.addElement(FUNCTIONS.extString(daimyouName));
        } else {
          //武将が所属している大名家がない場合、「なし」を表示
          row.addElement("なし");
        }
        //上司情報を設定する
        row.addElement(FUNCTIONS.extString(buf.joushi.name + buf.joushi.firstName));
      }
      //武将の地位の表示を決める
      String taigei;
      // A Bushou whose ID matches its Gun's daimyou ID is shown as 大名. A member of a Gun whose
      // daimyou has a nonzero ID gets CodeConvert's level text, and everyone else is 浪人.
      if (buf.gun != null && buf.gun.daimyou != null && buf.gun.daimyou.ID == buf.ID) {
        //この武将が大名の場合
        taigei = "大名";
      } else if (buf.gun != null && buf.gun.daimyou != null && buf.gun.daimyou.ID != 0) {
        //大名のいる大名家に属する武将の場合
        taigei = CodeConvert.toLevelStr(buf.level);
      } else {
        taigei = "浪人";
      }
      //地位の数値
      String sonota = "(" + buf.level + ")";
      // The numeric level is always appended, so level 3 shows as the rank text followed by "(3)".
      row.addElement(taigei + sonota);
      //武将の現在地を設定
      if (buf.kuni == null) {
        row.addElement("");
      } else {
        if (buf.kuni.ID == 0) {
          //国が存在しない場合は空欄
          row.addElement("");
        } else {
          row.addElement(buf.kuni.name);
        }
      }
      //表示モードに合う武将だけ追加する
      if (buf.name.length() > 0) {
        // As in the row-building code above, a null buf.gun counts as no clan (浪人) and a null
        // buf.kuni as no province. Rows with an empty family name are never listed.
        if (this.parmMode == 2 && (buf.gun == null ? 0 : buf.gun.ID) == gun.ID) {
          // Mode 2 compares Gun IDs, so a selected Gun with ID 0 gathers every Bushou with no Gun
          // or with a Gun of ID 0.
          dspAll.addElement(row);
        } else if (this.parmMode == 1 && buf.kuni != null && buf.kuni.name.equals(kuniName) &&
            buf.gun != null && buf.gun.ID != 0) {
          // The first pass in mode 1 keeps only Bushou in the named Kuni who belong to a Gun with
          // a nonzero ID; the Bushou without one are added by the second pass below.
          dspAll.addElement(row);
        } else if (this.parmMode == 0) {
          dspAll.addElement(row);
        }
      }
    }
    //国別表示では、その国にいる浪人も追加する
    if (this.parmMode == 1) {
      // This pass takes exactly the Bushou the first pass excluded by Gun, so no row appears
      // twice, and the Gun members are listed before these rows.
      for (int i = 0; i < bornedBushouVector.size(); i++) {
        row = new Vector();
        Bushou buf = (Bushou) bornedBushouVector.elementAt(i);
        row.addElement(buf.name + buf.firstName);
        buf.age = this.parent.bs.getGameStatus().getYear() - buf.getBirthYear();
        row.addElement(String.valueOf(buf.age));
        row.addElement(String.valueOf(buf.policy));
        row.addElement(String.valueOf(buf.fight));
        row.addElement(String.valueOf(buf.wisdom));
        row.addElement(String.valueOf(buf.tactics));
        row.addElement(String.valueOf(buf.charm));
        row.addElement(String.valueOf(buf.setudo));
        row.addElement(String.valueOf(buf.actPoint));
        if (buf.gun == null) {
          row.addElement("なし");
          row.addElement("なし");
        } else {
          if (buf.gun.ID != 0) {
            daimyouName = buf.gun.name + "家";
            row.addElement(FUNCTIONS.extString(daimyouName));
          } else {
            row.addElement("なし");
          }
          row.addElement(FUNCTIONS.extString(buf.joushi.name + buf.joushi.firstName));
        }
        // The rank is fixed to 浪人 because only Bushou with no Gun, or a Gun of ID 0, survive this
        // pass's filter.
        String taigei = "浪人";
        String sonota = "(" + buf.level + ")";
        row.addElement(taigei + sonota);
        //現在地の名前設定
        if (buf.kuni == null) {
          row.addElement("");
        } else {
          if (buf.kuni.ID == 0) {
            //国が存在しない場合は空欄
            row.addElement("");
          } else {
            row.addElement(buf.kuni.name);
          }
        }
        //選択国にいる浪人だけ追加する
        if (buf.name.length() > 0) {
          // The name comparison is case-sensitive String.equals against the combo text, so the
          // combo items must be the Kuni names exactly.
          if (buf.kuni != null && buf.kuni.name.equals(kuniName) && (buf.gun == null || buf.gun.ID == 0)) {
            dspAll.addElement(row);
          }
        }
      }
    }
    // A new DefaultTableModel replaces the old one each time, which is how the column set changes
    // between Bushou, Kuni and Gun views.
    this.jTable1.setModel(new DefaultTableModel(dspAll, columns));
    this.jTable1.setSize(800, 600);
    //スクロールバーのセット
    this.jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  }

  /**
   * 大名家一覧の行データを作成します。
   * @param dspAll Vector 大名家(Gun)の並んだVector
   * @return Vector 大名家一覧の行データのVector
   */
  Vector toTableVectorD(Vector dspAll) {
    Vector outTable = new Vector();
    Vector tBuf; //大名家1件分の行データ
    //大名家
    Gun buf;
    //大名の名前
    String daimyouName;
    //勢力に所属している国の総石高
    String kokudakaTotal;
    //大名と同盟関係にある大名家
    String doumeiName;
    // Row cells are added in the same order as the headings in dspDaimyou; changing one without
    // the other shifts every column.
    for (int i = 0; i < dspAll.size(); i++) {
      tBuf = new Vector();
      //大名家取得
      buf = (Gun) dspAll.elementAt(i);
      //大名家の名前
      tBuf.addElement(buf.name);
      //大名の名前
      daimyouName = buf.daimyou.name + buf.daimyou.firstName;
      tBuf.addElement(daimyouName);
      //結束
      tBuf.addElement(String.valueOf(buf.kessoku));
      //信頼
      tBuf.addElement(String.valueOf(buf.sinrai));
      //威信
      tBuf.addElement(String.valueOf(buf.ishin));
      //大名家の総石高取得
      kokudakaTotal = String.valueOf(parent.bs.bmp.getLogicM().countKokudaka(buf));
      // The Kuni count is added before the kokudaka total, even though the total is computed
      // first, to match the 総国数 then 総石高 heading order.
      tBuf.addElement(String.valueOf(countKuni(buf)));
      tBuf.addElement(kokudakaTotal);
      //大名家の同盟者
      if (buf.doumei != null) {
        //あるか否か判定
        if (buf.doumei.ID == 0) {
          //いない場合
          tBuf.addElement("なし");
        } else {
          //ある場合
          doumeiName = buf.doumei.name;
          tBuf.addElement(doumeiName);
        }
      } else {
        tBuf.addElement("なし");
      }
      //テーブルへの追加
      if (buf.name.length() > 0) {
        outTable.addElement(tBuf);
      }

    }
    return outTable;
  }

  /**
   * 国一覧の行データを作成します。
   * @param allKuni Vector 国(Kuni)の並んだVector
   * @param selectedGun Gun 大名別表示で対象とする大名家
   * @return Vector 国一覧の行データのVector
   */
  Vector toTableVector(Vector allKuni, Gun selectedGun) {
    Kuni buf;
    //国が所属している大名家
    String gun;
    //国の領主
    String ryoushu;
    //国が所属する地方
    String tihou;
    //国が目標とする国
    String mokuhyou;
    Vector outTable = new Vector();
    Vector tBuf; //国1件分の行データ
    // Each Kuni is expected to have non-null gun and ryoushu fields, since both are read without
    // checks.
    for (int i = 0; i < allKuni.size(); i++) {
      tBuf = new Vector(); //テーブルの格納領域新規取得
      buf = (Kuni) allKuni.elementAt(i);
      //国名の読み込み
      tBuf.addElement(buf.name);
      //国の属する大名家
      if (buf.gun.ID != 0) {
        //所属している大名家が存在する場合
        gun = buf.gun.name + "家";
        tBuf.addElement(gun);
      } else {
        //いない場合
        tBuf.addElement("なし");
      }
      //国を統治する領主格納
      ryoushu = buf.ryoushu.name + buf.ryoushu.firstName;
      tBuf.addElement(ryoushu);
      //国の所属する地方指定
      tihou = CodeConvert.toTihouStr(buf.tihou);
      tBuf.addElement(tihou);
      //国の石高格納
      tBuf.addElement(String.valueOf(buf.kokudaka));
      //国の民忠格納
      tBuf.addElement(String.valueOf(buf.tami));
      //国の精強格納
      tBuf.addElement(String.valueOf(buf.strength));
      //国の城
      tBuf.addElement(String.valueOf(buf.shiro));
      //国の備蓄
      tBuf.addElement(String.valueOf(buf.bichiku));
      //国の方針
      tBuf.addElement(CodeConvert.toHoushinStr(buf.houshin));
      //国が目標とする国
      if (buf.target != null) {
        mokuhyou = FUNCTIONS.extString(buf.target.name);
        tBuf.addElement(mokuhyou);
      } else {
        tBuf.addElement("なし");
      }
      // Mode 10 keeps every named Kuni, mode 11 keeps those whose Gun ID equals the selected
      // Gun's, and any other mode returns an empty table.
      if (buf.name.length() > 0) {
        //モードで追加するかを決める
        //全国
        if (this.parmMode == 10) {
          outTable.addElement(tBuf);
        } else if (this.parmMode == 11) { //大名
          if (selectedGun.ID == buf.gun.ID) {
            outTable.addElement(tBuf);
          }
        }
      }
    }
    return outTable;
  }

  /**
   * 選択中の大名家について国一覧を表示します。
   */
  void dspKuni() {
    //選択中の大名家を取得
    Gun gun = new Gun(0);
    // A selected index of -1, meaning nothing is selected, leaves the Gun(0) placeholder.
    if (this.cmbMenu.getSelectedIndex() >= 0) {
      gun = (Gun) this.allDaimyouVector.elementAt(this.cmbMenu.getSelectedIndex());
    }
    //テーブル表出力
    dspKuni(gun);

  }

  /**
   * 国一覧を表示します。
   * @param selectedGun Gun 選択された大名家
   */
  void dspKuni(Gun selectedGun) {
    //選択されている大名を設定
    this.cmbMenu.setSelectedItem(selectedGun.daimyou.name + selectedGun.daimyou.firstName);
    //カラム項目生成
    Vector columns = new Vector();
    columns.addElement("国名");
    columns.addElement("大名");
    columns.addElement("領主");
    columns.addElement("地方");
    columns.addElement("石高");
    columns.addElement("民忠");
    columns.addElement("精強");
    columns.addElement("城");
    columns.addElement("備蓄");
    columns.addElement("方針");
    columns.addElement("目標国");
    //全国の国を取得
    Vector allKuniVector = parent.bs.bmp.getLogicM().getAllKuniVector();
    //表示用の行データに変換
    Vector allKuni = toTableVector(allKuniVector, selectedGun);
    //テーブルに取得したデータを設定
    this.jTable1.setModel(new DefaultTableModel(allKuni, columns));
    //テーブルのサイズ決定
    this.jTable1.setSize(800, 600);
    //スクロールバーの設定
    this.jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  }

  /**
   * 指定された大名家が所持している国の数を数えます
   * @param gun Gun 大名家
   * @return int 所属国の数
   */
  int countKuni(Gun gun) {
    //大名がいない大名家なら、数える必要はない
    if (gun.daimyou.ID == 0) {
      return 0;
    }
    //大名家が所持している国の数
    int count = 0;
    // Counts the Kuni whose Gun ID matches, e.g. Kuni with Gun IDs 5, 0 and 5 give 2 for Gun 5;
    // the Kuni list is fetched again on each iteration.
    for (int i = 0; i < parent.bs.bmp.getLogicM().getAllKuniVector().size(); i++) {
      //大名家を比較
      if (((Kuni) parent.bs.bmp.getLogicM().getAllKuniVector().elementAt(i)).gun.ID == gun.ID) {
        count++;
      }
    }
    return count;
  }

  /**
   * 大名家一覧を表示します。
   */
  void dspDaimyou() {
    // Selecting here can fire the combo listener, and in the Gun-list mode that listener only
    // calls this method again.
    this.cmbMenu.setSelectedItem("大名一覧");
    //カラム項目生成
    Vector columns = new Vector();
    columns.addElement("大名家");
    columns.addElement("大名");
    columns.addElement("結束");
    columns.addElement("信頼");
    columns.addElement("威信");
    columns.addElement("総国数");
    columns.addElement("総石高");
    columns.addElement("同盟者");
    //全大名家を取得
    Vector dspAll = parent.bs.bmp.getLogicM().getAllGunVector();
    //表示用の行データに変換
    Vector dspAll2 = toTableVectorD(dspAll);
    //大名家一覧にデータを設定
    this.jTable1.setModel(new DefaultTableModel(dspAll2, columns));
    //大名家一覧のサイズ決定
    this.jTable1.setSize(800, 600);
    //スクロールバーの設定
    this.jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  }

  void jButton1_actionPerformed(ActionEvent e) {
    // The back button hands control to the owning FrameMain.
    parent.backBean();
  }

  public void setParam(FrameMain m) {
    parent = m;
  }

  public void setRecord(Hashtable rec) {

  }

  public void setInit(int mode) {
    // parmMode is set before the combo is cleared and refilled, because those changes can fire the
    // listener, which dispatches on parmMode.
    this.parmMode = mode;
    this.cmbMenu.removeAllItems();
    this.cmbMenu.setVisible(true);
    // Clearing this list keeps it aligned with the freshly cleared combo; stale Gun entries would
    // shift the index mapping.
    this.allDaimyouVector.removeAllElements();
    //表示モードにより、表示を変える
    if (mode == 0) {
      this.dspMode.setText("武将一覧（全国）");
      this.cmbMenu.setVisible(false);
    } else if (mode == 1) {
      this.dspMode.setText("武将一覧（国別）");
    } else if (mode == 2) {
      this.dspMode.setText("武将一覧（大名別）");
    } else if (mode == 10) {
      this.dspMode.setText("国一覧（全国）");
      this.cmbMenu.setVisible(false);
    } else if (mode == 11) {
      this.dspMode.setText("国一覧（大名別）");
    } else {
      this.dspMode.setText("大名一覧");
      this.cmbMenu.setVisible(false);
    }
    //大名別・国別の場合にコンボを作成する。
    if (mode == 2 || mode == 11) {
      //全大名家を取得
      Vector dspTable = this.parent.bs.bmp.getLogicM().getAllGunVector();
      //コンボに大名家を追加
      for (int i = 0; i < dspTable.size(); i++) {
        Gun buf = (Gun) dspTable.elementAt(i);
        this.allDaimyouVector.addElement(buf);
        // Each combo item is added right after its Gun in allDaimyouVector, keeping the two lists
        // index-aligned.
        this.cmbMenu.addItem(buf.name + buf.daimyou.firstName);

      }
      if (mode == 2) {
        // The extra "浪人" item comes after all Gun items, so its index equals
        // allDaimyouVector.size(); cmbMenu_actionPerformed relies on this to detect it.
        this.cmbMenu.addItem("浪人");
      }

      //プレイヤーの大名家を選択
      this.cmbMenu.setSelectedItem(this.parent.bs.bmp.parmPlayer.gun.name);
    } else if (mode == 1) {
      //全国の国を取得
      Vector dspTable = this.parent.bs.bmp.getLogicM().getAllKuniVector();
      //コンボに国を追加
      for (int i = 0; i < dspTable.size(); i++) {
        Kuni buf = (Kuni) dspTable.elementAt(i);
        this.cmbMenu.addItem(buf.name);
      }
      //プレイヤーの国を選択
      this.cmbMenu.setSelectedItem(this.parent.bs.bmp.parmPlayer.kuni.name);

    }
  }

  //コンボボックスのアイテムを選択した場合

  void cmbMenu_actionPerformed(ActionEvent e) {
    //コンボにアイテムがなければ何もしない
    if (this.cmbMenu.getModel().getSize() <= 0) {
      // removeAllItems in setInit can fire this listener while the model is empty; returning here
      // avoids reading a selection that does not exist.
      return;
    }
    //全国の武将一覧
    if (this.parmMode == 0) {
      dspBushou();
    } else if (this.parmMode == 1) {
      //国別の武将一覧
      Gun selectedDaimyou = new Gun(0);
      // Mode 1 filters by the selected Kuni name only, so a Gun(0) placeholder is passed as the
      // Gun.
      dspBushou(this.cmbMenu.getSelectedItem().toString(), selectedDaimyou);
    } else if (this.parmMode == 2) { //大名別の武将一覧
      //選択された大名家を取得、範囲外(浪人)なら空の大名家
      Gun selectedDaimyou = null;
      // An index at or past the end of allDaimyouVector can only be the trailing "浪人" item, which
      // is mapped to a Gun built with the no-argument constructor.
      if (this.cmbMenu.getSelectedIndex() < this.allDaimyouVector.size()) {
        selectedDaimyou = (Gun) this.allDaimyouVector.elementAt(this.cmbMenu.getSelectedIndex());
      } else {
        selectedDaimyou = new Gun();
      }
      //表出力
      dspBushou("", selectedDaimyou);
    } else if (this.parmMode == 10) {
      dspKuni();
    } else if (this.parmMode == 11) {
      dspKuni( (Gun) this.allDaimyouVector.elementAt(this.cmbMenu.getSelectedIndex()));

    } else {
      // Any mode other than 0, 1, 2, 10 and 11 falls through to the Gun table.
      dspDaimyou();
    }
  }
}
