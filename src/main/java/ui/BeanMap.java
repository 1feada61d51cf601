/*
 * Runs the strategy-map screen: a null-layout Swing panel that lays 51 clickable Kuni labels and a
 * control box over a map image, and keeps the per-year state that MainLogic works on. setParent or
 * setParam must run first so that logicM exists. setInit then loads Bushou, Kuni and Gun data
 * through IOData and links them. Each year startYear draws Kuni targets and Bushou plans at
 * random, then startFace refreshes labels, list and buttons. Clicks meet in kuni_Clicked, which
 * picks a dialog by gameStatus mode and phase; buttons pass the player's choice to logicM.runYear
 * or its sibling steps.
 */
package ui;

import common.Bushou;
import common.CONST01;
import common.CodeConvert;
import common.FUNCTIONS;
import common.GameStatus;
import common.Gun;
import common.Kuni;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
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
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import logic.MainLogic;
import logic.SimpleLogic;

import util.IOData;
import util.MIDIPlayer;

/**
 * Label lblKuni[i] stands for the Kuni at index i of logicM.getAllKuniVector() on click and hover,
 * and for the Kuni with ID i + 1 in resetKamonHyouji and showArrow, so the loaded Kuni vector is
 * expected to be ordered by ID starting at 1.
 */
public class BeanMap extends JPanel {
    final Color lightPink = new Color(240, 220, 220);
    /**
     * One shared Kuni dialog reused for every click; each show call sets its mode, size, modality
     * and data again before making it visible.
     */
    DKuni dKuni = new DKuni();
    DGaikou dgaikou = new DGaikou();
    DialogBushou1 dialogBushou1 = new DialogBushou1();

    BeanStrategy parent;
    GameStatus gameStatus;

    /**
     * Kept in the same order as the names put into listKuni; listKuni_mouseClicked reads it by the
     * list's selected index and checkNeedAction looks only at its first entry. dspJikoku and
     * resetBushouGaikou replace it.
     */
    Vector listVector = new Vector(); //行動可能な国
    /**
     * Cleared to no action and a Kuni with ID 0 by resetBushouAction, resetBushouZenshou,
     * resetBushouGaikou and the no-action path of cmdNext_actionPerformed.
     */
    Bushou parmPlayer = new Bushou(); //パラメータプレイヤー
    /**
     * Passed unchanged into every runYear, runKengen and runZenshousen call made from this class.
     */
    Vector allLogVector = new Vector();
    String parmLogString = "";
    /**
     * The two leading Gun of a special year, filled by msgTaisen: index 0 is the strongest by
     * getMeishu and index 1 the strongest other. Both slots hold null until then, so
     * getGaikouVector, getJikokuVector in mode 1, kuni_Clicked in mode 1 and resetBushouGaikou may
     * run only after msgTaisen.
     */
    Gun[] parmMeishu = new Gun[2];
    JToggleButton parmSelectedButton = new JToggleButton("");
    JPanel paneControle = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    JLabel lblKoudouKanouKuni = new JLabel();
    JList listKuni = new JList();
    JScrollPane scrollKuni = new JScrollPane();
    /**
     * jbInit places and wires indexes 0 to 50; resetSelection and setKuniName still loop over any
     * of the 60 slots.
     */
    JLabel[] lblKuni = new JLabel[60];
    JLabel dspMsg = new JLabel();
    Border border1;
    TitledBorder titledBorder1;
    JButton cmdRounin = new JButton();
    JButton cmdPlayer = new JButton();
    JPanel paneKuniList = new JPanel();
    JPanel paneButton = new JPanel();
    JButton cmdNext = new JButton();
    JLabel dspYear = new JLabel();
    JLabel dspFace = new JLabel();
    /**
     * Extra text that checkNeedAction sets when the first listed Kuni already has houshin 1;
     * refreshControlMessage shows it in place of the default already-acted hint.
     */
    private String parmMessage = "";
    /**
     * Holds the Bushou, Kuni and Gun vectors that nearly every method here reads, so one of
     * setParent or setParam has to run before them.
     */
    MainLogic logicM;
    SimpleLogic logicS = new SimpleLogic();

    public BeanStrategy getParentBean() {
        return parent;
    }

    /**
     * Besides storing the parent, builds a new MainLogic from the parent's frame; unlike setParam
     * it does not take gameStatus from the parent.
     */
    public void setParent(BeanStrategy parent) {
        this.parent = parent;
        this.logicM = new MainLogic(parent.parentFrame);
    }

    public GameStatus getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(GameStatus gameStatus) {
        this.gameStatus = gameStatus;
    }

    public Bushou getParmPlayer() {
        return parmPlayer;
    }

    public String getParmLogString() {
        return parmLogString;
    }

    public void setParmLogString(String parmLogString) {
        this.parmLogString = parmLogString;
    }

    public Gun[] getParmMeishu() {
        return parmMeishu;
    }

    /**
     * Full 960 by 720 map image; it is added to the panel last so it sits underneath the labels
     * and the control box.
     */
    JLabel dspMap = new JLabel();
    DTactics dt = new DTactics();

    /**
     * Builds the whole component tree through jbInit; an exception there is printed and the panel
     * keeps whatever was built so far.
     */
    public BeanMap() {
        try {
            jbInit();
            logicS = new SimpleLogic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        // A modal player dialog makes setVisible block, so cmdPlayer_actionPerformed returns only
        // after the dialog is closed.
        dialogBushou1.setModal(true);
        for (int i = 0; i < 60; i++) {
            lblKuni[i] = new JLabel();
            lblKuni[i].setFont(new java.awt.Font("Dialog", 0, 14));
        }
        border1 = BorderFactory.createEtchedBorder(new Color(182, 217, 251), new Color(89, 106, 123));
        titledBorder1 = new TitledBorder(border1, "プレイヤー：");
        // Absolute positioning: every direct child needs explicit bounds, which is why each label,
        // the year text, the face text and the control box get a Rectangle.
        this.setLayout(null);
        paneControle.setBackground(Color.WHITE);
        paneControle.setBorder(titledBorder1);
        paneControle.setBounds(new Rectangle(120, 60, 300, 225));
        paneControle.setLayout(flowLayout2);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        lblKoudouKanouKuni.setText("行動可能な国");
        lblKoudouKanouKuni.setPreferredSize(new Dimension(100, 17));
        listKuni.setBackground(Color.lightGray);
        listKuni.setBorder(BorderFactory.createLoweredBevelBorder());
        // Releasing any key in the list acts like a click on the current selection.
        listKuni.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                listKuni_keyReleased(e);
            }
        });
        listKuni.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                listKuni_mouseEntered(e);
            }

            public void mouseClicked(MouseEvent e) {
                listKuni_mouseClicked(e);
            }
        });
        scrollKuni.setPreferredSize(new Dimension(80, 120));
        for (int i = 0; i < 60; i++) {
            lblKuni[i].setBackground(Color.lightGray);
            lblKuni[i].setBorder(BorderFactory.createLineBorder(Color.lightGray));
        }
        // Each label gets a fixed 34 or 32 pixel box at its map position and two handlers carrying
        // its index: hover highlights related Kuni, click opens a dialog for the Kuni at that
        // index.
        lblKuni[0].setBounds(new Rectangle(810, 105, 34, 32));
        lblKuni[0].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 0);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 0);
            }
        });
        lblKuni[1].setBounds(new Rectangle(786, 202, 34, 32));
        lblKuni[1].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 1);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 1);
            }
        });
        lblKuni[2].setBounds(new Rectangle(756, 242, 34, 32));
        lblKuni[2].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 2);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 2);
            }
        });
        lblKuni[3].setBounds(new Rectangle(740, 132, 34, 32));
        lblKuni[3].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 3);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 3);
            }
        });
        lblKuni[4].setBounds(new Rectangle(776, 322, 34, 32));
        lblKuni[4].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 4);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 4);
            }
        });
        lblKuni[5].setBounds(new Rectangle(670, 312, 34, 32));
        lblKuni[5].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 5);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 5);
            }
        });
        lblKuni[6].setBounds(new Rectangle(726, 302, 34, 32));
        lblKuni[6].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 6);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 6);
            }
        });
        lblKuni[7].setBounds(new Rectangle(766, 392, 34, 32));
        lblKuni[7].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 7);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 7);
            }
        });
        lblKuni[8].setBounds(new Rectangle(696, 342, 34, 32));
        lblKuni[8].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 8);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 8);
            }
        });
        lblKuni[9].setBounds(new Rectangle(696, 382, 34, 32));
        lblKuni[9].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 9);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 9);
            }
        });
        lblKuni[10].setBounds(new Rectangle(646, 232, 32, 32));
        lblKuni[10].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 10);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 10);
            }
        });
        lblKuni[11].setBounds(new Rectangle(570, 290, 34, 32));
        lblKuni[11].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 11);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 11);
            }
        });
        lblKuni[12].setBounds(new Rectangle(510, 300, 34, 32));
        lblKuni[12].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 12);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 12);
            }
        });
        lblKuni[13].setBounds(new Rectangle(496, 342, 34, 32));
        lblKuni[13].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 13);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 13);
            }
        });
        lblKuni[14].setBounds(new Rectangle(646, 362, 34, 32));
        lblKuni[14].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 14);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 14);
            }
        });
        lblKuni[15].setBounds(new Rectangle(610, 332, 32, 32));
        lblKuni[15].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 15);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 15);
            }
        });
        lblKuni[16].setBounds(new Rectangle(666, 422, 34, 32));
        lblKuni[16].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 16);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 16);
            }
        });
        lblKuni[17].setBounds(new Rectangle(610, 410, 34, 32));
        lblKuni[17].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 17);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 17);
            }
        });
        lblKuni[18].setBounds(new Rectangle(576, 432, 32, 32));
        lblKuni[18].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 18);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 18);
            }
        });
        lblKuni[19].setBounds(new Rectangle(550, 402, 34, 32));
        lblKuni[19].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 19);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 19);
            }
        });
        lblKuni[20].setBounds(new Rectangle(550, 362, 34, 32));
        lblKuni[20].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 20);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 20);
            }
        });
        lblKuni[21].setBounds(new Rectangle(496, 380, 34, 32));
        lblKuni[21].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 21);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 21);
            }
        });
        lblKuni[22].setBounds(new Rectangle(496, 422, 34, 32));
        lblKuni[22].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 22);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 22);
            }
        });
        lblKuni[23].setBounds(new Rectangle(470, 410, 34, 32));
        lblKuni[23].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 23);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 23);
            }
        });
        lblKuni[24].setBounds(new Rectangle(516, 452, 34, 32));
        lblKuni[24].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 24);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 24);
            }
        });
        lblKuni[25].setBounds(new Rectangle(466, 462, 34, 32));
        lblKuni[25].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 25);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 25);
            }
        });
        lblKuni[26].setBounds(new Rectangle(436, 492, 34, 32));
        lblKuni[26].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 26);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 26);
            }
        });
        lblKuni[27].setBounds(new Rectangle(430, 422, 34, 32));
        lblKuni[27].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 27);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 27);
            }
        });
        lblKuni[28].setBounds(new Rectangle(416, 452, 34, 32));
        lblKuni[28].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 28);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 28);
            }
        });
        lblKuni[29].setBounds(new Rectangle(440, 390, 34, 32));
        lblKuni[29].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 29);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 29);
            }
        });
        lblKuni[30].setBounds(new Rectangle(430, 360, 34, 32));
        lblKuni[30].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 30);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 30);
            }
        });
        lblKuni[31].setBounds(new Rectangle(390, 352, 34, 32));
        lblKuni[31].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 31);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 31);
            }
        });
        lblKuni[32].setBounds(new Rectangle(380, 410, 34, 32));
        lblKuni[32].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 32);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 32);
            }
        });
        lblKuni[33].setBounds(new Rectangle(330, 370, 34, 32));
        lblKuni[33].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 33);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 33);
            }
        });
        lblKuni[34].setBounds(new Rectangle(326, 412, 34, 32));
        lblKuni[34].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 34);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 34);
            }
        });
        lblKuni[35].setBounds(new Rectangle(206, 392, 34, 32));
        lblKuni[35].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 35);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 35);
            }
        });
        lblKuni[36].setBounds(new Rectangle(256, 432, 32, 32));
        lblKuni[36].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 36);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 36);
            }
        });
        lblKuni[37].setBounds(new Rectangle(136, 442, 34, 32));
        lblKuni[37].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 37);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 37);
            }
        });
        lblKuni[38].setBounds(new Rectangle(336, 452, 34, 32));
        lblKuni[38].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 38);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 38);
            }
        });
        lblKuni[39].setBounds(new Rectangle(346, 492, 34, 32));
        lblKuni[39].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 39);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 39);
            }
        });
        lblKuni[40].setBounds(new Rectangle(236, 482, 34, 32));
        lblKuni[40].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 40);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 40);
            }
        });
        lblKuni[41].setBounds(new Rectangle(296, 500, 34, 32));
        lblKuni[41].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 41);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 41);
            }
        });
        lblKuni[42].setBounds(new Rectangle(136, 472, 34, 32));
        lblKuni[42].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 42);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 42);
            }
        });
        lblKuni[43].setBounds(new Rectangle(146, 522, 34, 32));
        lblKuni[43].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 43);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 43);
            }
        });
        lblKuni[44].setBounds(new Rectangle(66, 472, 34, 32));
        lblKuni[44].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 44);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 44);
            }
        });
        lblKuni[45].setBounds(new Rectangle(89, 522, 34, 32));
        lblKuni[45].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 45);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 45);
            }
        });
        lblKuni[46].setBounds(new Rectangle(46, 502, 34, 32));
        lblKuni[46].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 46);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 46);
            }
        });
        lblKuni[47].setBounds(new Rectangle(66, 562, 34, 32));
        lblKuni[47].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 47);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 47);
            }
        });
        lblKuni[48].setBounds(new Rectangle(146, 582, 34, 32));
        lblKuni[48].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 48);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 48);
            }
        });
        lblKuni[49].setBounds(new Rectangle(106, 642, 34, 32));
        lblKuni[49].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 49);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 49);
            }
        });
        lblKuni[50].setBounds(new Rectangle(46, 612, 34, 32));
        lblKuni[50].addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                lblKuni_mouseEntered(e, 50);
            }

            public void mouseClicked(MouseEvent e) {
                lblKuni_mouseClicked(e, 50);
            }
        });
        dspMsg.setText("");
        dspMsg.setPreferredSize(new Dimension(240, 20));
        cmdRounin.setText("浪人");
        cmdRounin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdRounin_actionPerformed(e);
            }
        });
        cmdPlayer.setText("情報");
        cmdPlayer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdPlayer_actionPerformed(e);
            }
        });
        paneKuniList.setBackground(Color.white);
        paneKuniList.setPreferredSize(new Dimension(120, 160));
        paneButton.setBackground(Color.white);
        paneButton.setPreferredSize(new Dimension(120, 120));
        cmdNext.setText("時間を進める");
        cmdNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdNext_actionPerformed(e);
            }
        });
        // Covers the whole 960 by 720 panel area, behind everything else.
        dspMap.setBounds(new Rectangle(0, 0, 960, 720));
        // Add order is stacking order in Swing, where earlier children are painted on top: labels
        // first, then the year, face text and control box, and the map image last as the backdrop.
        this.add(lblKuni[0], null);
        this.add(lblKuni[1], null);
        this.add(lblKuni[2], null);
        this.add(lblKuni[3], null);
        this.add(lblKuni[4], null);
        // Labels 5 to 50 go in reverse, so where two boxes overlap the higher index is drawn over
        // the lower one, and labels 0 to 4, added earlier, are drawn over all of them.
        for (int i = 50; i >= 5; i--) {
            this.add(lblKuni[i], null);
        }
        dspYear.setFont(new java.awt.Font("Dialog", 1, 28));
        dspYear.setText("");
        dspYear.setBounds(new Rectangle(130, 20, 120, 27));

        dspFace.setFont(new java.awt.Font("Dialog", 0, 20));
        dspFace.setText("");
        dspFace.setBounds(new Rectangle(280, 20, 200, 31));
        lblKoudouKanouKuni.setVisible(true);
        scrollKuni.setVisible(true);
        // The control box nests the three buttons, the list with its caption, and the hint line
        // dspMsg, laid out left to right by flowLayout2.
        paneControle.add(paneButton, null);
        paneControle.add(paneKuniList, null);
        paneControle.add(dspMsg, null);
        paneKuniList.add(lblKoudouKanouKuni, null);
        paneKuniList.add(scrollKuni, null);
        scrollKuni.getViewport().add(listKuni, null);
        paneButton.add(cmdPlayer, null);
        paneButton.add(cmdRounin, null);
        paneButton.add(cmdNext, null);
        this.add(dspYear, null);
        this.add(dspFace, null);
        this.add(paneControle, null);
        this.add(dspMap, null);
    }

    /**
     * Does what setParent does and also copies gameStatus from the parent; the new MainLogic
     * replaces the old reference, and this code carries no vectors over from the old one.
     */
    public void setParam(BeanStrategy parent) {
        this.parent = parent;
        gameStatus = parent.gameStatus;
        //ベースロジッククラスをインスタンス化
        logicM = new MainLogic(this.parent.parentFrame);

    }
    //行動可能なリストを設定

    public void dspJikoku() {
        //行動可能な国を表示
        listVector = getJikokuVector(parmPlayer);
        // listVector is refilled for the player first, so the names put into listKuni line up
        // index for index with the Kuni objects that a later list click reads.
        Vector vTemp = new Vector();
        for (int i = 0; i < listVector.size(); i++) {
            Kuni tKuni = (Kuni) listVector.elementAt(i);
            vTemp.addElement(tKuni.name);
        }
        listKuni.setListData(vTemp);
    }

    /**
     * Order matters: all three vectors are filled before setJouge and setShozoku relink references
     * by ID, and setRingoku needs the loaded tihou values. gameStatus is assigned only afterwards,
     * and its mode is forced to 0 before resetGunInstance and resetAge run.
     */
    public void setInit(GameStatus tGameStatus) {
        setAllBushou();
        setAllKuni();
        setAllGun();
        setJouge();
        setShozoku();
        setRingoku();
        logicM.relateDoumei();
        gameStatus = tGameStatus;
        gameStatus.setMode(0);
        resetGunInstance();
        logicM.resetAge(gameStatus);
        // The image path is relative to the working directory.
        ImageIcon ig = new ImageIcon("img/japan_d1.gif");
        dspMap.setIcon(ig);
    }


    /**
     * Rebuilds each Kuni's ringokuVector as the Kuni of its own tihou from logicS.getKuniVector,
     * then for selected IDs appends fixed extra neighbours by vector index and sets comment text.
     * For example, the Kuni with ID 3 gets the entries at indexes 10 and 4 appended, which with
     * index i holding ID i + 1 are IDs 11 and 5.
     */
    void setRingoku() {
        for (int i = 0; i < logicM.getAllKuniVector().size(); i++) {
            Kuni tKuni = (Kuni) logicM.getAllKuniVector().elementAt(i);
            // The old Vector object is emptied before the field is replaced, so any other holder
            // of that same object also sees it emptied.
            tKuni.ringokuVector.removeAllElements();
            tKuni.ringokuVector = logicS.getKuniVector(logicM.getAllKuniVector(),
                    tKuni.tihou);
            // IDs not listed in this chain keep only the same-tihou neighbours and leave comment
            // unchanged.
            if (tKuni.ID == 3) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(10);
                tKuni.ringokuVector.addElement(tkuni);
                tkuni = (Kuni) logicM.getAllKuniVector().elementAt(4);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、越後や常陸とも国境を接する要衝";
            } else if (tKuni.ID == 4) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(10);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、越後とも国境を接する要衝";
            } else if (tKuni.ID == 5) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(2);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、岩代とも国境を接する要衝";
            } else if (tKuni.ID == 6) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(10);
                tKuni.ringokuVector.addElement(tkuni);
                tkuni = (Kuni) logicM.getAllKuniVector().elementAt(15);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、越後や信濃とも国境を接する要衝";
            } else if (tKuni.ID == 9) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(14);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、甲斐とも国境を接する要衝";
            } else if (tKuni.ID == 10) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(16);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、駿河とも国境を接する要衝";
            } else if (tKuni.ID == 11) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(2);
                tKuni.ringokuVector.addElement(tkuni);
                tkuni = (Kuni) logicM.getAllKuniVector().elementAt(3);
                tKuni.ringokuVector.addElement(tkuni);
                tkuni = (Kuni) logicM.getAllKuniVector().elementAt(5);
                tKuni.ringokuVector.addElement(tkuni);
                tkuni = (Kuni) logicM.getAllKuniVector().elementAt(15);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、出羽、岩代、上野、信濃とも国境を接する要衝";
            } else if (tKuni.ID == 14) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(20);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、美濃とも国境を接する要衝";
            } else if (tKuni.ID == 15) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(8);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、武蔵とも国境を接する要衝";
            } else if (tKuni.ID == 16) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(10);
                tKuni.ringokuVector.addElement(tkuni);
                tkuni = (Kuni) logicM.getAllKuniVector().elementAt(5);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、越後、上野とも国境を接する要衝";
            } else if (tKuni.ID == 17) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(9);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、相模とも国境を接する要衝";
            } else if (tKuni.ID == 20) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(24);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、伊勢とも国境を接する要衝";
            } else if (tKuni.ID == 21) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(21);
                tKuni.ringokuVector.addElement(tkuni);
                tkuni = (Kuni) logicM.getAllKuniVector().elementAt(13);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、近江や越前とも国境を接する要衝";
            } else if (tKuni.ID == 22) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(20);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、美濃とも国境を接する要衝";
            } else if (tKuni.ID == 25) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(19);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、尾張とも国境を接する要衝";
            } else if (tKuni.ID == 28) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(38);
                tKuni.ringokuVector.addElement(tkuni);
                tkuni = (Kuni) logicM.getAllKuniVector().elementAt(32);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、播磨や讃岐とも国境を接する要衝";
            } else if (tKuni.ID == 31) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(31);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、因幡とも国境を接する要衝";
            } else if (tKuni.ID == 32) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(30);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、丹後とも国境を接する要衝";
            } else if (tKuni.ID == 33) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(27);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、摂津とも国境を接する要衝";
            } else if (tKuni.ID == 38) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(42);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、豊前とも国境を接する要衝";
            } else if (tKuni.ID == 39) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(27);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、摂津とも国境を接する要衝";
            } else if (tKuni.ID == 41) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(43);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、豊後とも国境を接する要衝";
            } else if (tKuni.ID == 43) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(37);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、周防長門とも国境を接する要衝";
            } else if (tKuni.ID == 44) {
                Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(40);
                tKuni.ringokuVector.addElement(tkuni);
                tKuni.comment = "同地方以外に、伊予とも国境を接する要衝";
            }
        }
    }

    /**
     * Runs each year before plans are drawn: every Bushou's targetGun becomes a new Gun(0) and
     * level is brought within bounds.
     */
    void resetBushouInstance() {
        for (int i = 0; i < logicM.getAllBushouVector().size(); i++) {
            Bushou tBushou = (Bushou) logicM.getAllBushouVector().elementAt(i);
            tBushou.targetGun = new Gun(0);
            //地位を範囲内に収める（大名は下限50）
            if (tBushou.gun.ID != 0 && tBushou.gun.daimyou.ID == tBushou.ID) {
                tBushou.level = FUNCTIONS.toLimit(tBushou.level, 100, 50);
            } else {
                tBushou.level = FUNCTIONS.toLimit(tBushou.level, 100, 0);
            }
        }
    }

    /**
     * Passes each Gun's kessoku through FUNCTIONS.toLimit with 100 and 0; setNewAction's cancel
     * checks compare kessoku plus a 0 to 249 roll against 50.
     */
    void resetGunInstance() {
        for (int i = 0; i < logicM.getAllGunVector().size(); i++) {
            Gun tKamon = (Gun) logicM.getAllGunVector().elementAt(i);
            tKamon.kessoku = FUNCTIONS.toLimit(tKamon.kessoku, 100, 0);
        }
    }

    /**
     * Swaps references that only carry an ID for the loaded objects: each Bushou's gun and each
     * Kuni's gun through getGun2, each Kuni's ryoushu and each Gun's daimyou through
     * logicM.getBushou. A change made through one holder is then seen by all holders. A gun ID of
     * 0 or with no match gets a brand-new Gun with its own new meishu, not shared with anything.
     */
    void setShozoku() {
        Bushou tBushou;
        Kuni tKuni;
        Gun tKamon;
        //武将所属クラスの設定
        for (int i = 0; i < logicM.getAllBushouVector().size(); i++) {
            tBushou = (Bushou) logicM.getAllBushouVector().elementAt(i);
            tBushou.gun = getGun2(tBushou.gun.ID); //該当の家門を取得
        }
        for (int i = 0; i < logicM.getAllKuniVector().size(); i++) {
            tKuni = (Kuni) logicM.getAllKuniVector().elementAt(i);
            tKuni.gun = getGun2(tKuni.gun.ID);
            tKuni.ryoushu = logicM.getBushou(tKuni.ryoushu.ID);
        }
        for (int i = 0; i < logicM.getAllGunVector().size(); i++) {
            tKamon = (Gun) logicM.getAllGunVector().elementAt(i);
            tKamon.daimyou = logicM.getBushou(tKamon.daimyou.ID);
        }
    }

    /**
     * joushiID is the field most checks here compare; the resolved joushi object is read for charm
     * in setNewAction and for its ID in resetCmdEnable, so this must run before both.
     */
    void setJouge() {
        Bushou tBushou;
        //武将の上司クラスの設定
        for (int i = 0; i < logicM.getAllBushouVector().size(); i++) {
            tBushou = (Bushou) logicM.getAllBushouVector().elementAt(i);
            tBushou.joushi = logicM.getBushou(tBushou.joushiID);
        }
    }

    /**
     * Draws from the unsorted Kuni vector and skips Kuni with gun ID 0; resetBushouGaikou picks
     * random diplomatic targets from the result. Both parmMeishu entries must already be set.
     */
    Vector getGaikouVector() {
        //盟主家を除く外交リストを取得
        Vector jVector = new Vector();
        for (int i = 0; i < logicM.getAllKuniVector().size(); i++) {
            Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(i);
            if (tkuni.gun.ID != 0 && tkuni.gun.ID != parmMeishu[0].ID && tkuni.gun.ID != parmMeishu[1].ID) {
                jVector.addElement(logicM.getAllKuniVector().elementAt(i));
            }
        }
        return jVector;
    }

    /**
     * Picks the Kuni a Bushou may act in, in logicM.getSortedKuniVector order. In mode 1 a Bushou
     * needs a Gun and level 30 or more, and gets every owned Kuni outside both parmMeishu Gun.
     * Otherwise a Bushou with no Gun gets nothing in phase 1 or mode 2 and every owned Kuni in
     * other cases; in phase 1 one already holding a Kuni, or one for which isKengenZumi is true,
     * gets just that Kuni; the rest get Kuni tied to them through joushi, daimyou or ryoushu.
     */
    Vector getJikokuVector(Bushou tBushou) {
        //行動可能な国のリストを取得
        Vector jVector = new Vector();
        if (gameStatus.getMode() == 1) {
            //地位30以上の家門
            if (tBushou.gun.ID == 0 || tBushou.level < 30) {
                return jVector;
            }
            for (int i = 0; i < logicM.getSortedKuniVector().size(); i++) {
                Kuni tkuni = (Kuni) logicM.getSortedKuniVector().elementAt(i);
                if (tkuni.gun.ID != 0 && tkuni.gun.ID != parmMeishu[0].ID && tkuni.gun.ID != parmMeishu[1].ID) {
                    jVector.addElement(logicM.getSortedKuniVector().elementAt(i));
                }
            }
            return jVector;
        } else {
            if (gameStatus.getPhase() == 1 && tBushou.gun.ID == 0) {
                return jVector;
            }
            if (gameStatus.getMode() == 2 && tBushou.gun.ID == 0) {
                return jVector;
            }
            // Reached with gun ID 0 only when mode is neither 1 nor 2 and phase is not 1, since
            // the checks above already returned for those cases.
            if (tBushou.gun == null || tBushou.gun.ID == 0) {
                //在野
                for (int i = 0; i < logicM.getSortedKuniVector().size(); i++) {
                    Kuni tkuni = (Kuni) logicM.getSortedKuniVector().elementAt(i);
                    if (tkuni.gun.ID != 0) {
                        jVector.addElement(logicM.getSortedKuniVector().elementAt(i));
                    }
                }
                return jVector;
            } else if ((gameStatus.getPhase() == 1 && tBushou.kuni.ID != 0) || tBushou.isKengenZumi()) {
                jVector.addElement(tBushou.kuni);
                return jVector;
            } else {
                for (int i = 0; i < logicM.getSortedKuniVector().size(); i++) {
                    Kuni tkuni = (Kuni) logicM.getSortedKuniVector().elementAt(i);
                    //主家や上司に関係のない国は却下
                    if (tkuni.gun.ID != 0 && (tkuni.ryoushu.ID == tBushou.joushiID || tkuni.ryoushu.ID == tBushou.gun.daimyou.ID || tBushou.joushiID == tkuni.gun.daimyou.ID || tBushou.ID == tkuni.gun.daimyou.ID || tBushou.ID == tkuni.ryoushu.ID)) {
                        jVector.addElement(logicM.getSortedKuniVector().elementAt(i));
                    }
                }
            }
        }
        return jVector;
    }

    /**
     * Picks uniformly: the candidate count times Math.random(), truncated, so with 3 candidates
     * indexes 0, 1 and 2 are equally likely. With no candidates the Bushou is set to actionShikan
     * 2 and an empty Kuni, and a separate empty Kuni is returned, which resetBushouAction then
     * stores in kuni.
     */
    Kuni searchJikoku(Bushou tBushou) {
        Kuni tKuni;
        Vector vTemp = getJikokuVector(tBushou);
        //候補の数
        int iRand = vTemp.size();
        if (iRand <= 0) {
            tBushou.actionShikan = 2;
            tBushou.kuni = new Kuni();
            return new Kuni();
        }
        iRand = (int) (Math.random() * iRand);
        tKuni = (Kuni) vTemp.elementAt(iRand);
        return tKuni;
    }

    /**
     * Draws the yearly AI plan for one Bushou: actionShikan, actionPol, actionShiro, actionWar and
     * actionGaikou, weighted by job, kessoku and personal stats. Rounin, retainers who leave and
     * retainers without a Kuni return early with only actionShikan decided; daimyou skip the leave
     * check. tBushou.kuni must already be set by the caller.
     */
    void setNewAction(Bushou tBushou, Kuni tKuni) {
        //とりあえず、行動を初期値へ戻す
        tBushou.actionShikan = 0;
        tBushou.actionWar = 0;
        tBushou.actionPol = 0;
        // With no Gun, actionShikan becomes 0 or 1 with equal odds and nothing else is drawn.
        if (tBushou.gun.ID == 0) {
            tBushou.actionShikan = (int) (Math.random() * 2);
            return;
        }
        // Daimyou skip this block, so they never leave and never get the no-Kuni handling.
        if (tBushou.gun.ID != 0 && tBushou.gun.daimyou.ID != tBushou.ID) {
            //主家を離れるかどうかの判定
            int iRand = (int) (Math.random() * 2);
            int irand2 = (int) (Math.random() * 250);
            int irand3 = (int) (Math.random() * 10) + 1;
            // Leaving needs three draws at once: a coin flip, a 0 to 249 roll no higher than
            // actPoint*10 + 50 - kessoku - joushi.charm*5, and setudo no higher than a 1 to 10
            // roll. Example: actPoint 5, kessoku 60, charm 4 gives 50 + 50 - 60 - 20 = 20, so
            // rolls 0 to 20 pass, 21 in 250; setudo 10 passes only on a roll of 10. joushi must
            // already be resolved by setJouge.
            if (iRand == 0 && (tBushou.actPoint * 10 + 50 - tBushou.gun.kessoku - tBushou.joushi.charm * 5) >= irand2 && tBushou.setudo <= irand3) {
                //主家を離れる
                tBushou.actionShikan = 2;
                return;
            } else {
                //担当する国がない場合
                if (tBushou.kuni.ID == 0) {
                    // Without a Kuni, a retainer leaves when actPoint - setudo + 9 beats a 0 to 14
                    // roll: actPoint 3 and setudo 5 give 7, which beats rolls 0 to 6, so 7 in 15.
                    // Either way the method returns here.
                    int irand1 = (int) (Math.random() * 15);
                    if (tBushou.actPoint - tBushou.setudo + 9 > irand1) {
                        tBushou.actionShikan = 2;
                        return;
                    } else {
                        tBushou.actionShikan = 0;
                        return;
                    }
                }
            }
        }
        int iRand;
        // actionPol from a 0 to 9 roll: job 0 gives 1 on 7 to 9, 2 on 5 to 6, 3 on 2 to 4 and 4 on
        // 0 to 1; job 1 gives 1 on 6 to 9, 2 on 5, 3 on 3 to 4 and 4 on 0 to 2; job 2 gives 2 on 5
        // to 9 and 3 otherwise. Any other job leaves actionPol at 0.
        switch (tBushou.job) {
            case 0:
                iRand = (int) (Math.random() * 10);
                if (iRand >= 7) {
                    tBushou.actionPol = 1;
                    break;
                }
                if (iRand >= 5) {
                    tBushou.actionPol = 2;
                    break;
                }
                if (iRand >= 2) {
                    tBushou.actionPol = 3;
                    break;
                }
                tBushou.actionPol = 4;
                break;

            case 1:
                iRand = (int) (Math.random() * 10);
                if (iRand >= 6) {
                    tBushou.actionPol = 1;
                    break;
                }
                if (iRand >= 5) {
                    tBushou.actionPol = 2;
                    break;
                }
                if (iRand >= 3) {
                    tBushou.actionPol = 3;
                    break;
                }
                tBushou.actionPol = 4;
                break;

            case 2:
                iRand = (int) (Math.random() * 10);
                if (iRand >= 5) {
                    tBushou.actionPol = 2;
                    break;
                }
                tBushou.actionPol = 3;
            default:
        }
        // actionShiro is set only when actionPol is 2, otherwise it keeps its previous value:
        // shiro of 10 or more gives 1, bichiku below 5 + shiro gives 0 or 1 at random, anything
        // else gives 0. Example: shiro 4 and bichiku 8, which is below 9, gives a coin flip.
        if (tBushou.actionPol == 2) {
            if (tBushou.kuni.shiro >= 10) {
                tBushou.actionShiro = 1;
            } else if (tBushou.kuni.bichiku < 5 + tBushou.kuni.shiro) {
                tBushou.actionShiro = (int) (Math.random() * 2);
            } else {
                tBushou.actionShiro = 0;
            }
        }
        // actionWar by job: job 0 rolls 0 to 11 and gives 1 on 9 to 11, 2 on 6 to 8, 3 on 2 to 5
        // and 4 on 0 to 1; job 1 gives 3 on 4 to 9 and 4 on 0 to 3; job 2 gives 1 on 5 to 9 and 2
        // on 0 to 4. Other jobs keep 0.
        switch (tBushou.job) {
            case 0:
                iRand = (int) (Math.random() * 12);
                if (iRand >= 9) {
                    tBushou.actionWar = 1;
                    break;
                }
                if (iRand >= 6) {
                    tBushou.actionWar = 2;
                    break;
                }
                if (iRand >= 2) {
                    tBushou.actionWar = 3;
                    break;
                }
                tBushou.actionWar = 4;
                break;

            case 1:
                iRand = (int) (Math.random() * 10);
                if (iRand >= 4) {
                    tBushou.actionWar = 3;
                    break;
                }
                tBushou.actionWar = 4;
                break;

            case 2:
                iRand = (int) (Math.random() * 10);
                if (iRand >= 5) {
                    tBushou.actionWar = 1;
                    break;
                }
                tBushou.actionWar = 2;
            default:
        }
        //家門の結束が低いと行動しないことがある
        iRand = (int) (Math.random() * 250);
        // Each of the two cancellations rolls 0 to 249 on its own and fires when roll + kessoku is
        // under 50: kessoku 30 cancels on rolls 0 to 19, 20 in 250, and kessoku 50 or more never
        // cancels.
        if (iRand + tBushou.gun.kessoku < 50) {
            tBushou.actionPol = 0;
        }
        iRand = (int) (Math.random() * 250);
        if (iRand + tBushou.gun.kessoku < 50) {
            tBushou.actionWar = 0;
        }
        // actionGaikou is 0 to 4 with equal odds; 4 is the only value the next check can cancel.
        tBushou.actionGaikou = (int) (Math.random() * 5);
        //外交のタイミング
        //国や目標国がない、または目標国が同盟国なら却下
        if (tBushou.actionGaikou == 4 &&
                (tBushou.kuni.ID == 0
                || (tBushou.kuni.target != null && tBushou.kuni.target.ID == 0)
                || (tBushou.gun.doumei != null && tBushou.kuni.target != null
                && tBushou.kuni.target.gun.ID
                == tBushou.gun.doumei.ID))) {
            tBushou.actionGaikou = 0;
        }

        // Checked last, so a Bushou not yet born ends with no Shikan, war or policy action and an
        // empty Kuni whatever was drawn above; actionGaikou and actionShiro stay as drawn.
        if (!tBushou.isBorn()) {
            tBushou.actionShikan = 0;
            tBushou.actionWar = 0;
            tBushou.actionPol = 0;
            tBushou.kuni = new Kuni();
        }
    }

    /**
     * Gives every Bushou a new home Kuni and plan, then in a second pass picks each one's target
     * rounin. The passes are separate because searchRounin filters by the kuni of both the
     * searcher and the candidates, which must all be the new ones first.
     */
    void resetBushouAction() {
        Bushou tBushou;
        Kuni tKuni;
        for (int i = 0; i < logicM.getAllBushouVector().size(); i++) {
            tBushou = (Bushou) logicM.getAllBushouVector().elementAt(i);
            //フラグのリセット、自国の検索
            tKuni = searchJikoku(tBushou);
            tBushou.chusei = 0;
            tBushou.kunkou = 0;
            // kuni is stored before setNewAction because setNewAction reads tBushou.kuni for its
            // no-Kuni, castle and diplomacy checks.
            tBushou.kuni = tKuni;
            //方針が決まる
            setNewAction(tBushou, tKuni);
        }
        for (int i = 0; i < logicM.getAllBushouVector().size(); i++) {
            tBushou = (Bushou) logicM.getAllBushouVector().elementAt(i);
            tBushou.target = searchRounin(tBushou.kuni);
        }
        // Done after both loops, so the player starts each ordinary year with no action, kunkou 0
        // and a Kuni with ID 0.
        parmPlayer.actionPol = 0;
        parmPlayer.actionShikan = 0;
        parmPlayer.actionWar = 0;
        parmPlayer.kunkou = 0;
        parmPlayer.kuni = new Kuni(0, "なし");
    }

    Vector getRouninVector(Kuni tKuni) {
        /////浪人選択ロジック
        int iCount = 0;
        // Collects born Bushou with no Gun whose kuni has the same tihou as tKuni, in Bushou
        // vector order; Bushou whose kuni is null are skipped.
        Vector jVector = new Vector();
        for (int i = 0; i < logicM.getAllBushouVector().size(); i++) {
            Bushou tBushou = (Bushou) logicM.getAllBushouVector().elementAt(i);
            if (tBushou.kuni != null) {
                if (tBushou.gun.ID == 0 && tBushou.kuni.tihou == tKuni.tihou && tBushou.isBorn()) {
                    jVector.addElement(tBushou);
                }
            } else {
                iCount++;
            }
        }
        return jVector;
    }

    /**
     * Picks uniformly from getRouninVector, or returns new Bushou(0) when there is none, so the
     * target field is never left null by this method.
     */
    Bushou searchRounin(Kuni tKuni) {
        Vector jVector = getRouninVector(tKuni);
        int jCount = jVector.size();
        if (jCount > 0) {
            jCount = (int) (Math.random() * jCount);
            Bushou tBushou = (Bushou) jVector.elementAt(jCount);
            return tBushou;
        } else {
            return new Bushou(0);
        }
    }

///// 攻撃候補国を選択するロジック
    Kuni searchMokuhyou(Kuni tKuni) {
        // Picks uniformly among logicS.getFightableCountryVector; the fallback Kuni has ID 0,
        // which resetKuniHoushin and showArrow treat as no target.
        Vector jVector = logicS.getFightableCountryVector(tKuni);
        int jCount = jVector.size();
        if (jCount > 0) {
            jCount = (int) (Math.random() * jCount);
            Kuni tkuni = (Kuni) jVector.elementAt(jCount);
            return tkuni;
        } else {
            return new Kuni(0, "なし");
        }
    }

/////ハタ印を表示
    void resetKamonHyouji() {
        // Redraws each Kuni's label icon from its Gun's kamon string: an empty string gives the
        // white image, anything else loads img/ plus the kamon plus .png, so a kamon of abc loads
        // img/abc.png. The label is found by ID - 1.
        for (int i = 0; i < logicM.getAllKuniVector().size(); i++) {
            Kuni tkuni = (Kuni) logicM.getAllKuniVector().elementAt(i);
            if (tkuni.gun.kamon.equals("")) {
                ImageIcon ig0 = new ImageIcon("img/white.png");
                lblKuni[tkuni.ID - 1].setIcon(ig0);
            } else {
                //家門の旗
                ImageIcon ig1 = new ImageIcon("img/" + tkuni.gun.kamon
                        + ".png");
                lblKuni[tkuni.ID - 1].setIcon(ig1);
            }
        }
    }

//// 国ごとの攻め込み先を決定する
    public void resetKuniHoushin() {
        // Sets every Kuni's target and houshin for the year; showArrow highlights the target only
        // when houshin is above 0. When the target is real and not an ally, a 0 to 19 roll plus
        // ryoushu.actPoint - 5 must reach the target Gun's sinrai / 10 + 5 in integer division:
        // actPoint 6 and sinrai 50 need roll + 1 >= 10, so rolls 9 to 19 give houshin 1, 11 in 20.
        Kuni tKuni;
        for (int i = 0; i < logicM.getAllKuniVector().size(); i++) {
            tKuni = (Kuni) logicM.getAllKuniVector().elementAt(i);
            tKuni.target = searchMokuhyou(tKuni);
            //攻撃目標が存在しない or 同盟国の場合は攻めない
            if (tKuni.target.ID == 0) {
                tKuni.houshin = 0;
            } else if (tKuni.gun.doumei != null && tKuni.target.gun.ID == tKuni.gun.doumei.ID) {
                tKuni.houshin = 0;
            } else {
                int iRand = (int) (Math.random() * 20);
                Bushou tRyoushu = tKuni.ryoushu;
                Gun tGun2 = tKuni.target.gun;
                if (iRand + tRyoushu.actPoint - 5 >= tGun2.sinrai / 10 + 5) {
                    tKuni.houshin = 1;
                } else {
                    tKuni.houshin = 0;
                }
            }
        }
    }
//大名IDから家門を返す

    Gun getGun(int iTarget) {
        //家門の取得
        for (int i = 0; i < logicM.getAllGunVector().size(); i++) {
            // Looks up the Gun whose daimyou has the given Bushou ID. A zero ID or no match
            // returns a new Gun whose meishu is also new, so callers can read meishu.ID without a
            // null check; that object is not in the Gun vector.
            Gun tKamon = (Gun) logicM.getAllGunVector().elementAt(i);
            if (tKamon.daimyou.ID == iTarget && iTarget != 0) {
                return tKamon;
            }
        }
        Gun l = new Gun();
        l.meishu = new Gun();
        return l;
    }
//家門IDから家門を返す

    Gun getGun2(int iTarget) {
        //家門の取得
        for (int i = 0; i < logicM.getAllGunVector().size(); i++) {
            // Same lookup as getGun but by the Gun's own ID, with the same new-object fallback;
            // setShozoku uses it to relink loaded references.
            Gun tKamon = (Gun) logicM.getAllGunVector().elementAt(i);
            if (tKamon.ID == iTarget && iTarget != 0) {
                return tKamon;
            }
        }
        Gun l = new Gun();
        l.meishu = new Gun();
        return l;
    }

    //// すべての武将データを取得する。
    void setAllBushou() {
        // Replaces logicM's Bushou vector with what IOData reads; setJouge and setShozoku then
        // relink the references by ID.
        logicM.setAllBushouVector(IOData.readBushouVector());
    }
//// すべての国データを取得する。

    void setAllKuni() {
        // Replaces logicM's Kuni vector; its order decides which label each Kuni maps to.
        logicM.setAllKuniVector(IOData.readKuniVector());
    }
//// 軍データをセットする。

    void setAllGun() {
        // Replaces logicM's Gun vector, searched by getGun, getGun2, getMeishu and
        // resetGunInstance.
        logicM.setAllGunVector(IOData.readArmyVector());
    }

    /**
     * cmdRounin is enabled only when phase is not 1 and mode is not above 0, and then only if the
     * player's joushi has a non-zero ID or the player has no Kuni to act in. The mnBushouKuni menu
     * is re-enabled on each call and turned off in mode 1. The button label switches wording when
     * logicM.checkRyoushu(parmPlayer) is true, and cmdRounin_actionPerformed reuses that label in
     * its prompt.
     */
    public void resetCmdEnable() {
        parent.parentFrame.mnBushouKuni.setEnabled(true);
        Vector jVector = getJikokuVector(parmPlayer);
        if (gameStatus.getPhase() == 1) {
            cmdRounin.setEnabled(false);
        } else if (gameStatus.getMode() > 0) {
            cmdRounin.setEnabled(false);
        } else if (parmPlayer.joushi.ID != 0 || jVector.size() <= 0) {
            cmdRounin.setEnabled(true);
        } else {
            cmdRounin.setEnabled(false);
        }
        if (gameStatus.getMode() == 1) {
            parent.parentFrame.mnBushouKuni.setEnabled(false);
        }
        if (logicM.checkRyoushu(parmPlayer)) {
            cmdRounin.setText("謀叛");
        } else {
            cmdRounin.setText("浪人");
        }

    }

    void resetBorder(JComponent tButton) {
        tButton.setForeground(Color.cyan);
        tButton.setFont(new java.awt.Font("Dialog", 1, 12));
        tButton.setBorder(new LineBorder(Color.BLUE));
    }

    /**
     * Grows the label to 36 by 33 at its current position and colours its text and border;
     * showArrow uses red for enemies and cyan for the attack target.
     */
    void setLabelKyoucyou(JComponent tButton, Color tColor) {
        tButton.setBounds(new Rectangle(tButton.getX(), tButton.getY(), 36,
                33));
        tButton.setForeground(tColor);
        tButton.setFont(new java.awt.Font("Dialog", 1, 12));
        tButton.setBorder(new LineBorder(tColor));
    }

    /**
     * Widens the hovered label to 100 by 32 with plain black text; resetSelection calls it after
     * shrinking every label.
     */
    void setLabelSelected(JComponent tButton) {
        tButton.setBounds(new Rectangle(tButton.getX(), tButton.getY(), 100,
                32));
        tButton.setForeground(Color.black);
        tButton.setFont(new java.awt.Font("Dialog", 0, 12));
        tButton.setBorder(new LineBorder(Color.LIGHT_GRAY));
    }

    /**
     * Returns a label to 34 by 32 with a light gray border, including the labels that jbInit sized
     * 32 wide.
     */
    void setLabelUnSelected(JComponent tButton) {
        tButton.setBounds(new Rectangle(tButton.getX(), tButton.getY(), 34,
                32));
        tButton.setForeground(Color.black);
        tButton.setFont(new java.awt.Font("Dialog", 0, 12));
        tButton.setBorder(new LineBorder(Color.lightGray));
    }

    /**
     * Resets all 60 labels first, which also clears the red and cyan highlights left by the
     * previous showArrow, then enlarges the chosen one.
     */
    void resetSelection(JComponent tButton) {
        for (int i = 0; i < lblKuni.length; i++) {
            setLabelUnSelected(lblKuni[i]);
        }
        setLabelSelected(tButton);
    }

    /**
     * The label index is used directly as the index into the unsorted Kuni vector; the player and
     * that Kuni's current Gun are passed on.
     */
    void lblKuni_mouseClicked(MouseEvent e, int tIndex) {
        Kuni tKuni = (Kuni) logicM.getAllKuniVector().elementAt(tIndex);
        kuni_Clicked(tKuni, parmPlayer, tKuni.gun);
    }

    /**
     * Routes a click by mode, then by ownership, in this order: mode 1 opens the non-modal
     * diplomacy dialog for a Gun outside parmMeishu or shows a message; mode 2 opens
     * showZenshouDialog; otherwise an unowned Kuni gets dKuni mode 2, a player without a Gun mode
     * 0 with the phase, a Kuni not tied to the player mode 2, and houshin 0 in phase 0 mode 1.
     * Everything else opens the tactics dialog, so moving a test changes which dialog opens.
     */
    private void kuni_Clicked(Kuni tKuni, Bushou tBushou, Gun tKamon) {
        if (gameStatus.getMode() == 1) {
            //外交戦
            if (tKamon.ID == 0) {
                JOptionPane.showMessageDialog(this, "この国には外交すべき大名がいない", "外交戦",
                        JOptionPane.PLAIN_MESSAGE);
            } else if (tKamon.ID != parmMeishu[0].ID && tKamon.ID != parmMeishu[1].ID) {
                // Centres the 480 by 400 dialog on the frame with a 10-pixel floor: a frame at x
                // 100 with width 960 gives 100 + 240 = 340, while a frame at x 0 with width 400
                // gives -40, raised to 10.
                int iX = Math.max(parent.parentFrame.getX() + (parent.parentFrame.getWidth() - 480) / 2, 10);
                int iY = Math.max(parent.parentFrame.getY() + (parent.parentFrame.getHeight() - 400) / 2, 10);
                dgaikou.setLocation(iX, iY);
                dgaikou.setModal(false);
                dgaikou.setSize(480, 400);
                dgaikou.setParent(this);
                dgaikou.setGun(tKamon, logicM.getAllBushouVector());
                dgaikou.setMeishu(parmMeishu[0], parmMeishu[1]);
                dgaikou.setBushou(tBushou);
                dgaikou.refresh();
                dgaikou.setVisible(true);
            } else {
                JOptionPane.showMessageDialog(this, "ここは盟主の国なので働きかけられない", "外交戦",
                        JOptionPane.PLAIN_MESSAGE);
            }
        } else if (gameStatus.getMode() == 2) {
            showZenshouDialog(tBushou, tKuni);
        } else if (tKuni.gun.ID == 0) {
            dKuni.setMode(2);
            showKuniDialog(tKuni, tBushou);
        } else if (tBushou.gun.ID == 0) {
            dKuni.setMode(0, false, gameStatus.getPhase());
            showKuniDialog(tKuni, tBushou);
        } else if (tBushou.joushiID != tKuni.ryoushu.ID && tBushou.gun.daimyou.ID != tKuni.ryoushu.ID && tBushou.joushiID != tKuni.gun.daimyou.ID && tBushou.ID != tKuni.gun.daimyou.ID && tBushou.ID != tKuni.ryoushu.ID) {
            dKuni.setMode(2);
            showKuniDialog(tKuni, tBushou);
        } else if (tKuni.houshin == 0 && gameStatus.getPhase() == 0) {
            dKuni.setMode(1);
            showKuniDialog(tKuni, tBushou);
        } else {
            showTacticsDialog(tKuni, tBushou);
        }
    }

    /**
     * Sums kokudaka over Kuni whose gun ID matches; a Gun whose daimyou ID is 0 counts as holding
     * nothing even if Kuni carry its ID.
     */
    int countKokudaka(Gun tKamon) {
        if (tKamon.daimyou.ID == 0) {
            return 0;
        }
        int iCount = 0;
        for (int i = 0; i < logicM.getAllKuniVector().size(); i++) {
            Kuni tKuni = (Kuni) logicM.getAllKuniVector().elementAt(i);
            if (tKuni.gun.ID == tKamon.ID) {
                iCount += tKuni.kokudaka;
            }
        }
        return iCount;
    }

    /**
     * Counts the Kuni held by the Gun, with the same zero result when its daimyou ID is 0.
     */
    int countKuni(Gun tKamon) {
        if (tKamon.daimyou.ID == 0) {
            return 0;
        }
        int iCount = 0;
        for (int i = 0; i < logicM.getAllKuniVector().size(); i++) {
            Kuni tKuni = (Kuni) logicM.getAllKuniVector().elementAt(i);
            if (tKuni.gun.ID == tKamon.ID) {
                iCount++;
            }
        }
        return iCount;
    }

    //石高と威信から、指定の家門以外で最も有力な家門を返す
    Gun getMeishu(Gun tExcept) {
        // Scores each Gun as countKokudaka + ishin * 2 and needs a strictly higher score to
        // replace the best so far, so ties keep the earlier Gun; if no score is above 0 the new
        // Gun created here is returned. Example: kokudaka 120 and ishin 30 score 180.
        Gun tMeishu = new Gun();
        int iMax = 0;
        for (int i = 0; i < logicM.getAllGunVector().size(); i++) {
            Gun tKamon = (Gun) logicM.getAllGunVector().elementAt(i);
            int iKokudaka = countKokudaka(tKamon);
            if (iMax < iKokudaka + tKamon.ishin * 2 && tKamon.ID != tExcept.ID && tKamon.ID != 0) {
                iMax = iKokudaka + tKamon.ishin * 2;
                tMeishu = tKamon;
            }
        }
        return tMeishu;
    }

    /**
     * Opens a special year: switches music, picks both parmMeishu, writes year-specific story text
     * to the log and a modal report, sets mode 1 and offers to save. It returns false, before any
     * text or mode change, when the second pick or its daimyou is null, and startYear then ends
     * the game.
     */
    boolean msgTaisen() {
        // The title is stored even with music off, so a later resetMusic with music on sees a
        // title other than its own and starts its track.
        gameStatus.setMusicTitle("ine13-gaikou");
        if (gameStatus.isMusicOn()) {
            MIDIPlayer.playMidi("ine13-gaikou");
        }
        //大戦の盟主二家を決める
        parmMeishu[0] = getMeishu(new Gun());
        parmMeishu[1] = getMeishu(parmMeishu[0]);
        if (parmMeishu[1] == null || parmMeishu[1].daimyou == null) {
            return false;
        }
        String sLog = "";
        // Years 1560, 1572, 1581, 1591 and 1600 each get their own text, built from the leaders'
        // name and firstName.
        if (gameStatus.getYear() == 1560) {
            sLog += "この時期最大の勢力は、" + parmMeishu[0].daimyou.name + parmMeishu[0].daimyou.firstName + "の"
                    + parmMeishu[0].daimyou.name + "家であった。\n";
            sLog += parmMeishu[0].daimyou.firstName + "は京都に政権を打ち立てるべく立ちあがったが、"
                    + parmMeishu[1].daimyou.name + parmMeishu[1].daimyou.firstName + "がその前に立ち塞がった。\n";
            sLog += "今、二つの勢力が激突し、天下は大きく変わろうとしている・・・";
        } else if (gameStatus.getYear() == 1572) {
            sLog += "この時期最大の勢力は、" + parmMeishu[0].daimyou.name + "家であった。\n";
            sLog += parmMeishu[1].daimyou.name + parmMeishu[1].daimyou.firstName + "は"
                    + parmMeishu[0].daimyou.name + "包囲網を敷き、自らも大軍を率いて乗り出した。\n";
            sLog += "今、二つの勢力が激突し、天下は大きく変わろうとしている・・・";
        } else if (gameStatus.getYear() == 1581) {
            sLog += parmMeishu[0].daimyou.name + parmMeishu[0].daimyou.firstName + "は着々と覇者への道を歩んでいた。\n";
            sLog += "しかし" + parmMeishu[1].daimyou.name + "初めとする諸勢力の抵抗あり、"
                    + parmMeishu[0].daimyou.name + "家内部もまた磐石でない。\n";
            sLog += "各国の思惑が錯綜し、天下は大きく変わろうとしている・・・";
        } else if (gameStatus.getYear() == 1591) {
            sLog += parmMeishu[0].daimyou.name + parmMeishu[0].daimyou.firstName + "は着々と天下人への道を歩んでいた。\n";
            sLog += "1591年、ついに" + parmMeishu[1].daimyou.name + "討伐の軍を発した。\n";
            sLog += "各国の思惑が錯綜し、天下は大きく変わろうとしている・・・";
        } else if (gameStatus.getYear() == 1600) {
            sLog += "この時期最大の実力者は、" + parmMeishu[0].daimyou.name + parmMeishu[0].daimyou.firstName
                    + "であった。\n";
            sLog += parmMeishu[1].daimyou.name + parmMeishu[1].daimyou.firstName
                    + "はその老獪な政権奪取を阻むべく、ついに立ち上がった。\n";
            sLog += "天下の趨勢を決める最終決戦が、今始まる・・・";
        } else {
            sLog += "この時期最大の勢力は、" + parmMeishu[0].daimyou.name + "家と" + parmMeishu[1].daimyou.name
                    + "家であった。\n";
            sLog += "今、二つの勢力が激突し、天下は大きく変わろうとしている・・・";
        }
        // The log entry starts with # and the year on its own line, followed by the story text.
        IOData.upDateLog("#" + String.valueOf(gameStatus.getYear()) + "\n" + sLog + "\n");
        DReport rp = new DReport(parent.parentFrame, "天下分け目の決戦", true);
        Vector logVector = new Vector();
        logVector.addElement(sLog);
        int iX = parent.parentFrame.getX() + (parent.parentFrame.getWidth() - 600) / 2;
        int iY = parent.parentFrame.getY() + (parent.parentFrame.getHeight() - 400) / 2;
        rp.setBounds(iX, iY, 600, 400);
        rp.setReport(logVector);
        rp.setVisible(true);
        gameStatus.setMode(1);
        // The prompt appears only when gameStatus reports the game as unsaved; OK calls the
        // frame's save handler with a null event.
        if (!gameStatus.isSaved() && JOptionPane.showConfirmDialog(this, "セーブしますか", "兵法戦国史",
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            parent.parentFrame.mnSave_actionPerformed(null);
        }
        return true;
    }

    /**
     * Maps each checkNeedAction code to one hint in dspMsg; code 1 shows parmMessage when it is
     * non-empty, and codes 0 and 10 share the prompt to pick a Kuni from the list.
     */
    void refreshControlMessage() {
        int iNeed = checkNeedAction();
        if (iNeed == -1) {
            dspMsg.setText("行動可能な国がないので、時間を進めてください");
        } else if (iNeed == 1) {
            if (parmMessage.length() <= 0) {
                dspMsg.setText("行動済みなので、時間を進めてください");
            } else {
                dspMsg.setText(parmMessage + "です。時間を進めてください");
            }
        } else if (iNeed == 2) {
            dspMsg.setText("地位が低いので外交には参加できません");
        } else {
            dspMsg.setText("リストの国を選ぶとそこで活動できます");
        }
    }

    /**
     * Action is needed only for codes 0 and 10.
     */
    boolean isNeedAction() {
        int iNeed = checkNeedAction();
        if (iNeed != 0 && iNeed != 10) {
            return false;
        }
        return true;
    }

    //-1:行動可能な国なし 0,10:行動が必要 1:行動済み 2:外交戦に参加できない
    int checkNeedAction() {
        // Checks run in priority order and parmMessage is cleared first so no earlier text
        // survives: mode 1 with level below 30 wins over everything, phase 0 always needs action,
        // a player with joushiID 0 counts as done, and otherwise only the first listVector entry
        // decides. That Kuni counts as done when its houshin is 1 or logicS finds no enemies for
        // it. listVector must be current, so dspJikoku runs before this.
        parmMessage = "";
        if (gameStatus.getMode() == 1 && parmPlayer.level < 30) {
            return 2;
        }
        if (gameStatus.getPhase() == 0) {
            return 0;
        }
        if (parmPlayer.joushiID == 0) {
            return 1;
        }
        if (listVector.size() > 0) {
            Kuni tKuni = (Kuni) listVector.elementAt(0);
            if (tKuni.houshin == 1) {
                // CodeConvert.toActionStr names the player's actionWar; the suffix is added only
                // when that name is non-empty.
                parmMessage = CodeConvert.toActionStr(parmPlayer.actionWar);
                if (parmMessage.length() > 0) {
                    parmMessage += "選択済み";
                }
                return 1;
            }
            if (logicS.getEnemyVector(logicM.getAllKuniVector(), tKuni).size() <= 0) {
                return 1;
            }
            return 10;
        }
        return -1;
    }

    public MainLogic getLogicM() {
        return logicM;
    }

    /**
     * Entry point for each year: shows the year, shows the points report every fifth year strictly
     * between START_YEAR_DEFAULT and MAX_YEAR, then runs the ordinary or special-year setup and
     * refreshes the screen. In ordinary years resetKuniHoushin must come before resetBushouAction,
     * because setNewAction reads the Kuni targets it sets.
     */
    public void startYear() {
        dspYear.setText(String.valueOf(gameStatus.getYear()) + "年");
        if (gameStatus.getYear() % 5 == 0 && gameStatus.getYear() > CONST01.START_YEAR_DEFAULT && gameStatus.getYear() < CONST01.MAX_YEAR) {
            showPoint();
        }
        if (gameStatus.getYear() != 1560 && gameStatus.getYear() != 1572 && gameStatus.getYear() != 1581
                && gameStatus.getYear() != 1591 && gameStatus.getYear() != 1600) {
            resetKuniHoushin();
            resetBushouInstance();
            resetBushouAction();
            resetMusic();
        } else {
            //大戦の年
            clearTaisenInstance();
            // In special years Kuni targets are not redrawn; once both leaders exist,
            // resetBushouGaikou replaces the actionPol that resetBushouAction just drew. With no
            // second leader the game ends instead.
            if (msgTaisen()) {
                resetBushouInstance();
                resetBushouAction();
                resetBushouGaikou();
            } else {
                parent.endGame();
            }
        }
        startFace();
    }

    /**
     * Alternates tracks by the year's last digit: 0 to 4 plays the main track and 5 to 9 the sub
     * track, so 1563 is main and 1567 is sub. A track restarts only when the stored title differs,
     * so calling this every year keeps the same music within each half-decade.
     */
    public void resetMusic() {
        if (gameStatus.isMusicOn()) {
            if (gameStatus.getYear() % 10 < 5) {
                if (!"tam-y14-main".equals(gameStatus.getMusicTitle())) {
                    MIDIPlayer.playMidi("tam-y14-main");
                    gameStatus.setMusicTitle("tam-y14-main");
                }
            } else if (!"tam-y13-sub".equals(gameStatus.getMusicTitle())) {
                MIDIPlayer.playMidi("tam-y13-sub");
                gameStatus.setMusicTitle("tam-y13-sub");
            }
        }
    }

    /**
     * dspJikoku runs before refreshControlMessage because checkNeedAction reads the listVector it
     * rebuilds; the Kuni dialog is hidden on each refresh.
     */
    public void startFace() {
        resetKamonHyouji();
        dspJikoku();
        titledBorder1.setTitle(parmPlayer.name + parmPlayer.firstName);
        resetCmdEnable();
        dspFace();
        dKuni.setVisible(false);
        refreshControlMessage();
    }

    /**
     * Heading by mode first, then by phase; in mode 2 it also writes the player's side into
     * dspMsg, using the player's Gun's meishu name, or the neutral text when that meishu is null
     * or has ID 0.
     */
    public void dspFace() {
        if (gameStatus.getMode() == 1) {
            dspFace.setText("大戦中（外交戦）");
        } else if (gameStatus.getMode() == 2) {
            dspFace.setText("大戦中（前哨戦）");
            if (parmPlayer.gun.meishu == null || parmPlayer.gun.meishu.ID == 0) {
                dspMsg.setText("自分は中立である");
            } else {
                dspMsg.setText("自分は" + parmPlayer.gun.meishu.name + "方である");
            }
        } else if (gameStatus.getPhase() == 0) {
            dspFace.setText("政治フェイズ");
        } else {
            dspFace.setText("軍事フェイズ");
        }
    }

    /**
     * Gives each Kuni a new senryouGun and shikisha at the start of a special year, before
     * msgTaisen.
     */
    void clearTaisenInstance() {
        for (int i = 0; i < logicM.getAllKuniVector().size(); i++) {
            Kuni tKuni = (Kuni) logicM.getAllKuniVector().elementAt(i);
            tKuni.senryouGun = new Gun();
            tKuni.shikisha = new Bushou();
        }
    }

    /**
     * Prepares mode 2: each Bushou with a Gun gets a home from searchJikoku and actionWar 1 or 2
     * with equal odds, rounin get an empty Kuni and no war action, and every katsuyakuZumi flag is
     * cleared. searchJikoku can also set actionShikan 2 when a Bushou has nowhere to act. The
     * player is then reset to no action.
     */
    public void resetBushouZenshou() {
        parent.parentFrame.mnBushouKuni.setEnabled(true);
        for (int i = 0; i < logicM.getAllBushouVector().size(); i++) {
            Bushou tBushou = (Bushou) logicM.getAllBushouVector().elementAt(i);
            Kuni tKuni = searchJikoku(tBushou);
            if (tBushou.gun.ID != 0) {
                tBushou.kuni = tKuni;
                tBushou.actionWar = (int) (Math.random() * 2) + 1;
            } else {
                tBushou.kuni = new Kuni();
                tBushou.actionWar = 0;
            }
            tBushou.setKatsuyakuZumi(false);
        }
        parmPlayer.actionPol = 0;
        parmPlayer.actionShikan = 0;
        parmPlayer.actionWar = 0;
        parmPlayer.kuni = new Kuni(0, "なし");
    }

    /**
     * Assigns mode 1 diplomacy: listVector becomes getGaikouVector, and each Bushou gets a random
     * targetGun from it and an actionPol of 1 to 3. Rounin and Bushou below level 30 get 0;
     * members of parmMeishu[0] that drew 2 get 1, and members of parmMeishu[1] that drew 1 get 2,
     * so the first side holds only 1 or 3 and the second only 2 or 3. With no candidate Kuni it
     * returns at once and changes nothing, not even the player.
     */
    void resetBushouGaikou() {
        listVector = getGaikouVector();
        if (listVector.size() <= 0) {
            return;
        }
        for (int i = 0; i < logicM.getAllBushouVector().size(); i++) {
            Bushou tBushou = (Bushou) logicM.getAllBushouVector().elementAt(i);
            tBushou.kunkou = 0;
            int iRand = (int) (Math.random() * listVector.size());
            tBushou.targetGun = ((Kuni) listVector.elementAt(iRand)).gun;
            tBushou.actionPol = (int) (Math.random() * 3) + 1;
            if (tBushou.gun.ID == 0) {
                tBushou.actionPol = 0;
            } else if (tBushou.level < 30) {
                tBushou.actionPol = 0;
            } else if (tBushou.gun.ID == parmMeishu[0].ID && tBushou.actionPol == 2) {
                tBushou.actionPol = 1;
            } else if (tBushou.gun.ID == parmMeishu[1].ID && tBushou.actionPol == 1) {
                tBushou.actionPol = 2;
            }
        }
        parmPlayer.actionPol = 0;
        parmPlayer.actionShikan = 0;
        parmPlayer.actionWar = 0;
        parmPlayer.kuni = new Kuni(0, "なし");
    }

    /**
     * On hover all labels are reset, this one is enlarged, and then its enemies and attack target
     * are highlighted.
     */
    void lblKuni_mouseEntered(MouseEvent e, int tIndex) {
        resetSelection(lblKuni[tIndex]);
        showArrow(tIndex);
    }

    /**
     * Enemies from logicS.getEnemyVector are painted red at label ID - 1, skipping IDs below 1;
     * the target is painted cyan only when its ID is positive and houshin is above 0, and since it
     * comes after the red pass, cyan wins when the target is also an enemy.
     */
    private void showArrow(int tIndex) {
        Kuni tKuni = (Kuni) logicM.getAllKuniVector().elementAt(tIndex);
        //ここで、敵の国を強調する
        Vector vTemp = logicS.getEnemyVector(logicM.getAllKuniVector(),
                tKuni);
        for (int i = 0; i < vTemp.size(); i++) {
            Kuni tKuni2 = (Kuni) vTemp.elementAt(i);
            int iIndex = tKuni2.ID - 1;
            if (iIndex < 0) {
                continue;
            }
            setLabelKyoucyou(lblKuni[iIndex], Color.RED);
        }
        if (tKuni != null && tKuni.target != null) {
            //攻撃目標を強調
            int iIndex = tKuni.target.ID - 1;
            if (tKuni.target.ID > 0 && tKuni.houshin > 0) {
                setLabelKyoucyou(lblKuni[iIndex], Color.CYAN);
            }
        }
    }

    void listKuni_mouseEntered(MouseEvent e) {
    }

    /**
     * Picks dKuni mode 10 for a player with neither joushi nor Gun, 12 for a Kuni failing all five
     * relation tests, and 11 otherwise; the boolean is true when the clicked Kuni's Gun has meishu
     * ID 0. Unlike showKuniDialog it opens non-modal at 540 by 370 and does not call
     * setLinkEnabled.
     */
    void showZenshouDialog(Bushou tBushou, Kuni tKuni) {
        //前哨戦モード
        Gun tKamon2 = tKuni.gun;
        if (tBushou.joushiID == 0 && tBushou.gun.ID == 0) {
            if (tKamon2.meishu.ID == 0) {
                dKuni.setMode(10, true);
            } else {
                dKuni.setMode(10, false);
            }
        } else if (tBushou.joushiID != tKuni.ryoushu.ID && tBushou.gun.daimyou.ID != tKuni.ryoushu.ID && tBushou.joushiID != tKuni.gun.daimyou.ID && tBushou.ID != tKuni.gun.daimyou.ID && tBushou.ID != tKuni.ryoushu.ID) {
            if (tKamon2.meishu.ID == 0) {
                dKuni.setMode(12, true);
            } else {
                dKuni.setMode(12, false);
            }
        } else {
            if (tKamon2.meishu.ID == 0) {
                dKuni.setMode(11, true);
            } else {
                dKuni.setMode(11, false);
            }
        }
        int iX = Math.max(parent.parentFrame.getX() + (parent.parentFrame.getWidth() - 540) / 2, 10);
        int iY = Math.max(parent.parentFrame.getY() + (parent.parentFrame.getHeight() - 370) / 2, 10);
        dKuni.setLocation(iX, iY);
        dKuni.setModal(false);
        dKuni.setSize(540, 370);
        dKuni.setParent(this);
        dKuni.setKuni(tKuni);
        dKuni.setBushou(tBushou);
        dKuni.setBushouVector(logicM.getAllBushouVector());
        dKuni.refresh();
        dKuni.setVisible(true);
    }

    /**
     * Does nothing without a selection; otherwise reads the Kuni at the same index of listVector,
     * which dspJikoku fills together with the list names. The event is not read, which lets
     * listKuni_keyReleased pass null.
     */
    void listKuni_mouseClicked(MouseEvent e) {
        if (listKuni.getSelectedIndex() < 0) {
            return;
        }
        Kuni tKuni = (Kuni) listVector.elementAt(listKuni.getSelectedIndex());
        kuni_Clicked(tKuni, parmPlayer, tKuni.gun);
    }

    /**
     * Opens dKuni modal at 580 by 560, centred with the same 10-pixel floor; if it is already
     * showing, it is repainted in place instead of being shown again.
     */
    void showKuniDialog(Kuni tKuni, Bushou tBushou) {
        //領国ダイアログを開く
        int iX = Math.max(parent.parentFrame.getX() + (parent.parentFrame.
                getWidth() -
                580) /
                2, 10);
        int iY = Math.max(parent.parentFrame.getY() + (parent.parentFrame.
                getHeight() -
                560) /
                2, 10);
        dKuni.setModal(true);
        dKuni.setLocation(iX, iY);
        dKuni.setSize(580, 560);
        dKuni.setParent(this);
        dKuni.setLinkEnabled(true);
        dKuni.setKuni(tKuni);
        dKuni.setBushou(tBushou);
        dKuni.setBushouVector(logicM.getAllBushouVector());
        dKuni.refresh();
        if (!dKuni.isVisible()) {
            dKuni.setVisible(true);
        } else {
            dKuni.update(dKuni.getGraphics());
        }
    }

    /**
     * Before opening, stores logicM.countHyourouKari for the current phase on the clicked Kuni,
     * its target and each enemy Kuni. tKuni.target must be non-null, which resetKuniHoushin
     * provides in ordinary years.
     */
    void showTacticsDialog(Kuni tKuni, Bushou tBushou) {
        //戦術ダイアログを開く
        tKuni.hyourou = logicM.countHyourouKari(tKuni, gameStatus.getPhase());
        tKuni.target.hyourou = logicM.countHyourouKari(tKuni.target,
                gameStatus.getPhase());
        Vector vTeki = logicS.getEnemyVector(logicM.getAllKuniVector(),
                tKuni);
        for (int i = 0; i < vTeki.size(); i++) {
            Kuni tKuni2 = (Kuni) vTeki.elementAt(i);
            tKuni2.hyourou = logicM.countHyourouKari(tKuni2,
                    gameStatus.getPhase());
        }
        int iX = Math.max(parent.parentFrame.getX() + (parent.parentFrame.
                getWidth() -
                800) /
                2, 10);
        int iY = Math.max(parent.parentFrame.getY() + (parent.parentFrame.
                getHeight() -
                530) /
                2, 10);
        dt.setLocation(iX, iY);
        dt.setMode(1, false, gameStatus.getPhase());
        dt.setModal(true);
        dt.setSize(800, 530);
        dt.setParent(this);
        dt.setLinkEnabled(true);
        dt.setKuni(tKuni);
        dt.setBushou(tBushou);
        dt.setBushouVector(logicM.getAllBushouVector());
        dt.showFirstTeki();
        dt.refresh();
        dt.setVisible(true);
    }

    /**
     * Sets label texts in vector order; a vector longer than 60 runs past lblKuni and throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setKuniName(Vector tVector) {
        for (int i = 0; i < tVector.size(); i++) {
            lblKuni[i].setText(tVector.elementAt(i).toString());
        }
    }

    /**
     * The prompt reuses the label that resetCmdEnable set on the button. On OK the player's
     * actionShikan becomes 2 and the year runs at once through logicM.runYear, which also receives
     * this panel.
     */
    void cmdRounin_actionPerformed(ActionEvent e) {
        String actionName = cmdRounin.getText();
        //どういう行動をとるか聞く
        int select;
        select = JOptionPane.showConfirmDialog(this, actionName + "しますか？", "兵法戦国史",
                JOptionPane.OK_CANCEL_OPTION);
        if (select != JOptionPane.OK_OPTION) {
            return;
        }
        //浪人の選択
        parmPlayer.actionShikan = 2;
        logicM.runYear(gameStatus, parmPlayer, parent.parentFrame,
                allLogVector, this);
        return;
    }

    /**
     * Public entry point so other classes can run this step with this panel's player, frame and
     * shared log vector.
     */
    public void runKengen() {
        logicM.runKengen(gameStatus, parmPlayer, parent.parentFrame,
                allLogVector, this);
    }

    /**
     * Same arguments as the button paths, for callers outside this class.
     */
    public void runYear() {
        logicM.runYear(gameStatus, parmPlayer, parent.parentFrame,
                allLogVector, this);
    }

    /**
     * The player is set on the dialog's inner bean before setData fills it with the full Bushou
     * vector.
     */
    void cmdPlayer_actionPerformed(ActionEvent e) {
        dialogBushou1.bBushou.setPlayer(parmPlayer);
        dialogBushou1.setData(parmPlayer, logicM.getAllBushouVector());
        dialogBushou1.setVisible(true);
        return;
    }

    void cmdCountryAction_actionPerformed(ActionEvent e) {
    }

    /**
     * In mode 0, phase 1, with actionWar already chosen, the year runs with the player's choice
     * kept. Otherwise the player's choices are wiped and the step for the mode runs: runGaikousen
     * for mode 1 after the diplomacy dialog is hidden, runZenshousen for mode 2, runYear for
     * anything else. Only this second path refreshes the hint line afterwards.
     */
    void cmdNext_actionPerformed(ActionEvent e) {
        int select;
        if (gameStatus.getMode() == 0 && gameStatus.getPhase() == 1
                && parmPlayer.actionWar > 0) {
            //軍事フェイズで、戦争を選択している場合のみ
            select = JOptionPane.showConfirmDialog(this, "時間を進めますか", "兵法戦国史",
                    JOptionPane.OK_CANCEL_OPTION);
            if (select != JOptionPane.OK_OPTION) {
                return;
            }
            logicM.runYear(gameStatus, parmPlayer, parent.parentFrame, allLogVector, this);
            return;
        } else {
            ///その他の場合
            select = JOptionPane.showConfirmDialog(this, "何もせずに時間を進めますか", "兵法戦国史",
                    JOptionPane.OK_CANCEL_OPTION);
            if (select != JOptionPane.OK_OPTION) {
                return;
            }
            parmPlayer.actionPol = 0;
            parmPlayer.actionShikan = 0;
            parmPlayer.actionWar = 0;
            parmPlayer.kuni = new Kuni(0, "なし");
            if (gameStatus.getMode() == 1) {
                dgaikou.setVisible(false);
                logicM.runGaikousen(logicM.getAllGunVector(), logicM.getAllBushouVector(), parmMeishu,
                        this);
            } else if (gameStatus.getMode() == 2) {
                logicM.runZenshousen(parmPlayer, parmMeishu, logicM.getAllKuniVector(),
                        logicM.getAllBushouVector(), allLogVector, parent);
            } else {
                logicM.runYear(gameStatus, parmPlayer, parent.parentFrame,
                        allLogVector, this);
            }
            refreshControlMessage();
        }
    }

    /**
     * Runs the mode 2 step with the same arguments that cmdNext_actionPerformed uses.
     */
    public void runZenshousen() {
        logicM.runZenshousen(parmPlayer, parmMeishu, logicM.getAllKuniVector(),
                logicM.getAllBushouVector(), allLogVector, parent);
    }

    /**
     * Runs the mode 1 step with the same arguments that cmdNext_actionPerformed uses.
     */
    public void runGaikousen() {
        logicM.runGaikousen(logicM.getAllGunVector(), logicM.getAllBushouVector(), parmMeishu,
                this);
    }

    void setKuniListVisible(boolean isVisibled) {
        scrollKuni.setVisible(true);
        lblKoudouKanouKuni.setVisible(true);
    }

    void listKuni_keyReleased(KeyEvent e) {
        listKuni_mouseClicked(null);
    }

    /**
     * Mid-game score for the player: the Gun's getDouinHeiryoku plus ishin plus sinrai, scaled by
     * level as a percentage unless the player is its daimyou; a rounin scores 0. Example: douin
     * 50, ishin 40 and sinrai 60 give 150, and level 40 turns that into 60. The modal report also
     * ranks the score, compares douin with getInitDouin and lists the rivals.
     */
    public void showPoint() {
        String sLog = "";
        int iCount = 0;
        Gun tKamon = parmPlayer.gun;
        int iDouin = 0;
        if (tKamon.ID != 0) {
            iDouin = logicM.getDouinHeiryoku(tKamon);
            iCount += iDouin;
            // Douin is printed with 00 appended, so a value of 50 reads as 5000.
            sLog += "主家の動員兵力" + iDouin + "00\n";
            iCount += tKamon.ishin;
            sLog += "主家の威信" + tKamon.ishin + "\n";
            iCount += tKamon.sinrai;
            sLog += "主家の信頼" + tKamon.sinrai + "\n";
            if (parmPlayer.ID == tKamon.daimyou.ID) {
                sLog += "大名である（ポイント100％）\n";
            } else {
                // Multiplying before dividing keeps more of the value in integer math: 150 * 40 /
                // 100 = 60, whereas 150 / 100 * 40 would give 40.
                iCount = iCount * parmPlayer.level / 100;
                sLog += "大名ではない（主家における地位～ポイント" + parmPlayer.level + "％）\n";
            }
        } else {
            sLog += "浪人である。（暫定地位" + parmPlayer.level + "）";
        }
        sLog += "中間ポイント" + iCount + "\n";
        // The rank counts every Bushou in the vector with a strictly higher getRivalPoint, so
        // equal scores share a rank; the total printed beside it is the size of
        // getBornedBushouVector.
        int iRanking = getRanking(iCount);
        sLog += "ランキング　" + iRanking + "位（全" +
                logicM.getBornedBushouVector().size() + "武将中）\n\n";

        if (tKamon.ID != 0) {
            // Change in douin since getInitDouin; the sign picks the increase or decrease wording
            // and the absolute value is printed.
            int iDouinSa = iDouin - parmPlayer.getInitDouin();
            if (iDouinSa >= 0) {
                sLog += "自分がこの家に仕えてから、主家の動員兵力は" + iDouinSa
                        +
                        "00増えている。\n\n";
            } else {
                sLog += "自分がこの家に仕えてから、主家の動員兵力は" + -iDouinSa
                        +
                        "00落ちている。\n\n";
            }
        }
        sLog += "ライバルのポイント\n";
        sLog += strRivalPoint();
        ////スコアを表示するレポートダイアログを表示する。
        DReport rp = new DReport(parent.parentFrame, "中間ポイント計算", true);
        Vector logVector = new Vector();
        logVector.addElement(sLog);
        int iX = parent.parentFrame.getX() + (parent.
                parentFrame.getWidth() - 600) / 2;
        int iY = parent.parentFrame.getY() + (parent.
                parentFrame.getHeight() - 480) / 2;
        rp.setBounds(iX, iY, 600, 480);
        rp.setReport(logVector);
        rp.setVisible(true);
    }

    /**
     * One line per Bushou flagged isRival: full name, a space and its getRivalPoint.
     */
    String strRivalPoint() {
        String ret = "";
        for (int i = 0; i < logicM.getAllBushouVector().size(); i++) {
            Bushou tBushou = (Bushou) logicM.getAllBushouVector().elementAt(i);
            if (tBushou.isRival) {
                int j = getRivalPoint(tBushou);
                ret += tBushou.name + tBushou.firstName + " " + j + "\n";
            }
        }
        return ret;
    }

    /**
     * Starts at 1 and adds one for each Bushou scoring above iPoint; a Bushou scoring exactly
     * iPoint, such as the player's own entry if present, does not lower the rank.
     */
    int getRanking(int iPoint) {
        int iRanking = 1;
        for (int i = 0; i < logicM.getAllBushouVector().size(); i++) {
            Bushou tBushou = (Bushou) logicM.getAllBushouVector().elementAt(i);
            int j = getRivalPoint(tBushou);
            if (j > iPoint) {
                iRanking++;
            }
        }
        return iRanking;
    }

    /**
     * Same formula as showPoint: a Bushou without a Gun scores 0, the daimyou gets the full sum,
     * and anyone else gets level percent of it.
     */
    int getRivalPoint(Bushou tBushou) {
        int iCount = 0;
        Gun tKamon = tBushou.gun;
        if (tKamon.ID == 0) {
            return 0;
        }
        iCount += logicM.getDouinHeiryoku(tKamon);
        iCount += tKamon.ishin;
        iCount += tKamon.sinrai;
        if (tBushou.ID != tKamon.daimyou.ID) {
            iCount = iCount * tBushou.level / 100;
        }
        return iCount;
    }
}
