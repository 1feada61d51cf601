package logic;

import common.Bushou;
import common.Gun;

import java.util.Vector;

/**
 * 共通のファクトリー クラス
 */
public class CommonFactory {
/**
 * コンストラクタ
 */
public CommonFactory() {
}
/**
 * 大名を基に新しい軍を作成します。
 * @return common.Gun
 * @param daimyou common.Bushou
 * @param guns java.util.Vector
 */
public static Gun makeGun(Bushou daimyou, Vector guns)
{
	// The new ID is one above the largest ID in guns, or 1 when guns is empty, so it never
	// collides with an existing entry.
	Gun newGun = new Gun(getMaxGunID(guns) + 1);
	newGun.daimyou = daimyou;
	newGun.ishin = 10;
	// Cohesion scales with the daimyou's charm; a charm of 12 gives 60.
	newGun.kessoku = daimyou.charm * 5; //魅力×５の結束力
	newGun.name = daimyou.name;
	newGun.sinrai = 0;
	if(!daimyou.emblem.equals(""))
	{
		newGun.kamon = daimyou.emblem;
	}else
	{
		// A daimyou with an empty emblem falls back to "red".
		newGun.kamon = "red";
	}
	return newGun;
}
/**
 * 最大のgunIDを取得します。
 * @return int
 * @param gunVector java.util.Vector
 */
static int getMaxGunID(Vector gunVector) {
	// Starting at 0 makes an empty vector yield 0; negative IDs are never returned.
	int idnum = 0;
	for(int i = 0; i < gunVector.size(); i++)
	{
		Gun kGun = (Gun)gunVector.elementAt(i);
		if(idnum < kGun.ID)
		{
			idnum = kGun.ID;
		}		
	}
	return idnum;
}
}
