/*
 * Converts numeric codes into display text: ability scores into grade letters, levels into rank
 * titles, and policy, terrain, region and action codes into Japanese labels. Each converter is a
 * static method that falls back to a default label for codes outside its list.
 */
package common;

import java.util.Hashtable;

public class CodeConvert {
	public CodeConvert(){
		
	}
	/**
	 * Bands of ten are checked from the bottom up: 45 gives C, 70 or above (even 150) gives S, and
	 * any negative gives G.
	 */
	public static char toAbilityChar(int i){
		if (i < 10) {
			
            return 'G';
        } else if (i < 20) {
        	
            return 'F';
        } else if (i < 30) {
        	
            return 'E';
        } else if (i < 40) {
        	
            return 'D';
        } else if (i < 50) {
            return 'C';
        } else if (i < 60) {
            return 'B';
        } else if (i < 70) {
            return 'A';
        } else {
            return 'S';
        }
	}
	
	/**
	 * Checked from the top down: 30 and up is 家老, 20 to 29 侍大将, 15 to 19 馬廻, 10 to 14 侍, 5 to 9
	 * 足軽頭, and anything below 5, negatives included, 足軽.
	 */
	public static String toLevelStr(int level) {
		String str="";
		if (level>29) {
			str = "家老";
		} else if (level>19){
			str = "侍大将";
		} else if (level>14){
			str = "馬廻";
		} else if (level>9) {
			str = "侍";
		} else if (level >4) {
			str = "足軽頭";
		} else {
			str = "足軽";
		}
		return str;
	}
	public static String toHoushinStr(int i){
		String str="";
		if (i==1) {
			str = "攻撃";
		} else if(i==0) {
			str="内政";
		}
		// Codes other than 0 and 1 give an empty string.
		return str;
	}
	/**
	 * Only 1 and 2 get their own labels; 0, negatives and every other value fall to 平野.
	 */
	public static String toTikeiStr(int i){
		String str="";
		if (i==1) {
			str = "河川";
		} else if(i==2){
			str = "山地";
		}else {
			str = "平野";
		}
		return str;
	}
	/**
	 * Null, empty text and the placeholder "なし" all show as 一揆.
	 */
	public static String toGunStr(String s){
		if (s!=null&&!s.equals("") && !s.equals("なし")){
			return s;
		}else{
			return "一揆";
		}
	}
	/**
	 * Returns a new map keyed by numeric strings that only the key "国" fills; any other key
	 * returns it empty, and null throws.
	 */
	static Hashtable getTable(String str) {
		Hashtable map = new Hashtable();
		if (str.equals("国")) {
			map.put("1", "北陸奥");
			map.put("2", "南陸奥");
			map.put("3", "出羽");
			map.put("5", "常陸");
			map.put("6", "上野");
			map.put("7", "下野");
			map.put("8", "房総");
			map.put("9", "武蔵");
			map.put("10", "相模");
			
		}
		return map;
	}
	void toCharCode(){
		
	}
	public static String toTihouStr(int i) {
		
		switch(i){
		case 1: return "東北";
		case 2: return "関東";
		case 3: return "北陸";
		case 4: return "東海";
		case 5: return "幾内";
		case 6: return "中国";
		case 7: return "四国";
		case 8: return "九州";
		default: return "不明";
		}
	}
	public static String toActionStr(int i) {
		switch (i){
		case 1: return "攻撃";
		case 2: return "防御";
		case 3: return "輸送";
		case 4: return "調略";
		default: return "";
		}
	}
	
}
