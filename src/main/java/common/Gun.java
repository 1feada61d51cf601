/*
 * Army record; Gun(int) also creates a placeholder daimyou Bushou, other constructors leave it
 * null, and name defaults to "なし".
 */
package common;

public class Gun {
	public String name;
	public int ID;
	public Bushou daimyou;
	public int kessoku;
	public int sinrai;
	public int ishin;
	public Gun meishu;
	public String kamon;		// 軍の家紋
	public Gun doumei;
	public Gun(){
		this(0, 0);
	}
	public Gun(int i){
		this(i, 0);
		this.daimyou = new Bushou();
		
	}
	public Gun(int i, int l){
		this.ID=i;
		this.name="なし";
		this.kamon ="";
	}
}
