/*
 * Holds shared constants: year and turn limits, the default start year, relative paths of the data
 * files, and two lists of family and given names.
 */
package common;

public class CONST01 {
	public static final int MAX_YEAR=1600;
	public static final int MAX_TAX_TURN=180;
	public static final int MAX_CONDITION=50;
	
	public static final int START_YEAR_DEFAULT=1550;
	
	/**
	 * These paths are not final, so any code can reassign them at run time.
	 */
	public static String FILE_BUSHOU="ini/Bushou";
	public static String FILE_COUNTRY="ini/Kuni";
	public static String FILE_ARMY="ini/Daimyou";
	
	/**
	 * A new array is built on every call, so a caller changing it affects no one else; "石川"
	 * appears twice in this list.
	 */
	public static String[] nameArray(){
		return  new String[]{
			 "明智"
			,"浅井"
			,"朝倉"
			,"甘利"
			,"石川","牛田"
			,"上杉","内山"
			,"宇喜多","海老根"
			,"大友","小笠原"
			,"岡本","織田"
			,"加治前","柏木"
			,"加藤"
			,"蒲生","菊池","吉川","北村","清見","黒田","高坂","小嶋","小早川"
			,"近藤"
			,"斎藤","崎田","酒井","榊原"
			,"佐々","佐竹","真田","柴田","島津","曽根"
			,"高松","伊達","滝川"
			,"立花"
			,"玉寄","鍋島","西村"
			,"二宮"
			,"丹羽","羽柴"
			,"服部","花岡","馬場","原田","北条"
			,"細川","本多","前田"
			,"松平","松本","宮原","毛利","森"
			,"山県","山崎","吉原","龍造寺","石川"
			,"伊藤","岩本","荻原","鎌田","島田","鈴木"
			,"田中","寺村","萩原","平本","藤井","堀内"
			,"堀口","宮本","村西","本西","八木"
			,"山田","グエン"
			};
	}
	/**
	 * Like nameArray, this returns a fresh array each time.
	 */
	public static String[] firstNameArray(){
		return new String[]{
			 "政重","信繁","信友","信康"
			,"信秀","信忠","義忠","義康"
			,"信虎","景虎","景政","氏輝"
			,"義久","長秀","光秀","利家"
			,"利久","利昭","信盛","清正"
			,"清康","忠興","義明","長政"
			,"正信","靖正","正樹","篤志","成樹"
			,"祥平","道臣","大輔","貴弘"
			,"忠寛","大祐","康彦","カルロス"
		};
	}
	
}
