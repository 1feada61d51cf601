/*
 * Plays back a Vector of WarTurnData on a DFight one step at a time on its own thread, pausing
 * between steps and able to be suspended and resumed. setInitialData and setRunnning(true) must
 * both be called before start(); otherwise run() finds no data or leaves its loop at once. The
 * turn index is shared with callers, so setTurn before start picks the first step to play.
 */
package logic;

import common.Kuni;
import common.WarTurnData;

import java.util.Vector;

import ui.DFight;

/**
 * WarTurnDataを実行させるスレッドクラス
 * スレッドの中断、再開対応
 */
public class FigitThread extends Thread {
	Kuni[] kuni = new Kuni[2];
	DFight dFight;
	Vector warTurnVector;
	private int wait;
	private volatile boolean runnning = false;
	private boolean isSuspend = false;
	private int turn = 0;
	
/**
 * FigitThread コンストラクタ
 */
public FigitThread() {
	super();
}
	public boolean isSuspend() {
		return isSuspend;
	}

	public void setSuspend(boolean b) {
		isSuspend = b;
	}

	public int getTurn() {
		return turn;
	}

	public void setTurn(int i) {
		turn = i;
	}

	public int getWait() {
		return wait;
	}

	public boolean isRunnning() {
		return runnning;
	}

	public void setRunnning(boolean b) {
		runnning = b;
	}

	public void setWait(int i) {
		wait = i;
	}

	public Kuni[] getKuni() {
		return kuni;
	}

	public void setKuni(Kuni[] nations) {
		kuni = nations;
	}
	/**
	 * 初期データの設定を行います。
	 * @param pDFight DFightクラス
	 * @param pWarTurnDataVector WarTurnDataのベクトル
	 */
	public void setInitialData(DFight pDFight , Vector pWarTurnDataVector)
	{
		dFight = pDFight;
		warTurnVector = pWarTurnDataVector;
	}
	/*
	 * スレッドを一時停止します。
	 */
	public synchronized void stopThread()
	{
		this.setSuspend(true);
	}
	/**
	 * 再開ボタンが押されたときに走るメソッド。
	 */
	public synchronized void restartThread()
	{
		this.setSuspend(false);
		this.notify();
	}
	/**
	 * 通常動作。スレッドをスリープさせた後、次のステップを実施します。
	 */
	public void run() {
		
		//データチェック
		if (warTurnVector.size()<=0) 
			return;		
		while ((runnning) && (turn < warTurnVector.size())) {
			WarTurnData warTurn;
			try 
			{
				warTurn = (WarTurnData)warTurnVector.elementAt(turn);
				dFight.setWarData(warTurn);
				// The pause scales with the wait multiplier: wait 2 gives 900 ms between steps,
				// and wait 0 gives no pause.
				sleep(450 * wait);
				//スレッドの一時停止
				synchronized (this)
				{
					// The flag is checked in a loop under this object's lock, so a wake-up only
					// ends the pause when restartThread has already cleared the flag before its
					// notify.
					while(isSuspend)
					{
						wait();				
					}
				}				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// The index advances even after an InterruptedException, so an interrupt skips the
			// rest of that step's pause and playback moves to the next step.
			turn++;
		}

	}
}
