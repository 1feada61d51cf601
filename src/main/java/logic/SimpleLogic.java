package logic;

import common.Kuni;

import java.util.Vector;

/**
 * 各シーンで使用するシンプルロジッククラス
 */
public class SimpleLogic {
/**
 * 自分の国を侵略目標にしている国を取得する。
 * @param parmVector 国のベクトル
 * @param parmKuni   自分の国
 * @return Vector 自分の国を侵略中の国のベクトル
 */
public Vector getEnemyVector(Vector parmVector, Kuni parmKuni)
{
	Vector result = new Vector();
	for(int i = 0; i < parmVector.size(); i++)
	{
		Kuni k = (Kuni)parmVector.elementAt(i);
		// Countries whose gun ID is 0 are never counted as invaders.
		if(k.gun.ID == 0)
		{
			continue;
		}
		// Only houshin 1 counts, and the target must be the same Kuni object, not an equal one.
		if(k.houshin == 1) //侵略中
		{
			if(k.target == parmKuni)
			{
				result.addElement(k);
			}
		}
		
	}
	return result; 
}
/**
 * 自軍の国を再帰的にたどり、隣接する他軍の国を取得する。
 * @param parmKuni 自分の国
 * @param result   隣接する他軍の国のリスト
 * @param kakuninKuni 調べ終わった自軍の国のリスト
 * 重複するデータがあれば走査しない
 */
private void addRinRingoku(Kuni parmKuni, Vector result, Vector kakuninKuni) {
	// kakuninKuni holds every own-side country already visited, which stops the recursion from
	// cycling between neighbours that list each other.
	for(int i = 0; i < parmKuni.ringokuVector.size(); i++)
	{
		Kuni k = (Kuni)parmKuni.ringokuVector.elementAt(i);
		if(k.gun.ID != parmKuni.gun.ID)
		{
			if(!result.contains(k))
			{
				result.addElement(k);
			}
		}else //自軍の国はさらにたどる
		{
			if(!kakuninKuni.contains(k))
			{
				kakuninKuni.addElement(k);
				addRinRingoku(k, result, kakuninKuni);
			}
		}
	}
}
/**
 * 同盟国を削除します。
 * @param parmVector Vector
 * @param parmKuni Kuni
 */
public void deleteDoumei(Vector parmVector, Kuni parmKuni)
{
	// Iterating backwards keeps the remaining indices valid while elements are removed.
	for(int i = parmVector.size() - 1; i >= 0; i--)
	{
		Kuni k = (Kuni) parmVector.elementAt(i);
		if(parmKuni.gun.doumei != null)
		{
			if(k.gun.ID == parmKuni.gun.doumei.ID)
			{
				// remove(Object) drops the first equal element, which is k itself here since each
				// element is visited once.
				parmVector.remove(k);
			}
		}
	}
}
/**
 * 自領と地続きの自軍の国に隣接する、他軍の国を取得する。
 * @param parmKuni 自分の国
 * @return 攻撃可能な国のベクトル
 */
public Vector getFightableCountryVector(Kuni parmKuni)
{
	Vector result = new Vector();
	Vector kakuninKuni = new Vector();
	// The starting country is never added to kakuninKuni, so the recursion can reach it through
	// a neighbour and it may then appear in the visited list; it is never added to the result
	// because its gun matches.
	for(int i = 0; i < parmKuni.ringokuVector.size(); i++)
	{
		Kuni k = (Kuni)parmKuni.ringokuVector.elementAt(i);

		if(k.gun.ID != parmKuni.gun.ID)
		{
			if(!result.contains(k))
			{
				result.addElement(k);
			}
		}else //自軍の国はさらにたどる
		{
			kakuninKuni.addElement(k);
			addRinRingoku(k, result, kakuninKuni);
		}
	}
	return result;
}
/**
 * 地方の種別IDを基に
 * 領国がすべて一つの軍に統一されているかチェックする。
 * @param pKuniVector 領国のベクトル
 * @param pTihouID 地方ID
 * @param pGunID 軍ID
 * @return 地方内のすべての国が指定の軍に統一されている場合true
 */
public boolean checkTihouTouitsu(Vector pKuniVector, int pTihouID, int pGunID)
{
	Vector tmpKuniVector = getKuniVector(pKuniVector,pTihouID);
	Kuni tmpKuni;
	for(int i = 0; i < tmpKuniVector.size();++i)
	{
		tmpKuni = (Kuni) tmpKuniVector.elementAt(i);
		// One country with gun ID 0 makes the region not unified even when pGunID is 0; a region
		// with no countries counts as unified.
		if(tmpKuni.gun.ID == 0 || tmpKuni.gun.ID != pGunID)
		{
			return false;
		}	
	}
	return true;
}
/**
 * 地方コードからそれに含まれる国のリストを取得します。
 * @param parmVector 国のベクトル
 * @param parmTihouCode 地方コード
 * @return 指定地方に含まれる国のベクトル
 */
public Vector getKuniVector(Vector parmVector, int parmTihouCode) {
	Vector result = new Vector();
	for(int i = 0; i < parmVector.size(); i++)
	{
		Kuni k = (Kuni)parmVector.elementAt(i);
		if(k.tihou == parmTihouCode)
		{
			result.addElement(k);
		}
	}
	return result;
}
/**
 * 常にfalseを返します。
 * @param parmVector Vector
 * @param parmKuni Kuni
 * @param parmTargetKuni Kuni
 */
public boolean checkFightableCountry(Vector parmVector, Kuni parmKuni, Kuni parmTargetKuni) {
	return false;
}
/**
 * 当領と同じ地方の領地と、当領の隣国を合わせたベクトルを取得する。
 *@param pKuniVector 　当領を含む全領地のベクトル
 *@param pKuni 当領
 *@return 当領と同じ地方の領地と当領の隣国のベクトル
 */
public Vector getRingokuTihouVector(Vector pKuniVector,Kuni pKuni)
{
	Vector tmpKuniVector = new Vector();
	
	Kuni tmpKuni;
	
	for (int i = 0;i < pKuniVector.size();i++)
	{
		tmpKuni = (Kuni) pKuniVector.get(i);
		if(tmpKuni.tihou == pKuni.tihou) tmpKuniVector.add(tmpKuni);
	}
	
	// Neighbours are appended without a duplicate check, so a neighbour in the same region appears
	// twice.
	for (int i = 0;i < pKuni.ringokuVector.size();i++)
	{
		tmpKuni = (Kuni) pKuni.ringokuVector.get(i);
		tmpKuniVector.add(tmpKuni);
	}
		
	return tmpKuniVector;
}
}
