/*
 * Holds one warrior's record: public ability scores, action counts and links to a superior, a
 * target, a province and armies, plus private flags reached through getters and setters. Both
 * public constructors go through the private one, which sets the ID, the placeholder name "なし" and
 * isRival false. The no-argument constructor leaves gun null, while Bushou(int) also creates an
 * empty Gun. Level is always kept within 0..50 by setLevel and addLevel through FUNCTIONS.toLimit.
 */
package common;

public class Bushou {
	public String name;
	public String firstName="";
	public int ID;
	public int policy;
	public int fight;
	public int wisdom;
	public int tactics;
	public int charm;
	public int setudo;
	public int job;
	public int actionWar;
	public int actionPol;
	public int actionShiro;
	public int actionGaikou;
	public int actionShikan;
	public int actPoint;
	
	public int joushiID;
	public Bushou joushi;
	public Bushou target;
	private boolean isKengenZumi=false;
	private boolean isKatsuyakuZumi=false;
	
	public Kuni kuni;
	public Gun gun;
	public Gun targetGun;
	
	public int level;
	public int kunkou=0;
	public int age=0;
	public int chusei=0;	// 親方からどれくらい忠誠かもってるか
	public boolean isRival;
	public String emblem;
	
	private String comment="";
	
	
	/**
	 * Stays 1510 unless setBirthYear is called.
	 */
	private int birthYear=1510;
	private boolean isDeath=false;
	private boolean isBorn=false;
	
	private int initDouin=0;	//	初期待遇フラグ

	public boolean isKatsuyakuZumi() {
		return isKatsuyakuZumi;
	}
	public void setKatsuyakuZumi(boolean isKatsuyakuZumi) {
		this.isKatsuyakuZumi = isKatsuyakuZumi;
	}
	public boolean isKengenZumi() {
		return isKengenZumi;
	}
	public void setKengenZumi(boolean isKengenZumi) {
		this.isKengenZumi = isKengenZumi;
	}
	public int getBirthYear() {
		return birthYear;
	}
	public void setBirthYear(int birthYear) {
		this.birthYear = birthYear;
	}
	public boolean isBorn() {
		return isBorn;
	}
	public void setBorn(boolean isBorn) {
		this.isBorn = isBorn;
	}
	public int getInitDouin() {
		return initDouin;
	}
	public void setInitDouin(int initDouin) {
		this.initDouin = initDouin;
	}
	public boolean isDeath() {
		return isDeath;
	}
	public void setDeath(boolean isDeath) {
		this.isDeath = isDeath;
	}
	public Bushou() {
		
		this(0, false);
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public Bushou(int id) {
		this(id, false);
		this.gun=new Gun();
	}
	private Bushou(int id, boolean isRival) {
		this.ID=id;
		this.name="なし";
		this.isRival = isRival;
	}
	public void setLevel(int i) {
		// Out-of-range input is clamped, so 60 stores 50 and -3 stores 0.
		level=FUNCTIONS.toLimit(i, 50, 0);
	}
	public void addLevel(int i) {
		// The sum is clamped, so a level of 48 plus 5 becomes 50 rather than 53.
		level=FUNCTIONS.toLimit(this.level+i, 50, 0);
	}

}
