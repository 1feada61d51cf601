/*
 * Province record holding ownership links, economic and military figures, planning fields and a
 * table of assignment lists. The private constructor fills buntanTable with five empty Vectors
 * keyed 攻撃, 防御, 輸送, 調略 and 前哨戦, and initBuntanTable later empties those same lists in place.
 * Kuni(int, String) also creates placeholder ryoushu, shikisha, senryouGun and gun objects, while
 * the no-argument constructor leaves them null and uses the name "なし".
 */
package common;

import java.util.Hashtable;
import java.util.Vector;

public class Kuni {
	public int ID = 0;
	public String name;
	public Gun gun;
	public Bushou ryoushu;
	public Bushou shikisha;
	public Gun senryouGun;
	public int tihou;	// 地方
	public int kokudaka;
	
	public int tami;
	public int shiro;
	public int bichiku;	// 備蓄量
	public int strength;	// 国力
	public int houshin;	// 方針 
	public Kuni target;
	private Kuni targetTmp;	// 一時的な目標
	private int priority=0;	// 優先度
	private int order=0;
	
	public int kougeki;	// 攻撃力
	public int bougyo;	// 防御力
	public int maxHyourou;
	public int hyourou;
	public int bouryaku;		// 謀略
	public int hex;
	public int shiki;
	public int shikiHosei;
	public String comment;
	/**
	 * The first four keys match the labels CodeConvert.toActionStr gives for codes 1 to 4.
	 */
	public Hashtable buntanTable=new Hashtable();
	public Vector ringokuVector=new Vector();

	
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public Kuni getTargetTmp() {
		return targetTmp;
	}
	public void setTargetTmp(Kuni targetTmp) {
		this.targetTmp = targetTmp;
	}
	
	/**
	 * The lists are cleared rather than replaced, so any code holding one of these Vectors sees it
	 * emptied; a missing key would throw NullPointerException.
	 */
	public void initBuntanTable(){
		Vector temp=(Vector) this.buntanTable.get("攻撃");
		temp.removeAllElements();
		temp=(Vector) this.buntanTable.get("防御");
		temp.removeAllElements();
		temp=(Vector) this.buntanTable.get("輸送");
		temp.removeAllElements();
		temp=(Vector) this.buntanTable.get("調略");
		temp.removeAllElements();
		temp=(Vector) this.buntanTable.get("前哨戦");
		temp.removeAllElements();
	}

	
	private Kuni(int i, String str, int j){
		this.ID = i;
		this.name = str;
		this.buntanTable.put("攻撃", new Vector());
		this.buntanTable.put("防御", new Vector());
		this.buntanTable.put("輸送", new Vector());
		this.buntanTable.put("調略", new Vector());
		this.buntanTable.put("前哨戦", new Vector());
	}
	public Kuni(int i, String str){
		this(i, str, 0);
		this.ryoushu = new Bushou();
		this.shikisha = new Bushou();
		this.senryouGun=new Gun();
		this.gun =new Gun();
	}
	public Kuni(){
		this(0, "なし", 0);
	}
}
