/*
 * Builds the game's main window: a menu bar whose items call handler methods, and a content pane
 * whose card layout switches between a strategy view, a character table and a battle view. The
 * three views get this frame through setParam. Menu handlers and views change cards through
 * changeBean and backBean, which share the backBeanName field. Handlers read game state through
 * the strategy view's bs.bmp objects, fill the table view with a mode code and a dsp call, then
 * show its card. Saving writes through IOData and sets the game status's saved flag, which
 * quitting reads before it decides whether to prompt.
 */
package ui;

import common.CONST01;
import common.Gun;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import util.IOData;
import util.MIDIPlayer;

/**
 * The card names 'strategy', 'chartable' and 'kessen' are registered in jbInit and are the only
 * names passed to the card layout by the code here.
 */
public class FrameMain extends JFrame {
    JPanel contentPane;
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Card layout for contentPane; every view switch goes through layout.show with one of the
     * names registered in jbInit.
     */
    CardLayout layout = new CardLayout();
    BeanStrategy bs;
    TableChar tc;
    private BeanKessen bKessen;
    /**
     * Name of the card backBean returns to. It is set to 'strategy' in jbInit and updated by both
     * changeBean overloads, but the one-argument form never sets it to 'chartable', so leaving the
     * table returns to the view opened before it.
     */
    String backBeanName = "";

    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenu1 = new JMenu();
    JMenu jMenu2 = new JMenu();
    JMenuItem mnStart = new JMenuItem();
    JMenuItem mnLoad = new JMenuItem();
    private JMenuItem mnSave = new JMenuItem();
    JMenuItem mnQuit = new JMenuItem();
    JMenu jMenu3 = new JMenu();
    JMenuItem mnBushouKuni = new JMenuItem();
    JMenuItem mnBushouSei = new JMenuItem();
    JMenuItem mnBushouZen = new JMenuItem();
    JMenu mnSystem = new JMenu();
    JCheckBoxMenuItem mnStatusView = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mnMusic = new JCheckBoxMenuItem();
    /**
     * Built as a check-box item but held as a JMenuItem; jbInit selects it and hides it.
     */
    JMenuItem mnCG = new JCheckBoxMenuItem();
    JMenu jMenu5 = new JMenu();
    JMenuItem mnDaimyou = new JMenuItem();
    JMenuItem mnKuniZen = new JMenuItem();
    JMenuItem mnKuniDai = new JMenuItem();
    JMenu jMenu4 = new JMenu();
    JMenuItem mnVer = new JMenuItem();
    JMenuItem mnManual = new JMenuItem();
    JMenu jMenu6 = new JMenu();
    JMenuItem mnLog10 = new JMenuItem();
    JMenuItem mnLog1 = new JMenuItem();
    JMenuItem mnLogAll = new JMenuItem();
    
    /**
	 * @return mnMusic
	 */
	public JCheckBoxMenuItem getMnMusic() {

		return this.mnMusic;
	}

    /**Construct the frame*/
    public FrameMain() {

        //イベントを使用可能にする
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        // Any exception while building the views or the menus is only printed, so the frame can
        // still be shown with parts missing.
        try {
            bs = new BeanStrategy();
            tc = new TableChar();
            setbKessen(new BeanKessen());
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(layout);
        this.setSize(new Dimension(800, 640));
        this.setResizable(true);
        this.setTitle("兵法戦国史 ～夢幻の如く～");
        jMenu1.setText("情報");
        jMenu2.setText("ファイル");
        mnStart.setText("開始");
        mnStart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnStart_actionPerformed(e);
            }
        });
        mnLoad.setText("読込");
        mnLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnLoad_actionPerformed(e);
            }
        });
        getMnSave().setText("保存");
        getMnSave().addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnSave_actionPerformed(e);
            }
        });
        mnQuit.setText("終了");
        mnQuit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnQuit_actionPerformed(e);
            }
        });
        jMenu3.setText("武将一覧");
        mnBushouZen.setText("全国");
        mnBushouZen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnBushouZen_actionPerformed(e);
            }
        });
        mnBushouKuni.setText("国別");
        mnBushouKuni.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnBushouKuni_actionPerformed(e);
            }
        });
        mnBushouSei.setText("大名別");
        mnBushouSei.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnBushouSei_actionPerformed(e);
            }
        });
        mnSystem.setText("音楽");
        mnStatusView.setText("Status");
        mnStatusView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnStatusView_actionPerformed(e);
            }
        });
        mnMusic.setText("BGM");
        // BGM starts ticked; mnSave reads this state to decide whether a music title is saved, and
        // mnMusic_actionPerformed starts or stops playback from it.
        mnMusic.setSelected(true);
        mnMusic.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnMusic_actionPerformed(e);
            }
        });
        mnCG.setSelected(true);
        mnCG.setVisible(false);
        mnCG.setText("CG");
        mnCG.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnCG_actionPerformed(e);
            }
        });
        jMenu5.setText("国一覧");
        mnDaimyou.setText("大名一覧");
        mnDaimyou.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnDaimyou_actionPerformed(e);
            }
        });
        mnKuniZen.setText("全国");
        mnKuniZen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnKuniZen_actionPerformed(e);
            }
        });
        mnKuniDai.setText("大名別");
        mnKuniDai.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnKuniDai_actionPerformed(e);
            }
        });
        jMenu4.setText("ヘルプ");
        mnVer.setText("バージョン情報");
        mnVer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnVer_actionPerformed(e);
            }
        });
        mnManual.setText("オンラインマニュアル");
        mnManual.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnManual_actionPerformed(e);
            }
        });
        jMenu6.setText("過去ログ");
        mnLog1.setText("１年");
        mnLog1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnLog1_actionPerformed(e);
            }
        });
        mnLog10.setText("１０年");
        mnLog10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnLog10_actionPerformed(e);
            }
        });
        mnLogAll.setText("全て");
        mnLogAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnLogAll_actionPerformed(e);
            }
        });
        // Each view is registered under the card name that changeBean and backBean use; 'strategy'
        // is shown first and recorded as the return card.
        contentPane.add(bs, "strategy");
        contentPane.add(tc, "chartable");
        contentPane.add(getbKessen(), "kessen");
        layout.show(contentPane, "strategy");
        backBeanName = "strategy";

        // Bean間の接続
        bs.setParam(this);
        getbKessen().setParam(this);
        tc.setParam(this);

        // The bar runs file, information, music, help, and the file menu lists save, load, start
        // and quit in that order.
        jMenuBar1.add(jMenu2);
        jMenuBar1.add(jMenu1);
        jMenuBar1.add(mnSystem);
        jMenuBar1.add(jMenu4);
        jMenu2.add(getMnSave());
        jMenu2.add(mnLoad);
        jMenu2.add(mnStart);
        jMenu2.add(mnQuit);
        jMenu1.add(jMenu3);
        jMenu1.add(jMenu5);
        jMenu1.add(mnDaimyou);
        jMenu1.addSeparator();
        jMenu1.add(jMenu6);
        jMenu3.add(mnBushouSei);
        jMenu3.add(mnBushouKuni);
        jMenu3.add(mnBushouZen);
        this.setJMenuBar(jMenuBar1);
        mnSystem.add(mnMusic);
        mnSystem.add(mnCG);
        jMenu5.add(mnKuniDai);
        jMenu5.add(mnKuniZen);
        jMenu4.add(mnVer);
        jMenu4.add(mnManual);
        jMenu6.add(mnLog1);
        jMenu6.add(mnLog10);
        jMenu6.add(mnLogAll);
        mnStatusView.setSelected(true);
    }

    public void setWait(DWait wait) {
    }

    /**
     * Runs the strategy view's setInit with true, 0 and the caller's wait dialog, where the start
     * menu passes false, 10 and a new DWait.
     */
    public void setInit(DWait wait) {
        bs.setInit(true, 0, wait);
    }

    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        // The superclass call comes first so that registered window listeners still get the event.
        // Closing then ends the process at once, without the save prompt the quit menu shows.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }

    /**
     * Shows the recorded return card, e.g. after changeBean("kessen") and then
     * changeBean("chartable"), this shows 'kessen' again.
     */
    public void backBean() {
        layout.show(contentPane, backBeanName);
    }

    public void changeBean(String backBeanName) {
        layout.show(contentPane, backBeanName);
        // Every name except 'chartable' becomes the return card; 'main' takes the same path as any
        // other name.
        if (backBeanName.equals("main")) {
            this.backBeanName = backBeanName;
        } else if (backBeanName.equals("chartable")) {
        } else {
            this.backBeanName = backBeanName;
        }
    }

    public void changeBean(String beanName, String backBeanName) {
        // Opening the table records the caller's return card; any other card records itself, so
        // backBean then stays on it.
        if (beanName.equals("chartable")) {
            this.backBeanName = backBeanName;
        } else {
            this.backBeanName = beanName;
        }
        layout.show(contentPane, beanName);
    }

    // 終了
    void mnQuit_actionPerformed(ActionEvent e) {
        // An unsaved game offers save, quit or cancel; a saved one only asks for confirmation.
        if (!bs.getGameStatus().isSaved()) {
            String[] obj = new String[3];
            obj[0] = "セーブ";
            obj[1] = "終了";
            obj[2] = "取消";
            int option = JOptionPane.showOptionDialog(this, "終了前にセーブしますか？",
                                                      "兵法戦国史",
                                                      JOptionPane.YES_NO_CANCEL_OPTION,
                                                      JOptionPane.QUESTION_MESSAGE,
                                                      null,
                                                      obj,
                                                      obj[2]);
            // showOptionDialog returns the index of the chosen button, so 0 is save, 1 is quit and
            // 2 is cancel; closing the dialog gives CLOSED_OPTION and is treated as cancel.
            if (option == 2 || option == JOptionPane.CLOSED_OPTION) {
                //キャンセル
                return;
            } else if (option == 0) {
                // セーブ
                mnSave_actionPerformed(null);
                // Exit happens only when the save went through; if the save dialog was dismissed,
                // the flag stays false and the game keeps running.
                if (bs.getGameStatus().isSaved()) {
                    // 終了
                    this.setVisible(false);
                    System.exit(0);
                }
            } else {
                // 終了
                this.setVisible(false);
                System.exit(0);
            }
        } else {
            if (JOptionPane.showConfirmDialog(this, "ゲームを終了しますか？",
                                              "兵法戦国史",
                                              JOptionPane.OK_CANCEL_OPTION) ==
                JOptionPane.OK_OPTION) {
                // 終了
                this.setVisible(false);
                System.exit(0);
            }
        }
    }

    // セーブ
    void mnSave_actionPerformed(ActionEvent e) {

                // When the game status mode is above 0, a notice is shown first; the save then
                // goes on the same way.
                if (bs.bmp.getGameStatus().getMode() > 0) {
                  	JOptionPane.showMessageDialog(this,
                                            "大戦勃発直前の状態でセーブされます",
                                            "セーブ", JOptionPane.INFORMATION_MESSAGE);
                }

                // The dialog is centred on this frame, assuming a dialog of about 240 by 440.
                int x = getX() + (getWidth() - 240) / 2;
                // With the default 800 by 640 frame at (0, 0), the dialog goes to (280, 100).
                int y = getY() + (getHeight() - 440) / 2;
                StartUp saveDlg = new StartUp();
                saveDlg.setLocation(x, y);
                saveDlg.setInit(2);
                saveDlg.setVisible(true);

                // status is read as soon as setVisible returns; nothing is written unless it is
                // true, so the saved flag is then left as it was.
                if (saveDlg.status) {
                    // The music title stays empty when BGM is off.
                    String musicTitle = "";
                    if (this.mnMusic.isSelected()){
					//	選択時のみ
                    musicTitle = bs.bmp.getGameStatus().getMusicTitle();
					}

                    String playerName = bs.bmp.parmPlayer.name + bs.bmp.parmPlayer.
                                        firstName;

                    // Score and BGM status are fixed values written with every save; gZoom is the
                    // selected index of the battle dialog's speed combo box.
                    int score=1600;
                    int bgmStatus=1;	//固定値
                    int gZoom = bs.bmp.logicM.getdFight().getCmbSpeed().getSelectedIndex();
                    // The file list entry records the player's name, ID and year together with the
                    // window size and position, and the same fileName keys every file written
                    // below.
                    IOData.updateFileList(saveDlg.fileName, playerName,
	                                      bs.bmp.parmPlayer.ID,
	                                      bs.getGameStatus().getYear(), bgmStatus, getWidth(),
	                                      getHeight(), musicTitle, score, getX(), getY(), gZoom);
	                IOData.saveBushou(saveDlg.fileName,
	                                  bs.bmp.getLogicM().
	                                  getAllBushouVector());
	                IOData.saveCountry(saveDlg.fileName,
	                                   bs.bmp.getLogicM().getAllKuniVector());
	                IOData.saveArmy(saveDlg.fileName,
	                                bs.bmp.getLogicM().getAllGunVector());
					IOData.saveCommentXML(saveDlg.fileName,
										  bs.bmp.getLogicM().getAllBushouVector());
	                //ログファイルコピー
	                IOData.copyFile("ini/img_Log.dat",	"save/"+saveDlg.fileName+"_log.dat" );
					// The saved flag is set only after all the writes and the log copy have been
					// called; mnQuit reads it to decide whether to prompt and whether to exit.
					bs.getGameStatus().setSaved(true);
                }
    }

    // ゲーム開始
    void mnStart_actionPerformed(ActionEvent e) {
      bs.setInit(false, 10, new DWait());
    }

    // ロード
    void mnLoad_actionPerformed(ActionEvent e) {
        bs.loadStart();
    }

    // 武将一覧(大名別)
    void mnBushouSei_actionPerformed(ActionEvent e) {
      // Each table handler sets the table's mode code, fills the table, then shows the 'chartable'
      // card, which leaves backBeanName on the view that was showing.
      tc.setInit(2);
      tc.dspBushou("",bs.bmp.parmPlayer.gun);
      changeBean("chartable");
    }

 	// 武将一覧(国別)
    void mnBushouKuni_actionPerformed(ActionEvent e) {
      tc.setInit(1);
      tc.dspBushou();
      changeBean("chartable");
    }

    void mnStatusView_actionPerformed(ActionEvent e) {
      if (mnStatusView.isSelected()) {
      }
    }

    // 武将一覧(全国)
    void mnBushouZen_actionPerformed(ActionEvent e) {
      tc.setInit(0);
      tc.dspBushou();
      changeBean("chartable");
    }

 	// 音楽ＯＮ時の設定
    void mnMusic_actionPerformed(ActionEvent e) {
      // Ticking replays the game's current music title, and unticking passes an empty title to
      // stop playback; the game status music flag follows the check box either way.
      if (mnMusic.isSelected()) {
		  // 再生開始
		  MIDIPlayer.playMidi(bs.getGameStatus().getMusicTitle());
		  bs.getGameStatus().setMusicOn(true);
      } else {
        // 再生停止
        MIDIPlayer.playMidi("");
        bs.getGameStatus().setMusicOn(false);
      }
    }

    // CG表示
    void mnCG_actionPerformed(ActionEvent e) {

    }

    // 国別表示(大名別)
    void mnKuniDai_actionPerformed(ActionEvent e) {
      tc.setInit(11);
      // A player Gun ID of 0 falls back to the first Gun in the full vector; elementAt(0) throws
      // if that vector is empty.
      if (bs.bmp.parmPlayer.gun.ID == 0) {
        Gun gun = (Gun) bs.bmp.logicM.getAllGunVector().elementAt(0);
        tc.dspKuni(gun);
      } else {
        tc.dspKuni(bs.bmp.parmPlayer.gun);
      }
      changeBean("chartable");
    }

    // 国別表示(全国)
    void mnKuniZen_actionPerformed(ActionEvent e) {
      tc.setInit(10);
      tc.dspKuni();
      changeBean("chartable");
    }

    // 大名一覧
    void mnDaimyou_actionPerformed(ActionEvent e) {
      tc.setInit(20);
      tc.dspDaimyou();
      changeBean("chartable");
    }

    // バージョン情報
    void mnVer_actionPerformed(ActionEvent e) {
      JOptionPane.showMessageDialog(this, "兵法戦国史\n"+"～夢幻の如く～\n" +
                                    "ver.1.13", "バージョン情報",
                                    JOptionPane.INFORMATION_MESSAGE);
    }

    // オンラインマニアル
    void mnManual_actionPerformed(ActionEvent event) {
      // Runs a fixed browser executable with the manual address as its argument. If the launch
      // throws IOException, a text dialog shows a message together with the same address so the
      // user can open it by hand.
      String sCmd[] = {
          "C:/Program Files/Internet Explorer/iexplore.exe",
          "http://manual.example/game/yumemabo/manual.htm"};
      try {
        Runtime.getRuntime().exec(sCmd);
      } catch (IOException e) {
        e.printStackTrace();
        UIUtility.showTextAreaDialog(
            this, "Internet Exploler\u304c\u898b\u3064\u304b\u308a\u307e\u305b"
            + "\u3093\u3002\n\u304a\u4f7f\u3044\u306e\u30d6\u30e9\u30a6\u30b6"
            + "\u3092\u7acb\u3061\u4e0a\u3052\u3066\u4ee5\u4e0b\u306e\u30a2\u30c9"
            + "\u30ec\u30b9\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002",
            "http://manual.example/game/yumemabo/manual.htm");
      }
    }

    // 過去ログ
    void mnLog_actionPerformed(ActionEvent e) {
    }
    // 過去ログ
    void mnLog1_actionPerformed(ActionEvent e) {
		// One-year window: a current year of 100 asks readLogVector for 99 to 100.
		int start = bs.getGameStatus().getYear() - 1;
		int end = bs.getGameStatus().getYear();
		Vector vReport = IOData.readLogVector(start, end);
		// An empty result shows a notice instead of the report dialog.
		if (vReport.size() > 0){
	      	// The dialog sits 20 pixels up and left of the frame but never closer than 10 to the
	      	// screen edge, e.g. a frame at (15, 200) gives (10, 180).
	      	int x=Math.max(getX()  -20,10);
	      	int y=Math.max(getY()  -20,10);

   			DReport rReport = new DReport(this,"過去の記録",true);
   			rReport.setLocation( x , y );
   			rReport.setSize(600,480);
   			// The report opens at its last entry, index size - 1.
   			rReport.setReport( vReport, vReport.size()-1);
   			rReport.setVisible(true);
		} else {
		  	JOptionPane.showMessageDialog(this,
										"現在過去ログはありません",
										"過去の記録", JOptionPane.INFORMATION_MESSAGE);
		}
    }
    // 過去ログ
    void mnLog10_actionPerformed(ActionEvent e) {
		// Same steps as the one-year log but ten years back, e.g. year 100 gives 90 to 100.
		int start = bs.getGameStatus().getYear() - 10;
		int end = bs.getGameStatus().getYear();
		Vector vReport = IOData.readLogVector(start, end);
		if (vReport.size() > 0){
	      	int x=Math.max(getX()  -20,10);
	      	int y=Math.max(getY()  -20,10);

   			DReport rReport = new DReport(this,"過去の記録",true);
   			rReport.setLocation( x , y );
   			rReport.setSize(600,480);
   			rReport.setReport( vReport, vReport.size()-1);
   			rReport.setVisible(true);
		} else {
		  	JOptionPane.showMessageDialog(this,
										"現在過去ログはありません",
										"過去の記録", JOptionPane.INFORMATION_MESSAGE);
		}
    }
    // 過去ログ
    void mnLogAll_actionPerformed(ActionEvent e) {
		// Starts from the constant default start year, the widest range of the three log items.
		int start = CONST01.START_YEAR_DEFAULT;
		int end = bs.getGameStatus().getYear();
		Vector vReport = IOData.readLogVector(start, end);
		if (vReport.size() > 0){
	      	int x=Math.max(getX()  -20,10);
	      	int y=Math.max(getY()  -20,10);

   			DReport rReport = new DReport(this,"過去の記録",true);
   			rReport.setLocation( x , y );
   			rReport.setSize(600,480);
   			rReport.setReport( vReport, vReport.size()-1);
   			rReport.setVisible(true);
		} else {
		  	JOptionPane.showMessageDialog(this,
										"現在過去ログはありません",
										"過去の記録", JOptionPane.INFORMATION_MESSAGE);
		}
    }

	public void setMnSave(JMenuItem mnSave) {
		this.mnSave = mnSave;
	}

	public JMenuItem getMnSave() {
		return mnSave;
	}

	/**
	 * @param bKessen BeanKessen を設定
	 */
	public void setbKessen(BeanKessen bKessen) {
		this.bKessen = bKessen;
	}

	/**
	 * @return BeanKessen を戻す。
	 */
	public BeanKessen getbKessen() {
		return bKessen;
	}
}
