/*
 * Holds game-wide state: phase, year, mode, saved flag and music settings, behind plain getters
 * and setters that check nothing.
 */
package common;

public class GameStatus {
	private int phase=0;
	private int year=0;
	private boolean isSaved=false;
	private int mode=0;
	public int getMode() {
		return mode;
	}
	/**
	 * Default track name; music starts switched on.
	 */
	private String musicTitle = "tam-y14-main";
	private boolean isMusicOn = true;
	
	
	public boolean isMusicOn() {
		return isMusicOn;
	}
	public void setMusicOn(boolean isMusicOn) {
		this.isMusicOn = isMusicOn;
	}
	public String getMusicTitle() {
		return musicTitle;
	}
	public void setMusicTitle(String musicTitle) {
		this.musicTitle = musicTitle;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public boolean isSaved() {
		return isSaved;
	}
	public void setSaved(boolean isSaved) {
		this.isSaved = isSaved;
	}
	public int getPhase() {
		return phase;
	}
	public void setPhase(int phase) {
		this.phase = phase;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}



}
