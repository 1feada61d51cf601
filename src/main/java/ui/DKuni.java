/*
 * Shows one province's details and turns the player's choice into an order for the officer in
 * parmBushou, then hands control back to the map screen. setMode decides which panes and buttons
 * are visible, setBushouVector fills the officer lists, and setKuni and refresh set the option
 * titles and button states from the mode and the province policy (houshin). Each command handler
 * confirms through dialogs, stores a number in value and in officer fields, hides this dialog, and
 * calls sanka or sankaZenshou, which record value and run parent.runYear or parent.runZenshousen.
 * setParent, setKuni and setBushou must be called before refresh or any command, since those read
 * parent, parmKuni and parmBushou without null checks.
 */
package ui;

import common.Bushou;
import common.Gun;
import common.Kuni;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;

import logic.SimpleLogic;

/**
 *  領国情報
 *  　一国の詳細情報および、内政コマンド処理を行う
 */
public class DKuni extends DKuniParent {

	/**
	 * The layout is built first and the logic object after it; an exception is only printed, so a
	 * failure in jbInit leaves logicS unassigned and the dialog half built.
	 */
	public DKuni() {
		try {
			jbInit();

			logicS = new SimpleLogic();
		} catch (Exception jbe) {
			jbe.printStackTrace();
		}
	}

	/**
	 * Red text pane that shows the province comment set in setKuni; setMode hides it in modes 10,
	 * 11 and 12.
	 */
	JTextPane dspComment = new JTextPane();

	void jbInit() throws Exception {
		// The layout from the superclass is built first, and the comment pane is then added on
		// jPanel2.
		super.jbInit();

		dspComment.setText("");
		dspComment.setBounds(new Rectangle(18, 290, 163, 94));
		dspComment.setPreferredSize(new Dimension(181, 17));
		dspComment.setForeground(Color.RED);
		dspComment.setBackground(new Color(0, 66, 66));
		jPanel2.add(dspComment, null);

		this.setResizable(false); //サイズ変更禁止
	}

	/**
	 * 閉じるボタンが押された時の処理
	 */
	void cmdClose_actionPerformed(ActionEvent e) {
		// The dk window is hidden too when it exists, so closing leaves neither window on screen.
		this.setVisible(false);
		if (dk != null) {
			dk.setVisible(false);
		}
	}

	/**
	 * Parent画面の設定
	 */
	public void setParent(BeanMap map) {
		parent = map;
	}

	/**
	 * 行動モードの設定
	 */
	public void setMode(int mode, boolean isNutral) {
		// Passing minimum 0 leaves the visibility of cmdShikan to the mode rules alone.
		setMode(mode, isNutral, 0);
	}
	/**
	 * Every call first resets the shared controls to a default (mode 1 buttons hidden, order and
	 * comment shown) so that nothing carries over from the previous mode. For example, mode 11
	 * then hides panes 3 and 4, shows only cmdShiji1 and moves the button panel to (10, 260).
	 */
	public void setMode(int mode, boolean isNutral , int minimum) {
		this.isNutral = isNutral;
		this.mode = mode;
		cmdSanka1.setVisible(false);
		this.setPaneLinkable(false);
		cmdKengen.setVisible(false);
		cmdTarget.setVisible(false);
		dspComment.setVisible(true);
		lblOrder.setVisible(true);
		dspOrder.setVisible(true);

		if (mode == 1) {
			cmdSanka1.setVisible(true);
			this.setPaneLinkable(true);
			cmdKengen.setVisible(true);
			cmdTarget.setVisible(true);
		} else if (mode == 11) {
			setPaneLinkable(true);
		}
		// Modes 10 and 12 share one compact layout; every mode not named here falls to the full
		// layout in the last branch.
		if (mode == 12 || mode == 10) {
			pane3.setVisible(false);
			pane4.setVisible(false);
			cmdShikan.setVisible(false);
			cmdShiji1.setVisible(false);
			cmdKengen.setVisible(false);
			cmdTarget.setVisible(false);
			paneEnemy.setVisible(false);
			dspComment.setVisible(false);
			paneButton.setBounds(20, 410, paneButton.getWidth(), paneButton.getHeight());
		} else if (mode == 11) {
			pane3.setVisible(false);
			pane4.setVisible(false);
			cmdShiji1.setVisible(true);
			paneButton.setBounds(10, 260, paneButton.getWidth(), paneButton.getHeight());

			//特別処理
			cmdShikan.setVisible(false);
			cmdKengen.setVisible(false);
			cmdTarget.setVisible(false);
			paneEnemy.setVisible(false);
			dspComment.setVisible(false);
			lblOrder.setVisible(false);
			dspOrder.setVisible(false);

		} else {
			pane3.setVisible(true);
			pane4.setVisible(true);
			cmdShiji1.setVisible(false);
			cmdShikan.setVisible(true);
			paneEnemy.setVisible(true);
			paneButton.setBounds(20, 410, paneButton.getWidth(), paneButton.getHeight());
		}


		// A neutral province has no second option, so pane2 is hidden.
		if (this.isNutral) {
			pane2.setVisible(false);
		} else {
			pane2.setVisible(true);
		}

		// This runs after all the mode rules, so minimum 1 always hides cmdShikan, even in the
		// full layout.
		if (minimum == 1) {
			cmdShikan.setVisible(false);
		}
	}

	/**
	 * 作戦選択
	 */
	int getMissionSelect() {
		// A neutral province offers only the first title; otherwise all four titles set by refresh
		// are offered, and the dialog's index is returned unchanged.
		int choice = 0;
		if (isNutral) {
			choice = UIUtility.showRadioConfirmDialog(this,
										new String[]{titledBorder1.getTitle()},
								   "作戦の選択");
		} else {
		//作戦選択ダイアログの表示
			choice = UIUtility.showRadioConfirmDialog(this,
									 new String[] {titledBorder1.getTitle(),
									 titledBorder2.getTitle(),
									 titledBorder3.getTitle(),
									 titledBorder4.getTitle()
			},
										 "作戦の選択");
		}
		return choice;
	}

	/**
	 * 行動モードの設定
	 */
	public void setMode(int mode) {
		// The one-argument form always treats the province as not neutral.
		setMode(mode, false);
	}

	/**
	 * リストに表示する武将一覧の設定
	 */
	public void setBushouVector(Vector v) {
		// The helpers append to these vectors, so they are cleared first; each name a list shows
		// at position i matches element i of its vector, because both are appended in the same
		// loop.
		parmBushouVector[0].removeAllElements();
		parmBushouVector[1].removeAllElements();
		parmBushouVector[2].removeAllElements();
		parmBushouVector[3].removeAllElements();
		// Neutral mode shows a single list of every officer in the province except parmBushou,
		// skipping officers whose faction ID is 0.
		if (isNutral) {
			Vector v1 = getListVector(v);
			dspChar1.setListData(v1);
		} else {

			Vector v1 = null;
			// From mode 10 up, officers are grouped by actionWar into two lists; below 10,
			// getListVector groups them into four lists by actionPol or actionWar.
			if (mode >= 10) {
				v1 = getListVectorZ(1, v);
				dspChar1.setListData(v1);
			} else {
				v1 = getListVector(1, v);
				dspChar1.setListData(v1);
			}
			if (mode >= 10) {
				v1 = getListVectorZ(2, v);
				dspChar2.setListData(v1);
			} else {
				v1 = getListVector(2, v);
				dspChar2.setListData(v1);
			}

			if (mode < 10) {
				v1 = getListVector(3, v);
				dspChar3.setListData(v1);
			}
			if (mode < 10) {
				v1 = getListVector(4, v);
				dspChar4.setListData(v1);
			}
		}
	}


	/**
	 * 自動送り機能用 武将の設定
	 */
	public void setBushou(Bushou b) {
		// parmBushou is the officer whose action fields every command below writes.
		parmBushou = b;
	}

	/**
	 * 描画を最新の状態にする。
	 */
	public void refresh() {
		Gun g = parmKuni.gun;

		lblMokuhyou.setVisible(true);
		dspMokuhyou.setVisible(true);
		// The titles set here are also read by the handlers: cmdShiji tests for "独立軍事行動" and
		// cmdShiji1 for "決戦", so changing this text changes which branch a command takes.
		if (mode >= 10) {
			if (isNutral) {
				titledBorder1.setTitle("独立軍事行動");
				dspHoushin.setText("中立");
			} else {
				titledBorder1.setTitle("決戦");
				titledBorder2.setTitle("篭城");
				dspHoushin.setText(g.meishu.name + "方");
			}

			lblMokuhyou.setVisible(false);
			dspMokuhyou.setVisible(false);
		} else if (parmKuni.houshin == 1) {
			titledBorder1.setTitle("攻撃");
			titledBorder2.setTitle("防御");
			titledBorder3.setTitle("輸送");
			titledBorder4.setTitle("調略");
		} else {
			titledBorder1.setTitle("内政");
			titledBorder2.setTitle("築城");
			titledBorder3.setTitle("人事");
			titledBorder4.setTitle("外交");
		}

		//仕官ボタンの表示処理
		if (parmBushou.gun.ID != 0) {
			cmdShikan.setVisible(false);
		} else if (parmKuni.gun.ID == 0) {
			cmdShikan.setVisible(false);
		}

		//目標国がある場合のみ献言可能
		if (parmKuni.target != null && parmKuni.target.ID != 0) {
			cmdKengen.setEnabled(true);
		} else {
			cmdKengen.setEnabled(false);
		}
		//地位による献言制限
		if (parmBushou.level < 15) {
			cmdKengen.setEnabled(false);
			cmdKengen.setToolTipText("地位が低いため献言できない");
			cmdTarget.setEnabled(false);
			cmdTarget.setToolTipText("地位が低いため献言できない");
		} else {
			cmdKengen.setToolTipText("方針の変更を進言");
			cmdTarget.setToolTipText("目標の変更を進言");
		}
		if (parmBushou.isKengenZumi()) {
			cmdKengen.setEnabled(false);
		}
		cmdTarget.setEnabled(false);
		// The wider size is needed for the message text; in all other cases the label is shrunk
		// and cleared.
		if (mode >= 10 && !isNutral && countEnemy() == 0) {
			dspMsg1.setPreferredSize(new Dimension(240, 20));
			dspMsg1.setText("周囲に敵がいないので方針は決戦");
		} else {
			dspMsg1.setPreferredSize(new Dimension(60, 20));
			dspMsg1.setText("");
		}
		if (mode >= 10) {
			// A null lord, an empty name or "なし" all count as no lord; a non-neutral province
			// without a lord gets no prefix.
			if (g.meishu != null && !"".equals(g.meishu.name) && !"なし".equals(g.meishu.name)) {
				dspMsg1.setText("（" + g.meishu.name + "方）" + dspMsg1.getText());
			} else if (isNutral) {
				dspMsg1.setText("（中立）" + dspMsg1.getText());
			}
		}
	}

	/**
	 * 対象国を設定する
	 */
	public void setKuni(Kuni k) {
		// k must be non-null, since its comment is read right after the superclass stores it.
		super.setKuni(k);
		dspComment.setText(k.comment); //国情報の設定
	}

	/**
	 * Joins province names with "、"; for example three provinces A, B and C give "A、B、C", and an
	 * empty vector gives an empty string. Every element must be a Kuni or the cast throws.
	 */
	private String toNames(Vector v) {
		StringBuffer s = new StringBuffer();
		if (v.size() > 0) {
			s.append(((Kuni) v.elementAt(0)).name);
			for (int i = 1; i < v.size(); i++) {
				Kuni k = (Kuni) v.elementAt(i);
				s.append("、" + k.name);
			}
			return s.toString();
		} else {
			return s.toString();
		}
	}

	private JLabel createLinkLabel(String s) {
		JLabel label = new JLabel();
		// Width is 20 pixels per character, so a 4-character text gets an 80 by 20 label.
		label.setPreferredSize(new Dimension(s.length() * 20, 20));
		label.setForeground(Color.YELLOW);
		label.setFont(new java.awt.Font("Dialog", 0, 14));
		label.setText("<html><u>" + s + "</u></html>");

		return label;

	}

	/*********************************************************
	 　メイン処理（内政部分）
	 *********************************************************/
	/**
	 * 武将リスト取得（同じ国に所属する他の武将リストを作成）
	 */
	Vector getListVector(Vector v) {
		// Only parmBushouVector[0] is filled, which matches the single list used in neutral mode.
		Vector v1 = new Vector();
		for (int i = 0; i < v.size(); i++) {
			Bushou b = (Bushou) v.elementAt(i);
			if (b.kuni.ID == parmKuni.ID && b.ID != parmBushou.ID && b.gun.ID != 0) {
				v1.addElement(b.name + b.firstName);
				parmBushouVector[0].addElement(b);
			}

		}
		return v1;
	}

	/**
	 * actWar is used minus one as the array index, so it must be at least 1; 0 would throw.
	 */
	Vector getListVectorZ(int actWar, Vector v) {
		Vector v1 = new Vector();
		for (int i = 0; i < v.size(); i++) {
			Bushou b = (Bushou) v.elementAt(i);
			if (b.kuni.ID == parmKuni.ID && b.actionWar == actWar && b.gun.ID != 0) {
				v1.addElement(b.name + b.firstName);
				parmBushouVector[actWar - 1].addElement(b);
			}

		}
		return v1;
	}

	/**
	 * Policy 0 groups officers by actionPol and any other policy by actionWar. For example, with
	 * houshin 1 and actPol 3, officers with actionWar 3 go into parmBushouVector[2]. Unlike the
	 * neutral variant, parmBushou itself is not excluded.
	 */
	Vector getListVector(int actPol, Vector v) {
		Vector v1 = new Vector();
		for (int i = 0; i < v.size(); i++) {
			Bushou b = (Bushou) v.elementAt(i);
			if (parmKuni.houshin == 0) {
				if (b.kuni.ID == parmKuni.ID && b.actionPol == actPol && b.gun.ID != 0) {
					v1.addElement(b.name + b.firstName);
					parmBushouVector[actPol - 1].addElement(b);
				}
			} else {
				if (b.kuni.ID == parmKuni.ID && b.actionWar == actPol && b.gun.ID != 0) {
					v1.addElement(b.name + b.firstName);
					parmBushouVector[actPol - 1].addElement(b);
				}
			}
		}
		return v1;
	}

	/**
	 * 武将取得、武将IDの検索
	 */
	Bushou getBushou(int id, Vector v) {
		// ID 0 gives a new placeholder named "なし", and an ID that is not found gives a new
		// placeholder with the default name; if IDs repeat, the first match wins.
		Bushou b = new Bushou(0);
		if (id == 0) {
			b.name = "なし";
			return b;
		}
		for (int i = 0; i < v.size(); i++) {
			Bushou b2 = (Bushou) v.elementAt(i);
			if (b2.ID == id) {
				return b2;
			}
		}
		return b;
	}


	/**
	 ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	  リスナー
	 ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	 */

	/**
	 * 前哨戦参加共通処理
	 */
	void sankaZenshou() {
		// The value is stored even when it is 0, but only a positive value moves the officer to
		// this province and starts the pre-battle.
		parmBushou.actionWar = value;
		if (value > 0) {
			parmBushou.kuni = parmKuni;
			parent.runZenshousen();
		}
	}

	/**
	 * 内政参加共通処理
	 */
	void sanka() {
		// Every caller sets value before calling this. Policy 0 writes it to actionPol and policy
		// 1 to actionWar; for example, houshin 1 with value 3 gives actionWar 3. Any other policy
		// records nothing, yet a positive value still runs the year.
		if (dk != null) {
			dk.setVisible(false);
		}
		if (parmKuni.houshin == 0) {
			parmBushou.actionPol = value;
		} else if (parmKuni.houshin == 1) {
			parmBushou.actionWar = value;
		}
		if (value > 0) {
			parmBushou.kuni = parmKuni;
			parent.runYear();
		}
	}

	void cmdSanka_actionPerformed(ActionEvent e) {

		//作戦選択ダイアログの表示
		int choice = UIUtility.showRadioDialog(this,
									new String[] {titledBorder1.getTitle(),
									titledBorder2.getTitle(),
									titledBorder3.getTitle(),
									titledBorder4.getTitle()
		});

		// Indices 0 to 3 map to the four option handlers; any other result, such as a cancelled
		// dialog, does nothing.
		switch (choice) {
			case 0:
				cmdSanka1_actionPerformed(e);
				break;
			case 1:
				cmdSanka2_actionPerformed(e);
				break;
			case 2:
				cmdSanka3_actionPerformed(e);
				break;
			case 3:
				cmdSanka4_actionPerformed(e);
				break;
			default:
				break;
		}
	}

	void cmdSanka1_actionPerformed(ActionEvent e) {
		// In mode 11 the first button becomes the pre-battle command, and with no enemies nearby
		// it is forced to a general military join (senryoku true).
		if (mode == 11 && !isNutral && countEnemy() == 0) {
			//周囲に敵が居ないので軍事コマンドへ変更
			cmdShiji1_actionPerformed(e, true);
			return;
		}
		if (mode == 11) {
			//国軍選択モードへ
			cmdShiji1_actionPerformed(e, false);
			return;
		}
		// setMode shows cmdSanka1 only in mode 1, so this guard stops the handler in the other
		// modes it does not redirect.
		if (!cmdSanka1.isVisible()) {
			return;
		}
		String s = titledBorder1.getTitle();
		if (JOptionPane.showConfirmDialog(this, s + "に参加しますか",
								   "兵法戦国史", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.
			OK_OPTION) {
			//内政実行
			value = 1;
			this.setVisible(false);
			this.sanka();
		}

	}

	void cmdSanka2_actionPerformed(ActionEvent e) {
		if (mode == 11 && !isNutral && countEnemy() == 0) {
			//周囲に敵が居ないので軍事コマンドへ変更
			cmdShiji1_actionPerformed(e, true);
			return;
		}
		// In mode 11 the second button maps to holding the castle.
		if (mode == 11) {
			//独立コマンドへ
			cmdShiji2_actionPerformed(e);
			return;
		}

		if (!cmdSanka1.isVisible()) {
			return;
		}

		//ダイアログボタン設定
		String[] buttons = {"築城", "備蓄", "取消"};
		int choice = JOptionPane.showOptionDialog(this, "",
										   "築城", JOptionPane.YES_NO_CANCEL_OPTION,
										   JOptionPane.QUESTION_MESSAGE,
										   null, buttons, buttons[2]);
		String message;
		// Index 0 is fortify and 1 is stock provisions; 取消 (index 2) or closing the dialog (-1)
		// returns without any change.
		switch (choice) {
			case 0:
				message = "城の防御力を上げますか？";
				break;
			case 1:
				message = "城に兵糧を入れますか？";
				break;
			default:
				return;
		}
		int confirm = JOptionPane.showConfirmDialog(this, message,
										"築城", JOptionPane.OK_CANCEL_OPTION,              JOptionPane.QUESTION_MESSAGE);

		// Cancel or closing the dialog returns early; only OK goes on.
		if (confirm != JOptionPane.OK_OPTION) {
			return;
		}
		// The button index is stored as is, so actionShiro 0 means raise the defences and 1 means
		// stock provisions.
		parmBushou.actionShiro = choice;
		value = 2;
		this.setVisible(false);
		this.sanka();

	}

	void cmdSanka3_actionPerformed(ActionEvent e) {
		if (!cmdSanka1.isVisible()) {
			return;
		}
		String s = titledBorder3.getTitle();

		// Under policy 0 this option is recruitment: the candidates are officers in the same
		// region with no faction who are already born. A chosen officer becomes parmBushou.target
		// only when the list dialog reports status true.
		if (parmKuni.houshin == 0) {
			Vector v1 = new Vector();
			for (int i = 0; i < parent.getLogicM().getAllBushouVector().size(); i++) {
				Bushou b = (Bushou) parent.getLogicM().getAllBushouVector().elementAt(i);
				if (b.kuni.tihou == parmKuni.tihou && b.gun.ID == 0 && b.isBorn()) {
					v1.addElement(b);
				}
			}
			DBushouList dl = new DBushouList();
			dl.setInit(1);
			dl.setBushouVector(v1);
			dl.setKuni(parmKuni);
			dl.setVisible(true);
			if (dl.status) {
				parmBushou.target = dl.parmBushou;
				value = 3;
				this.setVisible(false);
				this.sanka();
			}
		} else {

			if (JOptionPane.showConfirmDialog(this, s + "に参加しますか",
									   "兵法戦国史", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.
				OK_OPTION) {
				value = 3;
				//内政実行
				this.setVisible(false);
				this.sanka();
			}
		}
	}

	void cmdSanka4_actionPerformed(ActionEvent e) {
		if (!cmdSanka1.isVisible()) {
			return;
		}
		String message = "";

		int choice = 0;
		// As in refresh(), a null target counts as none.
		if (parmKuni.target == null || parmKuni.target.ID == 0) {

			//目標国が無い場合
			choice = JOptionPane.showConfirmDialog(this, "自国大名の信頼を上げますか？",
							  "外交・謀略", JOptionPane.OK_CANCEL_OPTION);

			if (choice != JOptionPane.OK_OPTION) {
				return;
			}

			parmBushou.actionGaikou = 0;
			value = 4;

		} else {
			String[] buttons;
			// The alliance button is offered only above level 16 and when the two factions are not
			// already allied; for example, level 17 with no ally gives six buttons, with 同盟 at
			// index 4 and 取消 at index 5.
			if (parmBushou.level > 16 &&
				(parmKuni.gun.doumei == null ||
				 parmKuni.gun.doumei.ID != parmKuni.target.gun.ID)) {
				buttons = new String[] {"信頼を上げる", "信頼を落とす",
									"結束を落とす", "解任させる", "同盟", "取消"};
			} else {
				buttons = new String[] {"信頼を上げる", "信頼を落とす",
									"結束を落とす", "解任させる", "取消"};
			}
			choice = UIUtility.showMultiButtonDialog(this, buttons, "外交・謀略");

			// 取消 is always the last button, so comparing with length minus one handles both lists;
			// with five buttons, index 4 is 取消 and never reaches the alliance case.
			if (choice == (buttons.length - 1)) {
				return;
			}

			switch (choice) {
				case 0: //信頼を上げる
					message = "自国大名の信頼を上げますか？";
					break;
				case 1: //信頼を落とす
					message = "目標国大名の信頼を落としますか？";
					break;
				case 2: //結束を落とす
					message = "目標国大名の結束を落としますか？";
					break;
				case 3: //解任
					message = "目標国の武将を任務から外しますか？";
					break;
				case 4: //同盟
					message = "目標国の大名と同盟を結びますか？";
					break;
				default:
					return;
			}
			int confirm1 = JOptionPane.showConfirmDialog(this, message,
							  "外交・謀略", JOptionPane.OK_CANCEL_OPTION,
					              JOptionPane.QUESTION_MESSAGE);

			if (confirm1 != JOptionPane.OK_OPTION) {
				return;
			}

			// The button index becomes actionGaikou: 0 raise trust, 1 lower trust, 2 lower unity,
			// 3 dismiss, 4 alliance.
			parmBushou.actionGaikou = choice;
			value = 4;
		}

		this.setVisible(false);
		this.sanka();
	}

	void cmdShikan_actionPerformed(ActionEvent e) {
		// The lord's name is read from the displayed label, and "なし" means there is no lord to
		// serve.
		String s = dspRyoushu.getText();
		if (s.equals("なし")) {
			return;
		}

		if (JOptionPane.showConfirmDialog(this, s + "に仕官しますか",
								   "兵法戦国史", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.
			OK_OPTION) {
			// Enlisting runs the year directly rather than through sanka, so value and the action
			// fields are left untouched.
			parmBushou.actionShikan = 1;
			parmBushou.kuni = parmKuni;
			//仕官実行
			this.setVisible(false);
			if (dk != null) {
				dk.setVisible(false);
			}

			parent.runYear();
		}
	}

	/*********************************************************
	 　メイン処理（軍事部分）
	 *********************************************************/

	/**
	 * 前哨戦選択
	 */
	void cmdShiji_actionPerformed(ActionEvent e) {
		// With no hostile provinces nearby, the choice is skipped and a general military join is
		// offered.
		if (mode >= 10 && !isNutral && countEnemy() == 0) {
			//周囲に敵が居ないので軍事コマンドへ変更
			cmdShiji1_actionPerformed(e, true);
			return;
		}

		int com = 0;

		// A neutral force has only one option, so no dialog is shown and com stays 0, which leads
		// to the advance command.
		if (!"独立軍事行動".equals(titledBorder1.getTitle())) {
			com = UIUtility.showRadioDialog(this,
										new String[] {titledBorder1.getTitle(),
										titledBorder2.getTitle()
			});
		}
		//選択に応じて処理を振り分ける
		if (com == 0) {
			cmdShiji1_actionPerformed(e, false);
		} else if (com == 1) {
			cmdShiji2_actionPerformed(e);
		}

	}

	/**
	 * 決戦地への進軍支持
	 */
	void cmdShiji1_actionPerformed(ActionEvent e, boolean senryoku) {
		String s = titledBorder1.getTitle();
		int action = 0;
		// The advance wording is used only for the 決戦 title when not forced; otherwise a generic
		// join message naming the province is shown. OK submits value 1.
		if (s.equals("決戦") && !senryoku) {
			action = JOptionPane.showConfirmDialog(this, "決戦地への進軍を支持しますか",
										"前哨戦", JOptionPane.OK_CANCEL_OPTION);
		} else {
			action = JOptionPane.showConfirmDialog(this, this.parmKuni.name + "の軍事行動に参加しますか？",
										"前哨戦", JOptionPane.OK_CANCEL_OPTION);
		}

		if (action == JOptionPane.OK_OPTION) {
			value = 1;
			this.setVisible(false);
			this.sankaZenshou();
		}
	}

	/**
	 * 前哨戦時、篭城
	 */
	void cmdShiji2_actionPerformed(ActionEvent e) {

		if (JOptionPane.showConfirmDialog(this,
										"篭城し、同じ地方の大名を足止めするよう支持しますか？", "前哨戦",
										JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			// Value 2 records the hold-castle order in actionWar through sankaZenshou.
			value = 2;
			this.setVisible(false);
			this.sankaZenshou();

		}

	}

	// 自国を目標として攻撃方針をとっている国を取得する。
	Vector getEnemyVector() {
		Vector listKuni = new Vector();

		for (int i = 0; i < parent.getLogicM().getAllKuniVector().size(); i++) {
			Kuni k = (Kuni) parent.getLogicM().getAllKuniVector().elementAt(i);
			//勢力がある国の場合
			if (k.gun.ID != 0 && k.houshin == 1 && k.target == parmKuni) {
				listKuni.addElement(k);
			}
		}
		return listKuni;
	}

	/**
	 * 周囲の敵対領国数を計算する
	 */
	int countEnemy() {

		int cnt = 0;
		for (int i = 0; i < parent.getLogicM().getAllKuniVector().size(); i++) {
			Kuni k = (Kuni) parent.getLogicM().getAllKuniVector().elementAt(i);
			// Counts provinces with a faction in the same region whose lord ID differs; for
			// example, three held provinces with two under another lord give 2. Both factions need
			// a non-null meishu, or this throws.
			if (k.gun.ID != 0 && k.tihou == parmKuni.tihou && k.gun.meishu.ID != parmKuni.gun.meishu.ID ) {
				cnt++;
			}
		}
		return cnt; //敵の数

	}

	/**
	 * Releasing the mouse on an enemy entry has no effect here.
	 */
	void dspEnemy_mouseReleased(int i) {
	}
}
