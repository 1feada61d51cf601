/*
 * Swing panel that shows one Bushou's abilities, rank in a gun, superior, title and comment. The
 * constructor builds the fixed widget tree through jbInit, and later setData calls only change
 * label and text contents. setPlayer just stores the player Bushou in parmPlayer.
 */
package ui;

import common.Bushou;
import common.CodeConvert;
import common.FUNCTIONS;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * 武将の情報を表示するPanelクラスです。
 */
public class BeanBushou extends JPanel {
	JLabel jLabelSkill = new JLabel();
	JTextPane dspComment = new JTextPane();
	JScrollPane scrlComment = new JScrollPane();
	JLabel jLabelChar = new JLabel();
	JLabel dspName = new JLabel();
	JLabel jLabelSkill1 = new JLabel();
	JLabel jLabelSkill2 = new JLabel();
	JLabel jLabelSkill3 = new JLabel();
	JLabel jLabelChar1 = new JLabel();
	JLabel dspKunshu = new JLabel();
	JPanel jPanel1 = new JPanel();
	JLabel dspSaihai = new JLabel();
	JLabel dspCharm = new JLabel();
	JLabel dspSeiji = new JLabel();
	JLabel dspSetsu = new JLabel();
	JLabel dspFight = new JLabel();
	JLabel dspWisdom = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel dspJoushi = new JLabel();
	JLabel dspLevel = new JLabel();
	JLabel dspJoushi1 = new JLabel();
	JPanel jPanel2 = new JPanel();
	/**
	 * Holds the Bushou last passed to setData; until then it is a default-constructed placeholder.
	 */
	Bushou parmBushou = new Bushou();
	Bushou parmPlayer = new Bushou();
	JLabel jLabelSkill4 = new JLabel();
	JLabel dspYashin = new JLabel();
	public BeanBushou()
	{
		super();
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The panel itself uses a null layout, so only jPanel2, jPanel1 and scrlComment are placed by
	 * their setBounds rectangles. The labels inside the two sub-panels are laid out by JPanel's
	 * default FlowLayout in the order they are added, so their preferred widths decide how name
	 * and value pairs wrap into rows.
	 */
	private void jbInit() throws Exception{
		this.setBackground(new Color(100,100,10));
		this.setPreferredSize(new Dimension(400, 300));
		this.setLayout(null);

		jLabelSkill.setForeground(Color.orange);
		// This placeholder text is replaced at the end of jbInit, so the label shown is the later
		// one.
		jLabelSkill.setText("jLabel1");
		dspComment.setBorder(BorderFactory.createLoweredBevelBorder());
		dspComment.setEditable(false);
		dspComment.setBackground(new Color(255, 255, 200));
		scrlComment.setBounds(new Rectangle(22, 130, 336, 122));
		jLabelChar.setText("jLabel1");
		jLabelChar.setForeground(Color.orange);
		dspName.setForeground(Color.orange);
		dspName.setPreferredSize(new Dimension(100, 17));
		jLabelSkill1.setText("武勇");
		jLabelSkill1.setForeground(Color.orange);
		jLabelSkill2.setText("知謀");
		jLabelSkill2.setForeground(Color.orange);
		jLabelSkill3.setText("采配");
		jLabelSkill3.setForeground(Color.orange);
		jLabelChar1.setForeground(Color.orange);
		jLabelChar1.setText("節度");
		dspKunshu.setForeground(Color.orange);
		dspKunshu.setPreferredSize(new Dimension(101, 17));
		jPanel1.setBackground(new Color(100,100,10));
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setBounds(new Rectangle(174, 18, 168, 97));
		dspSaihai.setForeground(Color.yellow);
		dspSaihai.setPreferredSize(new Dimension(45, 17));
		dspCharm.setForeground(Color.yellow);
		dspCharm.setPreferredSize(new Dimension(45, 17));
		dspSeiji.setForeground(Color.yellow);
		dspSeiji.setPreferredSize(new Dimension(45, 17));
		dspSetsu.setForeground(Color.yellow);
		dspSetsu.setPreferredSize(new Dimension(45, 17));
		dspFight.setForeground(Color.yellow);
		dspFight.setPreferredSize(new Dimension(45, 17));
		dspWisdom.setForeground(Color.yellow);
		dspWisdom.setPreferredSize(new Dimension(45, 17));
		jLabel2.setPreferredSize(new Dimension(73, 17));
		dspJoushi.setForeground(Color.orange);
		dspJoushi.setPreferredSize(new Dimension(90, 20));
		dspLevel.setForeground(Color.orange);
		dspLevel.setPreferredSize(new Dimension(81, 17));
		dspJoushi1.setText("上司");
		dspJoushi1.setForeground(Color.orange);
		jPanel2.setBackground(new Color(100,100,10));
		jPanel2.setBounds(new Rectangle(32, 17, 132, 92));
		jLabelSkill4.setForeground(Color.orange);
		jLabelSkill4.setText("野心");
		dspYashin.setPreferredSize(new Dimension(45, 17));
		dspYashin.setForeground(Color.yellow);
		this.add(jPanel2, null);
		jPanel2.add(dspName, null);
		jPanel2.add(dspKunshu, null);
		jPanel2.add(dspJoushi1, null);
		jPanel2.add(dspJoushi, null);
		jPanel2.add(dspLevel, null);
		scrlComment.getViewport().add(dspComment);
		this.add(scrlComment, null);
		this.add(jPanel1, null);
		// Each caption is added directly before its value label, so the FlowLayout keeps every
		// caption beside its number. The trailing jLabel2 has no text and only takes up space.
		jPanel1.add(jLabelSkill, null);
		jPanel1.add(dspSeiji, null);
		jPanel1.add(jLabelChar, null);
		jPanel1.add(dspCharm, null);
		jPanel1.add(jLabelSkill1, null);
		jPanel1.add(dspFight, null);
		jPanel1.add(jLabelChar1, null);
		jPanel1.add(dspSetsu, null);
		jPanel1.add(jLabelSkill2, null);
		jPanel1.add(dspWisdom, null);
		jPanel1.add(jLabelSkill4, null);
		jPanel1.add(dspYashin, null);
		jPanel1.add(jLabelSkill3, null);
		jPanel1.add(dspSaihai, null);
		jPanel1.add(jLabel2, null);

		jLabelSkill.setText("政治");
		jLabelChar.setText("器量");		
	}
	/**
	 * プレイヤー武将設定
	 */
	void setPlayer(Bushou parmPlayer)
	{
		this.parmPlayer = parmPlayer;
	}
	/**
	 * 武将の情報を表示します。
	 */
	void setData(Bushou parmBushou, Vector parmGunVector)
	{
		this.parmBushou = parmBushou;
		
		// A placeholder superior is built so the superior line can always be formed; the real
		// superior is read only when joushiID is above 0.
		Bushou joushi = new Bushou(0);
		if(parmBushou.joushiID > 0)
		{
			joushi = parmBushou.joushi;
		}
				
		dspSeiji.setText(Integer.toString(parmBushou.policy));
		dspFight.setText(Integer.toString(parmBushou.fight));
		dspWisdom.setText(Integer.toString(parmBushou.wisdom));
		dspSaihai.setText(Integer.toString(parmBushou.tactics));
		dspCharm.setText(Integer.toString(parmBushou.charm));
		dspSetsu.setText(Integer.toString(parmBushou.setudo));
		// The 野心 caption shows the Bushou's actPoint value.
		dspYashin.setText(Integer.toString(parmBushou.actPoint));

		// The age is appended only when positive, e.g. age 34 shows the full name followed by
		// "(34)".
		if(parmBushou.age > 0)
		{
			dspName.setText(parmBushou.name + parmBushou.firstName + "(" + parmBushou.age + ")");
		}else
		{
			dspName.setText(parmBushou.name + parmBushou.firstName);			
		}
		// The order of tests matters: a Bushou with joushiID 0 in gun 0 is not a 大名 and falls to
		// the 浪人 branch, and anyone else with a gun is shown as a retainer of that gun's name.
		if(parmBushou.joushiID == 0 && parmBushou.gun.ID != 0)
		{
			dspKunshu.setText("大名");
		}else if(parmBushou.gun.ID == 0)
		{
			dspKunshu.setText("浪人");			
		}
		else
		{
			dspKunshu.setText(parmBushou.gun.name + "家家臣");
		}

		dspJoushi.setText(FUNCTIONS.extString(joushi.name + joushi.firstName));
		// The rank is left blank for anyone without a superior, covering both daimyou and those
		// with joushiID 0 in gun 0.
		if(parmBushou.joushiID == 0)
		{
			dspLevel.setText("");
		}else
		{
			dspLevel.setText(CodeConvert.toLevelStr(parmBushou.level));
		}
		
		// A newline always follows the comment, so the rival note is separated from it by a blank
		// line.
		String strComment = parmBushou.getComment() + "\n";
		if (parmBushou.isRival)
		{
			strComment += "\n※このシナリオにおける、プレイヤーのライバル";
		}

		dspComment.setText(strComment);
		// Each call resizes the panel to 503 by 400, which differs from the 400 by 300 preferred
		// size set in jbInit.
		this.setSize(503, 400);	
	}  
}
