/*
 * Hosts the strategy map (bmp, a BeanMap) in a scroll pane inside a card layout, and runs the game
 * from startup to final score. setInit shows the startup dialog, then builds a fresh GameStatus
 * and the working ini/img_ files, either from a save or from year-based scenario files. It then
 * sets up bmp and the player and switches the frame to the strategy view. hikiwake and endWar each
 * end a year: they show a modal report, advance the year, reset the map display and call endGame
 * once the year passes CONST01.MAX_YEAR. endGame scores the player, then starts over through
 * setInit, so parentFrame must be set before any of these run.
 */
package ui;

import common.Bushou;
import common.CONST01;
import common.GameStatus;
import common.Gun;
import common.Kuni;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import util.IOData;
import util.MIDIPlayer;

public class BeanStrategy extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    Border border1;
    FrameMain parentFrame;

    public FrameMain getParentFrame() {
        return parentFrame;
    }

    public void setParentFrame(FrameMain parentFrame) {
        this.parentFrame = parentFrame;
    }

    String selectedItem;
    BeanMap bmp;

    public GameStatus getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(GameStatus gameStatus) {
        this.gameStatus = gameStatus;
    }

    GameStatus gameStatus;
    Hashtable parmGroupTable = new Hashtable();
    JComponent parmSelectedComp;
    JScrollPane jScrollPane2 = new JScrollPane();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel4 = new JPanel();
    CardLayout cardLayout1 = new CardLayout();
    JPanel paneMap = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    TitledBorder titledBorder1;
    ButtonGroup bg = new ButtonGroup();

    /**
     * bmp is created before jbInit because jbInit sizes and places it; an exception is only
     * printed, so the panel may be left partly built.
     */
    public BeanStrategy() {
        try {
            bmp = new BeanMap();
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setParam(FrameMain owner) {
        parentFrame = owner;
    }

    //Component initialization
    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("");
        this.setLayout(borderLayout1);
        // With no layout manager, bmp keeps the absolute 960x720 bounds given to it below.
        jPanel1.setLayout(null);

        bmp.setBounds(new Rectangle(0, 0, 960, 720));
        jPanel4.setLayout(cardLayout1);
        paneMap.setLayout(borderLayout3);
        jPanel5.setLayout(borderLayout5);
        this.add(jPanel4, java.awt.BorderLayout.CENTER);
        jPanel4.add(paneMap, "paneMap");
        paneMap.add(jScrollPane2, java.awt.BorderLayout.CENTER);
        jScrollPane2.getViewport().add(jPanel1, null);
        jPanel1.add(bmp, null);

        // The panel cannot derive a size from its absolutely placed child, so this matches bmp's
        // bounds and gives the scroll pane an extent to scroll over.
        jPanel1.setPreferredSize(new Dimension(960, 720));
        bmp.setParam(this);

    }

    /**
     * Loads a game: if the dialog is cancelled while still reporting mode 1 with isStart false,
     * setInit returns and the running game continues.
     */
    public void loadStart() {
        setInit(false, 1, new DWait());
    }

    /**
     * New-game entry: cancelling the dialog in this mode exits the program.
     */
    public void setInit() {
        setInit(true, 0, new DWait());
    }

    /**
     * isStart is passed to StartUp.setStart and mode to StartUp.setInit. The modal dialog blocks
     * here until it closes, and only then are its fields read.
     */
    public void setInit(boolean isStart, int mode, DWait wait) {
        MIDIPlayer.playMidi("");

        StartUp startUp = new StartUp();
        startUp.setStart(isStart);
        startUp.setInit(mode);
        Dimension scSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Subtracting 280 and 200 centers a 560x400 area on the screen; the parm values below
        // center the 800x640 frame size that is applied to parentFrame after the dialog closes.
        startUp.setLocation(scSize.width / 2 - 280, scSize.height / 2 - 200);
        startUp.parmWidth = 800;
        startUp.parmHeight = 640;
        startUp.parmX = scSize.width / 2 - 400;
        startUp.parmY = scSize.height / 2 - 320;
        startUp.setModal(true);
        // The wait dialog is hidden first because the modal setVisible below does not return until
        // the startup dialog closes.
        wait.setVisible(false);
        startUp.setVisible(true);

        // status false means the dialog was cancelled; the code only returns when mode is non-zero
        // and isStart is false, and every other cancel ends the process.
        if (startUp.status == false) {
            if (startUp.mode == 0) {//kill process
                parentFrame.setVisible(false);
                System.exit(0);
            } else if (startUp.isStart() == false) {
                return;
            } else {
                parentFrame.setVisible(false);
                System.exit(0);
            }
        }

        int selectedYear = startUp.getSelectedYear();    //year

        // The checks below read startUp.mode as the dialog left it, which may differ from the mode
        // passed in; modes 0 and 10 build a new game, and any other mode loads the save named by
        // startUp.fileName.
        gameStatus = new GameStatus();

        //Set Saved Copy of ini File
        if (startUp.mode != 0 && startUp.mode != 10) {
            //set reloaded data from data file
            IOData.copyFile("save/" + startUp.fileName + "_b.dat", "ini/img_Bushou.dat");
            // A save consists of files with the suffixes _b, _c, _a and _log, copied over the
            // ini/img_ working files of the same kinds.
            IOData.copyFile("save/" + startUp.fileName + "_c.dat", "ini/img_Kuni.dat");
            IOData.copyFile("save/" + startUp.fileName + "_a.dat", "ini/img_Gun.dat");
            IOData.copyFile("save/" + startUp.fileName + "_log.dat", "ini/img_Log.dat");
            gameStatus.setMusicTitle(startUp.parmMusic);

            // An empty stored music title means the save had music off.
            if (startUp.parmMusic.length() > 0) {
                parentFrame.mnMusic.setSelected(true);
                gameStatus.setMusicOn(true);
            } else {
                parentFrame.mnMusic.setSelected(false);
                gameStatus.setMusicOn(false);
            }

        } else {
            //set img copy as data file
            IOData.copyFile(CONST01.FILE_BUSHOU + selectedYear + ".dat", "ini/img_Bushou.dat");
            // The scenario file name is the constant prefix plus the selected year plus .dat; a
            // new game starts a fresh log and turns music on.
            IOData.copyFile(CONST01.FILE_COUNTRY + selectedYear + ".dat", "ini/img_Kuni.dat");
            IOData.copyFile(CONST01.FILE_ARMY + selectedYear + ".dat", "ini/img_Gun.dat");

            IOData.initLog();
            parentFrame.mnMusic.setSelected(true);
            gameStatus.setMusicOn(true);
        }

        // Fallback title from the last digit of the year: digits 0 to 4 give the main theme, so
        // year 1563 (1563 % 10 = 3) picks tam-y14-main, while 1567 picks tam-y13-sub.
        if (gameStatus.getMusicTitle().length() <= 0) {
            //start musical choice.
            if (startUp.parmYear % 10 < 5) {
                gameStatus.setMusicTitle("tam-y14-main");
            } else {
                gameStatus.setMusicTitle("tam-y13-sub");
            }
        }

        if (gameStatus.isMusicOn()) {
            MIDIPlayer.playMidi(gameStatus.getMusicTitle());
        }

        gameStatus.setYear(startUp.parmYear);
        gameStatus.setSaved(true);

        bmp.setKuniName(IOData.readKuniNames());
        bmp.setInit(gameStatus);

        // Comment files are read after bmp.setInit, which supplies bmp.logicM; a read failure is
        // printed and startup goes on.
        try {
            if (startUp.mode != 0 && startUp.mode != 10) {
                IOData.readBushouComment(bmp.logicM, "save/" + startUp.fileName + "_com.xml");
            } else {
                IOData.readBushouComment(bmp.logicM, "ini/comment.xml");
                IOData.readBushouComment(bmp.logicM, "ini/comment_" + selectedYear + ".xml");
                // initComment runs only for new games, so the career header is appended once when
                // a scenario starts, not each time a save is loaded.
                this.initComment();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //Select Player Kun
        bmp.parmPlayer = bmp.logicM.getBushou(startUp.parmPlayer.ID);
        // The cast requires paneControle to carry a TitledBorder, otherwise a ClassCastException
        // ends startup here.
        javax.swing.border.TitledBorder tb = (javax.swing.border.TitledBorder) bmp.paneControle.getBorder();
        tb.setTitle(bmp.parmPlayer.name + bmp.parmPlayer.firstName);

        bmp.cmdPlayer.setText("自分の情報");

        //set initial douinHeiryoku
        if (startUp.mode == 0 || startUp.mode == 10) {
            // The starting strength is recorded only for new games; endGame measures the house's
            // growth against it.
            int douinHeiryoku = bmp.logicM.getDouinHeiryoku(bmp.parmPlayer.gun);
            bmp.parmPlayer.setInitDouin(douinHeiryoku);
        }

        parentFrame.setLocation(startUp.parmX, startUp.parmY);
        parentFrame.setSize(startUp.parmWidth, startUp.parmHeight);

        parentFrame.getMnSave().setEnabled(true);

        // Centers a 500x400 dialog over the frame: a frame at x 100 with width 800 gives dx = 100
        // + 300 / 2 = 250.
        int dx = parentFrame.getX() + (parentFrame.getWidth() - 500) / 2;
        int dy = parentFrame.getY() + (parentFrame.getHeight() - 400) / 2;
        bmp.dialogBushou1.setLocation(dx, dy);

        bmp.logicM.getdFight().setLocation(parentFrame.getX() + 10, parentFrame.getY() + 10);
        // parmSpeed is used directly as an index, so it must fall within the speed combo's items.
        bmp.logicM.getdFight().getCmbSpeed().setSelectedIndex(startUp.parmSpeed);

        cardLayout1.show(jPanel4, "paneMap");

        parentFrame.changeBean("strategy");
        // The year is started last, after bmp, the frame and the dialogs are all set up.
        bmp.startYear();

    }

    /**
     * Appends a career header to every bushou's comment, plus a vassal line naming the lord when
     * joushi has a non-zero ID, since ID 0 marks no lord.
     */
    public void initComment() {
        //set initial comment of Game
        for (int i = 0; i < bmp.getLogicM().getAllBushouVector().size(); i++) {
            Bushou bushou = (Bushou) bmp.getLogicM().getAllBushouVector().elementAt(i);

            bushou.setComment(bushou.getComment() + "\n\n（このゲームにおける経歴）\n");

            if (bushou.joushi.ID != 0) {
                bushou.setComment(bushou.getComment() + bushou.joushi.name + "家家臣。\n");
            }
        }

    }

    /**
     * Ends a year without a winner: occupations become ownership first, then every country runs
     * its policy step, then fallen houses are handled, and the results go to a modal report and
     * the log.
     */
    public void hikiwake() {
        bmp.parmLogString = "";
        String strPart = "勝負はつかなかった。\n\n";

        //占領中の国は占領軍の領地にする
        for (int i = 0; i < bmp.getLogicM().getAllKuniVector().size(); i++) {
            Kuni kuni = (Kuni) bmp.getLogicM().getAllKuniVector().elementAt(i);
            if (kuni.senryouGun.ID != 0) {
                //旧領主
                Bushou exRyoushu = kuni.gun.daimyou;

                // Both the owning army and the lord are switched to the occupier, so later passes
                // see the occupier as owner.
                kuni.gun = kuni.senryouGun;
                kuni.ryoushu = kuni.senryouGun.daimyou;

                strPart += kuni.name + "は" + kuni.senryouGun.name + "が占領している。\n";
            }
        }

        //国ごとの方針処理
        for (int i = 0; i < bmp.getLogicM().getAllKuniVector().size(); i++) {
            Kuni kuni = (Kuni) bmp.getLogicM().getAllKuniVector().elementAt(i);
            String strLog = bmp.getLogicM().doHoushu(kuni, bmp.parmPlayer);//Auto Hou Syu
            bmp.parmLogString += strLog;
        }

        bmp.parmLogString += "\n";

        //滅亡
        for (int i = bmp.getLogicM().getAllGunVector().size() - 1; i >= 0; i--) {
            Gun gun = (Gun) bmp.getLogicM().getAllGunVector().elementAt(i);

            String strLog = bmp.getLogicM().metsubou(gun);//Auto Metsubou
            bmp.parmLogString += strLog;
        }


        //Create Report Result
        DReport dReport = new DReport(parentFrame, "天下分け目の決戦", true);
        Vector vtResult = new Vector();
        vtResult.addElement(strPart);
        vtResult.addElement(bmp.parmLogString);
        IOData.upDateLog(strPart);
        IOData.upDateLog(bmp.parmLogString);

        dReport.setBounds(parentFrame.getX() + (parentFrame.getWidth() - 400) / 2, parentFrame.getY() + (parentFrame.getHeight() - 600) / 2, 400, 600);
        dReport.setReport(vtResult);
        // The report is modal, so the year does not advance until it is closed.
        dReport.setVisible(true);

        gameStatus.setYear(gameStatus.getYear() + 1);
        resetBeanMap();

        if (gameStatus.getYear() > CONST01.MAX_YEAR) {
            endGame();
        }
    }

    //年替わりの画面リセット
    void resetBeanMap() {
        bmp.getGameStatus().setMode(0);
        bmp.resetKuniHoushin();
        bmp.resetBushouAction();
        bmp.resetCmdEnable();  //状態変更ボタン
        bmp.resetKamonHyouji();
        bmp.dspJikoku();
        bmp.dspYear.setText(String.valueOf(gameStatus.getYear()) + "年");
        bmp.dspFace();
        parentFrame.getMnSave().setEnabled(true);
    }

    //  戦争後の処理
    public void endWar(int ryouchi) {
        // The war report is shown modally before the year changes.
        sengoShori(ryouchi);

        gameStatus.setYear(gameStatus.getYear() + 1);
        resetBeanMap();

        if (gameStatus.getYear() > CONST01.MAX_YEAR) {
            endGame();
        }

        // resetMusic runs even when endGame has already restarted the game through setInit.
        bmp.resetMusic();
    }

    //  戦争の経過
    void sengoShori(int ryouchi) {
        // The report holds the war text from logicM followed by whatever bmp.parmLogString holds
        // after that call.
        String strLog = bmp.getLogicM().sengoShori(ryouchi, bmp);

        DReport dReport = new DReport(parentFrame, "天下分け目の決戦", true);
        Vector vtResult = new Vector();
        vtResult.addElement(strLog);
        vtResult.addElement(bmp.parmLogString);
        IOData.upDateLog(strLog);
        IOData.upDateLog(bmp.parmLogString);

        dReport.setBounds(parentFrame.getX() + (parentFrame.getWidth() - 600) / 2, parentFrame.getY() + (parentFrame.getHeight() - 480) / 2, 600, 480);
        dReport.setReport(vtResult);
        dReport.setVisible(true);

    }

    /**
     * Score = strength + ishin + sinrai of the player's house, taken in full for the daimyou and
     * scaled by level percent otherwise: 120 + 50 + 30 = 200 at level 60 gives 200 * 60 / 100 =
     * 120. A ronin scores 0.
     */
    public void endGame() {
        parentFrame.changeBean("strategy");

        String strDisp = "";

        int iPoint = 0;
        int douinHeiryoku = 0;

        Gun gun = bmp.parmPlayer.gun;
        //主家のポイント
        if (gun.ID != 0) {
            douinHeiryoku = bmp.logicM.getDouinHeiryoku(gun);
            iPoint += douinHeiryoku;
            // The strength is shown with "00" appended, so a value of 120 reads as 12000.
            strDisp += "主家の動員兵力" + douinHeiryoku + "00\n";

            iPoint += gun.ishin;
            strDisp += "主家の威信" + gun.ishin + "\n";

            iPoint += gun.sinrai;
            strDisp += "主家の信頼" + gun.sinrai + "\n";

            if ((bmp.parmPlayer.ID == gun.daimyou.ID)) {
                strDisp += "大名である（ポイント100％）\n";
            } else {
                iPoint = iPoint * bmp.parmPlayer.level / 100;

                strDisp += "大名ではない（主家における地位～ポイント" + bmp.parmPlayer.level + "％）\n";
            }
        } else {
            strDisp += "浪人である。（暫定地位" + bmp.parmPlayer.level + "）";
        }

        strDisp += "最終ポイント" + iPoint + "\n";

        //ランキングの表示
        int ranking = getRanking(iPoint);
        strDisp += "ランキング　" + ranking + "位（全" + bmp.getLogicM().getBornedBushouVector().size() + "武将中）\n\n";

        if (gun.ID != 0) {
            // This compares against the strength recorded when the player entered this house.
            // A fall is printed as the amount it fell by.
            int douinSa = douinHeiryoku - bmp.parmPlayer.getInitDouin();
            if (douinSa >= 0) {
                strDisp += "自分がこの家に仕えてから、主家の動員兵力は" + douinSa + "00増えている。\n\n";
            } else {
                strDisp += "自分がこの家に仕えてから、主家の動員兵力は" + -douinSa + "00落ちている。\n\n";
            }
        }

        strDisp += "ライバルのポイント\n";
        strDisp += strRivalPoint();

        strDisp += "\n\nお疲れ様でした。\n\n　　Screw Ball";

        DReport dReport = new DReport(parentFrame, "最終ポイント計算", true);

        Vector vtResult = new Vector();
        vtResult.addElement(strDisp);
        dReport.setBounds(parentFrame.getX() + (parentFrame.getWidth() - 600) / 2, parentFrame.getY() + (parentFrame.getHeight() - 480) / 2, 600, 480);
        dReport.setReport(vtResult);
        dReport.setVisible(true);

        // Restarts with the new-game dialog, so cancelling it exits the program.
        setInit(true, 0, new DWait());
    }

    //ライバルの得点
    String strRivalPoint() {
        String strDisp = "";
        for (int i = 0; i < bmp.getLogicM().getAllBushouVector().size(); i++) {
            Bushou bushou = (Bushou) bmp.getLogicM().getAllBushouVector().elementAt(i);
            if (bushou.isRival == false) {
                continue;
            }

            int bPoint = getRivalPoint(bushou);
            String addStr = bushou.name + bushou.firstName + " " + bPoint + "\n";
            strDisp += addStr;
        }

        return strDisp;
    }

    //自分の順位を求める
    int getRanking(int iPoint) {
        int iVal = 1;
        for (int i = 0; i < bmp.getLogicM().getAllBushouVector().size(); i++) {
            Bushou bushou = (Bushou) bmp.getLogicM().getAllBushouVector().elementAt(i);
            int bPoint = getRivalPoint(bushou);

            if (bPoint > iPoint) {
                iVal++;
            }
        }

        return iVal;
    }

    //武将のポイント（主家の兵力・威信・信頼、大名以外は地位で割合）
    int getRivalPoint(Bushou bushou) {
        int bPoint = 0;
        Gun bGun = bushou.gun;
        if (bGun.ID != 0) {
            bPoint += bmp.logicM.getDouinHeiryoku(bGun);
            bPoint += bGun.ishin;
            bPoint += bGun.sinrai;

            //主家におけるレベル
            if ((bushou.ID != bGun.daimyou.ID)) {
                bPoint = bPoint * bushou.level / 100;
            }
        }

        return bPoint;

    }

}
