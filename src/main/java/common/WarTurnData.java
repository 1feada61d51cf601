/*
 * Carries one war turn's results: food and morale values for offence and defence, a message for
 * each, and a log. The log grows through appendLog and is read back as a String by getLog. setLog
 * swaps in the given buffer object itself, so later appends write into that caller's buffer.
 */
package common;

public class WarTurnData {
	int food;
	int moral;
	
	StringBuffer log=new StringBuffer();
	String msgOffence="";
	String msgDiffence="";
	int foodDeffence;
	int moralDeffence;

	public String getMsgOffence() {
		return msgOffence;
	}

	public void setMsgOffence(String msgOffence) {
		this.msgOffence = msgOffence;
	}

	public String getMsgDiffence() {
		return msgDiffence;
	}

	public void setMsgDiffence(String msgDiffence) {
		this.msgDiffence = msgDiffence;
	}

	public int getFood() {
		return food;
	}

	public void setFood(int food) {
		this.food = food;
	}

	public int getMoral() {
		return moral;
	}

	public void setMoral(int moral) {
		this.moral = moral;
	}

	public String getLog() {
		return log.toString();
	}

	public void setLog(StringBuffer log) {
		this.log = log;
	}
	public void appendLog(String str){
		this.log.append(str);
	}

	public int getFoodDeffence() {
		return foodDeffence;
	}

	public void setFoodDeffence(int foodDeffence) {
		this.foodDeffence = foodDeffence;
	}

	public int getMoralDeffence() {
		return moralDeffence;
	}

	public void setMoralDeffence(int moralDeffence) {
		this.moralDeffence = moralDeffence;
	}
	

	
}
