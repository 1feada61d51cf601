/*
 * Runs a modal start, load and save dialog whose CardLayout steps through three cards: start mode
 * ("mode"), start year ("year"), then a selection card ("file") that lists either the bushou of a
 * chosen daimyou or the saved files. The phase field tracks the current card. cmdOK and cmdBack
 * move between cards, and refreshButton re-labels and enables buttons after each move. The list
 * handlers load data into fileData, daimyouData and bushouData and fill the public parm fields.
 * doFinish or cancel then sets status and hides the dialog so the caller can read status, mode,
 * fileName and the parm fields.
 */
package ui;

import common.Bushou;
import common.CONST01;
import common.FUNCTIONS;
import common.Gun;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import logic.MainLogic;

import util.IOData;

/**
 * Callers must call setInit before showing the dialog, because setInit sets size, modality, mode
 * and the starting card.
 */
public class StartUp extends JDialog {

    JPanel paneCard = new JPanel();
    private int phase = 0; //0:最初から/途中から 1:年選択 2:武将/ファイル名選択
    PaneRadioSelect paneStartMode;
    PaneRadioSelect paneStartYear;
    JPanel paneSelect = new JPanel();
    JPanel paneNorth = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JList listDaimyou = new JList();
    JPanel paneSouth = new JPanel();
    JButton cmdOK = new JButton();
    JLabel dspMsg = new JLabel();
    JTextField impNewFile = new JTextField();
    JLabel lblNewFile = new JLabel();
    JButton cmdBack = new JButton();
    JButton cmdCancel = new JButton();
    /**
     * Set to true only by a successful doFinish and to false by cancel, so it tells the caller
     * whether the dialog's result is valid.
     */
    boolean status = false;
    String fileName = "";
    int turn = 1;
    private boolean isStart = true;
    /**
     * Codes used here are 0 or 10 for a new game, 1 or 11 for load and 2 or 12 for save. cmdOK
     * chooses 0 or 10 from isStart, and doFinish moves 0 to 1 and 10 to 11 when continuing.
     */
    int mode = 0;
    Bushou parmPlayer = new Bushou();
    JButton cmdDel = new JButton();
    private String parmString = "";
    /**
     * Output values for the caller. A chosen save file fills them in listBushou_mouseReleased, and
     * a new game fills them in doFinish.
     */
    public int parmHeight = 480;
    public int parmWidth = 640;
    public String parmMusic = "";
    public int parmCG = 1;
    public int parmView = 1;
    public int parmMaxTurn = 30;
    public int parmYear = CONST01.START_YEAR_DEFAULT;
    public int parmX = 10;
    public int parmY = 10;
    public int parmSpeed = 1;
    /**
     * Hashtables read by IOData.readFileName, kept in the same order as the file list so a list
     * index maps straight to its entry.
     */
    Vector fileData = new Vector();
    Vector daimyouData = new Vector();
    Vector bushouData = new Vector();
    /**
     * Shared between two uses: it shows bushou names for a new game and "file,bushou,year" lines
     * when loading, continuing or saving.
     */
    JList listBushou = new JList();
    JScrollPane jScrollPane2 = new JScrollPane();
    BeanBushou bBushou = new BeanBushou();
    JLabel jLabel1 = new JLabel();
    /**
     * Receives each loaded bushou vector so that IOData.readBushouComment can attach comment XML
     * to it.
     */
    MainLogic logicM;

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean pStart) {
        isStart = pStart;
    }

    /**
     * Maps the year radio index to a year, and any index other than 1 or 2 gives 1550. It must
     * stay in step with the year branches in doFinish and initPaneSelect.
     */
    public int getSelectedYear() {
        int idx = paneStartYear.getSelectedIndex();
        if (idx == 1) {
            return 1570;
        } else if (idx == 2) {
            return 1582;
        } else {
            return 1550;
        }
    }

    /**
     * If jbInit throws, the trace is printed and the dialog stays partly built.
     */
    public StartUp() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the three cards and the button row and wires every listener. The daimyou list sits
     * WEST, the shared list CENTER and bBushou EAST inside the "file" card.
     */
    private void jbInit() throws Exception {
        logicM = new MainLogic();
        String[] tempStr = {"最初から", "途中から"};
        paneStartMode = new PaneRadioSelect(tempStr, 0);
        tempStr = new String[]{"1550年", "1570年", "1582年"};
        paneStartYear = new PaneRadioSelect(tempStr, 0);
        cmdOK.setText("次へ");
        cmdOK.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                cmdOK_actionPerformed(e);
            }
        });
        dspMsg.setMinimumSize(new Dimension(100, 17));
        dspMsg.setPreferredSize(new Dimension(160, 17));
        dspMsg.setText("武将を選択して下さい");
        impNewFile.setPreferredSize(new Dimension(100, 21));
        lblNewFile.setText("新規ファイル名");
        cmdBack.setText("戻る");
        cmdBack.setEnabled(false);
        cmdBack.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                cmdBack_actionPerformed(e);
            }
        });
        cmdCancel.setText("取消");
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdCancel_actionPerformed(e);
            }
        });
        listDaimyou.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                listDaimyou_mouseReleased(e);
            }
        });
        cmdDel.setText("ファイル削除");
        cmdDel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdDel_actionPerformed(e);
            }
        });
        listBushou.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                listBushou_mouseReleased(e);
            }
        });
        // Key releases reuse the mouse handlers, so moving through a list with arrow keys reloads
        // data just as a click does.
        listDaimyou.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                listDaimyou_keyReleased(e);
            }
        });
        listBushou.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                listBushou_keyReleased(e);
            }
        });
        jLabel1.setPreferredSize(new Dimension(66, 17));
        jLabel1.setText("選択中");
        // The dialog opens on the "mode" card, and setInit may then jump straight to "file".
        this.getContentPane().add(paneCard,  BorderLayout.CENTER);
        CardLayout cardLayout = new CardLayout();
        paneCard.setLayout(cardLayout);
        paneCard.add("mode", paneStartMode);
        paneCard.add("year", paneStartYear);
        paneCard.add("file", paneSelect);
        cardLayout.show(paneCard, "mode");
        BorderLayout borderLayout1 = new BorderLayout();
        paneSelect.setLayout(borderLayout1);
        paneSelect.add(paneNorth,  BorderLayout.NORTH);
        paneNorth.add(dspMsg, null);
        paneNorth.add(lblNewFile,      null);
        paneNorth.add(impNewFile,      null);
        paneNorth.add(jLabel1, null);
        paneSelect.add(jScrollPane1,  BorderLayout.WEST);
        this.getContentPane().add(paneSouth, BorderLayout.SOUTH);
        paneSouth.add(cmdOK, null);
        paneSouth.add(cmdBack, null);
        paneSouth.add(cmdCancel, null);
        paneSouth.add(cmdDel, null);
        paneSelect.add(jScrollPane2, BorderLayout.CENTER);
        paneSelect.add(bBushou, BorderLayout.EAST);
        jScrollPane2.setPreferredSize(new Dimension(120, 200));
        jScrollPane2.getViewport().add(listBushou, null);
        jScrollPane1.getViewport().add(listDaimyou, null);
    }

    //パネルを切り替える
    private void changePane(String pPane) {
        CardLayout cl = (CardLayout)(paneCard.getLayout());
        cl.show(paneCard, pPane);
    }

    /**
     * Mode 1 (load) jumps to phase 2 with a read-only name field. Mode 2 (save) hides the daimyou
     * list and bushou panel and shrinks the window. Any other value starts on the mode card with
     * delete disabled. Modes 1 and 2 fill the list at once through dspFiles.
     */
    public void setInit(int pMode) {
        this.setSize(560, 400);
        this.setResizable(false);
        this.setModal(true);
        mode = pMode;
        if (pMode == 1) { //ロード
            phase = 2;
            changePane("file");
            setTitle("読込");
            dspMsg.setText("ファイルを選択して下さい");
            lblNewFile.setText("ファイル名");
            impNewFile.setEditable(false);
            impNewFile.setBackground(Color.lightGray);
            jScrollPane1.setVisible(false);
            dspFiles();
        } else if (pMode == 2) { //セーブ
            changePane("file");
            setTitle("保存");
            dspMsg.setVisible(false);
            jScrollPane1.setVisible(false);
            bBushou.setVisible(false);
            dspFiles();
            setSize(240, 440);
        } else {
            setTitle("開始");
            lblNewFile.setText("武将名");
            impNewFile.setEditable(false);
            impNewFile.setBackground(Color.lightGray);
            cmdDel.setEnabled(false);
            jScrollPane1.setVisible(true);
        }
        refreshButton();
    }

    /**
     * Asks once for each fileData entry whose name equals the typed name. The first refusal
     * returns false, so the save is aborted and doFinish keeps the dialog open.
     */
    boolean checkDupro() {
        String temp;
        for (int i = 0; i < fileData.size(); i++) {
            temp = ((Hashtable)fileData.elementAt(i)).get("ファイル名").toString();
            if (impNewFile.getText().equals(temp)) {
                // Only OK overwrites; 取消 and closing the confirm box keep the file.
                int result = JOptionPane.showConfirmDialog(this, "ファイル" + temp +
                            "を上書きしますか？",
                            "Save",
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                if (result != JOptionPane.OK_OPTION) {
                    return false;
                }
            }
        }
        return true;
    }

    //文字列チェック
    boolean checkString() {
        // A new game checks the list selection, and every other mode needs a non-empty name field.
        // For saves, the name is later cut at the first comma of "file,bushou,year" lines and used
        // in paths such as save/name_b.dat, so commas, dots and slashes are rejected.
        if (mode == 0 || mode == 10) { //武将選択
            if (!(listBushou.getSelectedIndex() >= 0)) {
                JOptionPane.showMessageDialog(this, "武将が選択されていません", "WARNING",
                                              JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } else if (!(impNewFile.getText().length() > 0)) {
            JOptionPane.showMessageDialog(this, "ファイル名を入力して下さい", "WARNING",
                                          JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (mode == 2 || mode == 12) { //NewFIle
            String temp = impNewFile.getText();
            if (temp.indexOf(",") >= 0 || temp.indexOf(".") >= 0 ||
                temp.indexOf("/") >= 0 || temp.indexOf("\\") >= 0) {
                JOptionPane.showMessageDialog(this, "ファイル名に不適切な文字列が含まれています",
                                              "WARNING", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * In save modes OK finishes at once. Otherwise phase 0 goes to the year card for a new game or
     * jumps to phase 2 for continuing, which skips the year. Phase 1 goes to the selection card,
     * and phase 2 finishes.
     */
    void cmdOK_actionPerformed(ActionEvent e) { //決定/次へ
        if (mode == 2 || mode == 12) {
            doFinish();
            return;
        }
        if (phase == 0) {
            if (paneStartMode.getSelectedIndex() == 0) { //0:最初から 1:途中から
                if (isStart) {
                    mode = 0;
                } else {
                    mode = 10;
                }
                CardLayout cl = (CardLayout)paneCard.getLayout();
                cl.show(paneCard, "year");
                phase++;
                cmdBack. setEnabled(true);
            } else {
                phase = 2;
                initPaneSelect();
                CardLayout cl = (CardLayout)paneCard.getLayout();
                cl.show(paneCard, "file");
            }
            refreshButton();
        } else if (phase == 1) {
            phase++;
            initPaneSelect();
            CardLayout cl = (CardLayout)paneCard.getLayout();
            cl.show(paneCard, "file");
            refreshButton();
        } else {
            doFinish();
        }
    }

    /**
     * Mode is corrected from the start-mode radio before validation, so continuing from mode 0 or
     * 10 becomes 1 or 11. A failed check or a refused confirm returns with the dialog still open.
     * For a new game the window is 800x640 and centred: on a 1920x1080 screen, parmX = 960 - 400 =
     * 560 and parmY = 540 - 320 = 220.
     */
    void doFinish() {
        if (mode == 0) {
            if (paneStartMode.getSelectedIndex() == 0) {
                mode = 0;
            } else {
                mode = 1;
            }
        } else if (mode == 10) {
            if (paneStartMode.getSelectedIndex() == 0) {
                mode = 10;
            } else {
                mode = 11;
            }
        }
        if (!checkString()) {
            return; //入力ミス
        }
        if (mode == 1 || mode == 11) { //ロード
            fileName = impNewFile.getText();
        } else if (mode == 2 || mode == 12) { //セーブ
            fileName = impNewFile.getText();
            if (!checkDupro()) {
                return;
            }
        } else { //最初から
            String tempName = parmPlayer.name + parmPlayer.firstName;
            if (JOptionPane.showConfirmDialog(this, tempName + "でゲームを始めますか？", "兵法戦国史",
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
                return;
            }
            if (paneStartYear.getSelectedIndex() == 0) {
                parmYear = 1550;
            } else if (paneStartYear.getSelectedIndex() == 1) {
                parmYear = 1570;
            } else {
                parmYear = 1582;
            }
            fileName = impNewFile.getText();
            Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
            parmWidth = 800;
            parmHeight = 640;
            parmX = size.width / 2 - 400;
            parmY = size.height / 2 - 320;
            parmSpeed = 1;
        }
        status = true;
        setVisible(false);
    }

    //戻る
    void cmdBack_actionPerformed(ActionEvent e) {
        // Phase 2 goes back to the year card only for a new game, since continuing never visited
        // that card and returns to phase 0.
        if (phase == 1) { //0:読み込み/新規
            CardLayout cl = (CardLayout)paneCard.getLayout();
            cl.show(paneCard, "mode");
            phase--;
        } else if (phase == 2) {
            if (paneStartMode.getSelectedIndex() == 0) {
                phase--;
                CardLayout cl = (CardLayout)paneCard.getLayout();
                cl.show(paneCard, "year");
            } else {
                phase = 0;
                CardLayout cl = (CardLayout)paneCard.getLayout();
                cl.show(paneCard, "mode");
            }
        }
        refreshButton();
    }

    /**
     * Save and load modes return early with Back hidden. Otherwise Back is disabled only in phase
     * 0, and delete is enabled only in phase 2 while continuing.
     */
    private void refreshButton() {
        if (mode == 2) {
            cmdOK.setText("保存");
            cmdBack.setVisible(false);
            return;
        } else {
            cmdBack.setVisible(true);
        }
        if (mode == 1) {
            cmdOK.setText("決定");
            cmdBack.setVisible(false);
            return;
        } else {
            cmdBack.setVisible(true);
        }
        if (phase == 0) {
            cmdBack.setEnabled(false);
        } else {
            cmdBack.setEnabled(true);
        }
        if (phase == 2) {
            cmdOK.setText("決定");
            if (paneStartMode.getSelectedIndex() == 1) {
                cmdDel.setEnabled(true);
            } else {
                cmdDel.setEnabled(false);
            }
        } else {
            cmdOK.setText("次へ");
            cmdDel.setEnabled(false);
        }
    }

    /**
     * Leaves every parm field as it is, and status false tells the caller to ignore them.
     */
    void cmdCancel_actionPerformed(ActionEvent e) {
        status = false;
        setVisible(false);
    }

    //ステップ２へ移行
    private void initPaneSelect() {
        // The name field is cleared so that a name chosen on an earlier pass through phase 2
        // cannot carry over. A new game shows the daimyou list for the chosen year, and continuing
        // lists the save files instead.
        impNewFile.setText("");
        if (paneStartMode.getSelectedIndex() == 0) {
            lblNewFile.setText("武将名");
            dspMsg.setText("武将を選択して下さい");
            if (paneStartYear.getSelectedIndex() == 0) {
                dspTeam(1550);
            } else if (paneStartYear.getSelectedIndex() == 1) {
                dspTeam(1570);
            } else {
                dspTeam(1582);
            }
            cmdDel.setEnabled(false);
            jScrollPane1.setVisible(true);
        } else {
            lblNewFile.setText("ファイル名");
            dspMsg.setText("ファイルを選択して下さい");
            dspFiles();
            cmdDel.setEnabled(true);
            jScrollPane1.setVisible(false);
        }
    }

    /**
     * Joins name and firstName with no separator, one entry per element in the same order, so list
     * indices match pBushouData.
     */
    Vector toNameList(Vector pBushouData) {
        Vector ret = new Vector();
        Bushou wBushou;
        for (int i = 0; i < pBushouData.size(); i++) {
            wBushou = (Bushou)pBushouData.elementAt(i);
            ret.addElement(wBushou.name + wBushou.firstName);
        }
        return ret;
    }

    /**
     * ID 0 marks a ronin, which gets no 家 suffix.
     */
    Vector toIeList(Vector pGunData) {
        Vector ret = new Vector();
        Gun wGun;
        for (int i = 0; i < pGunData.size(); i++) {
            wGun = (Gun)pGunData.elementAt(i);
            if (wGun.ID != 0) { //0=浪人
                ret.addElement(wGun.name + "家");
            } else {
                ret.addElement(wGun.name);
            }
        }
        return ret;
    }

    /**
     * Each entry becomes "file,bushou,year年", so a file "s1" with bushou "X" and year 1570 gives
     * "s1,X,1570年". The file name is later cut back out at the first comma.
     */
    Vector toFileNameList(Vector pFileData) {
        Vector ret = new Vector();
        String wBushou;
        String wFile;
        String wYear;
        for (int i = 0; i < pFileData.size(); i++) {
            Hashtable wData = (Hashtable)pFileData.elementAt(i);
            wFile = wData.get("ファイル名").toString();
            wBushou = wData.get("武将名").toString();
            wYear = wData.get("年").toString();
            ret.addElement(wFile + "," + wBushou + "," + wYear + "年");
        }
        return ret;
    }

    //一覧取得
    void dspFiles() {
        // A clone of the line list is passed to setListData.
        fileData = IOData.readFileName();
        Vector tempData = toFileNameList(fileData);
        listBushou.setListData((Vector)tempData.clone());
    }

    /**
     * A ronin entry is appended after the daimyou read from ini/Daimyou<year>.dat, so the daimyou
     * list is never empty. The first daimyou and first bushou are then selected and their handlers
     * called directly, so the list and bBushou are filled without a click. If the bushou list is
     * empty, that handler returns early.
     */
    void dspTeam(int pYear) {
        daimyouData = IOData.readDaimyous("ini/Daimyou" + pYear + ".dat");
        Gun ronin = new Gun();
        ronin.name = "浪人";
        daimyouData.addElement(ronin);
        //大名家の一覧を作成する
        Vector tempData = toIeList(daimyouData);
        listDaimyou.setListData(tempData);
        listDaimyou.setSelectedIndex(0);
        listDaimyou_mouseReleased(null);
        listBushou.setSelectedIndex(0);
        listBushou_mouseReleased(null);
    }

    //クリック時
    void listDaimyou_mouseReleased(MouseEvent e) {
        // Each new daimyou selection resets parmMusic, parmCG and parmView. Its bushou are loaded
        // by gun ID from the year's file, comments are read from the common XML and then the year
        // XML, and exceptions there are only printed. resetAge runs before the names are built, so
        // listBushou indices match the trimmed bushouData.
        if (listDaimyou.getSelectedIndex() < 0) {
            return;
        }
        parmMusic = "";
        parmCG = 1;
        parmView = 1;
        parmString = listDaimyou.getSelectedValue().toString();
        bushouData = IOData.readBushouVector(
                ((Gun)daimyouData.elementAt(
                listDaimyou.getSelectedIndex())).ID, "ini/Bushou" + getSelectedYear() + ".dat");
        try {
            logicM.setAllBushouVector(bushouData);
            IOData.readBushouComment(logicM, "ini/comment.xml");
            IOData.readBushouComment(logicM, "ini/comment_" + getSelectedYear() + ".xml");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        resetAge(getSelectedYear(), bushouData);
        Vector wData = toNameList(bushouData);
        listBushou.setListData(wData);
        setJouge();
    }

    //システム年度で年齢・生誕その他を再設定
    private void resetAge(int pYear, Vector pData) {
        // age = year minus birth year. Someone born 1534 is 16 in 1550 and is marked born, while
        // someone born 1560 is 10 in 1570 and is not marked. This loop only ever sets born to
        // true.
        Bushou wBushou;
        for (int j = 0; j < pData.size(); j++) {
            wBushou = (Bushou)pData.elementAt(j);
            wBushou.age = pYear - (wBushou.getBirthYear());
            if (wBushou.age >= 15) {
                wBushou.setBorn(true);
            }
        }
        //年齢が設定されていない武将（15才未満）を削除する
        for (int i = (pData.size() - 1); i >= 0; i--) {
            // The loop runs backwards so that removing an element does not shift the entries still
            // to be checked. Any entry whose isBorn is still false is dropped.
            if (!((Bushou)pData.elementAt(i)).isBorn()) {
                pData.removeElementAt(i);
            }
        }
    }

    //上司と身分(Bushou,Gun)を取得する
    void setJouge() {
        // Each wBushou.gun must be non-null before this runs, because its ID is read to find the
        // matching daimyou.
        for (int i = 0; i < bushouData.size(); i++) {
            Bushou wBushou = (Bushou)bushouData.elementAt(i);
            wBushou.joushi = getBushou(wBushou.joushiID, bushouData);
            wBushou.gun = getGun(wBushou.gun.ID);
        }
    }
    /**
     * ID 0 never matches, so a ronin gets a new Gun with a non-null meishu rather than the
     * appended ronin entry. An unknown ID gets the same kind of new Gun.
     */
    Gun getGun(int pID) {
        for (int i = 0; i < daimyouData.size(); i++) {
            Gun wGun = (Gun)daimyouData.elementAt(i);
            if (wGun.ID == pID && pID != 0) { //0=浪人
                return wGun;
            }
        }
        Gun ret = new Gun();
        ret.meishu = new Gun();
        return ret;
    }
    /**
     * Returns the first bushou with a matching ID. If none matches, it returns a new Bushou(0), so
     * the result is never null.
     */
    Bushou getBushou(int pID, Vector pVector) {
        Bushou wBushou;
        Bushou ret = new Bushou(0);
        for (int i = 0; i < pVector.size(); i++) {
            wBushou = (Bushou)pVector.elementAt(i);
            if (wBushou.ID == pID) {
                return wBushou;
            }
        }
        return ret;
    }

    //ファイルの消去
    void cmdDel_actionPerformed(ActionEvent e) {
        // Does nothing for a new game, because the list then holds bushou rather than files.
        // Several selected files are all passed to IOData.delFile as display lines.
        if (mode != 1 && mode != 2 && paneStartMode.getSelectedIndex() == 0) {
            return;
        }
        if (!(listBushou.getSelectedIndex() >= 0)) {
            JOptionPane.showMessageDialog(this, "ファイルを選択して下さい", "File Delete",
                                          JOptionPane.WARNING_MESSAGE);
            return;
        }
        Object[] wFile = listBushou.getSelectedValues();
        int result = JOptionPane.OK_OPTION;
        if (wFile.length == 1) {
            String temp = wFile[0].toString();
            // The name shown in the confirm box is the text before the first comma of the
            // "file,bushou,year" line.
            String s = temp.substring(0, temp.indexOf(","));
            result = JOptionPane.showConfirmDialog(this, s + "を削除します。よろしいですか？",
                    "File Delete",
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
        } else {
            result = JOptionPane.showConfirmDialog(this, "選択されたファイルを全て削除します。よろしいですか？",
                    "File Delete",
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
        }
        // Only OK deletes; Cancel or closing the dialog stops the delete.
        if (result != JOptionPane.OK_OPTION) { //Cancel
            return;
        }
        // After deleting, the name field is cleared and the list is reread, so the list and
        // fileData stay in step.
        IOData.delFile(wFile);
        JOptionPane.showMessageDialog(this, "削除しました。", "INFORMATION",
                                      JOptionPane.INFORMATION_MESSAGE);
        impNewFile.setText("");
        dspFiles();
    }

    //一覧選択ボックスクリック時
    void listBushou_mouseReleased(MouseEvent e) {
        // Covers three cases: loading a save (continue or mode 1), picking a save target (mode 2),
        // or picking a bushou for a new game.
        if (listBushou.getSelectedIndex() < 0) {
            return;
        }
        if (paneStartMode.getSelectedIndex() == 1 || mode == 1) { //file読み込み時
            // The list index is used directly in fileData, which works because dspFiles built the
            // list from fileData in the same order.
            Hashtable hash = (Hashtable)fileData.elementAt(listBushou.getSelectedIndex());
            parmWidth = FUNCTIONS.extParseInt(hash.get("幅").toString());
            parmHeight = FUNCTIONS.extParseInt(hash.get("高さ").toString());
            parmX = FUNCTIONS.extParseInt(hash.get("x").toString());
            parmY = FUNCTIONS.extParseInt(hash.get("y").toString());
            parmSpeed = FUNCTIONS.extParseInt(hash.get("speed").toString());
            parmMusic = hash.get("BGM").toString();
            parmYear = FUNCTIONS.extParseInt(hash.get("年").toString());
            parmPlayer.ID = FUNCTIONS.extParseInt(hash.get("武将ID").toString());
            String wFile = listBushou.getSelectedValue().toString();
            // The file name is the part before the first comma, and it selects the
            // save/<name>_b.dat, _a.dat and _com.xml files read next.
            String s = wFile.substring(0, wFile.indexOf(","));
            impNewFile.setText(s);
            bushouData = IOData.readBushouVector("save/" + s + "_b.dat");
            daimyouData = IOData.readDaimyous("save/" + s + "_a.dat");
            try {
                logicM.setAllBushouVector(bushouData);
                IOData.readBushouComment(logicM, "save/" + s + "_com.xml");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            setJouge();
            // parmPlayer is swapped for the loaded bushou with the saved ID once links are
            // resolved, or for a new Bushou(0) if that ID is absent.
            parmPlayer = getBushou(parmPlayer.ID, bushouData);
            bBushou.setData(parmPlayer, bushouData);
            return;
        } else if (mode == 2) { //save
            // Copying the chosen file name into the field makes OK save over that file, and
            // checkDupro then asks before overwriting.
            String s = listBushou.getSelectedValue().toString();
            String temp = s.substring(0, s.indexOf(","));
            impNewFile.setText(temp);
            return;
        }
        // Valid only because listBushou was built from this same bushouData after resetAge.
        Bushou wBushou = (Bushou)bushouData.elementAt(listBushou.getSelectedIndex());
        bBushou.setData(wBushou, bushouData);
        parmPlayer = wBushou;
        String wName = wBushou.name + wBushou.firstName;
        impNewFile.setText(wName);
    }

    //一覧選択ボックスキー操作時
    void listDaimyou_keyReleased(KeyEvent e) {
        // The handlers ignore the event argument, so null is passed.
        listDaimyou_mouseReleased(null);
    }

    //一覧選択ボックスキー操作時
    void listBushou_keyReleased(KeyEvent e) {
        // Passes null in the same way, so keyboard moves run the same loading as clicks.
        listBushou_mouseReleased(null);
    }
}
