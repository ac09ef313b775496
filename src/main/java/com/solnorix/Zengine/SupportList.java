/*
 * Tracks a scrolling list in which only a window of items, from startPoint to endPoint, is visible
 * at once, and a cursor moves through that window. The sized constructor or setTotalItemNumber
 * allocates the title and id arrays, plus the checked array in check mode. increaseCursorLoc and
 * decreaseCursorLoc then move the cursor one step and slide the window so that the cursor stays
 * inside it. Moving past either end wraps the cursor to the other end of the list.
 */
package com.solnorix.Zengine;

public class SupportList{
	private int totalItemNumber = 0;	   //总条数
	private int oneScreenItemNumber = 0;   //单屏条数
	/**
	 * First and last visible item indexes, both inclusive; the constructor sets endPoint to
	 * min(total, oneScreen) - 1.
	 */
	private int startPoint = 0;			   //开始截取项目
	private int endPoint = 0;			   //结束截取项目
	private int cursorLoc = 0;			   //光标位置
	/**
	 * Recomputed on each move, so its value only matters inside the method that set it.
	 */
	private boolean cursorDown = false;
	private boolean cursorTop = true;
	public String[] itemTitle = null;	  //项目标题
	public String[] itemId = null;
	/**
	 * When true, a checked flag is allocated per item alongside the titles and ids.
	 */
	private boolean isChecked = false;
	public boolean[] checked = null;

	/**
	 * Leaves every array null until setTotalItemNumber is called.
	 */
	public SupportList(boolean isChecked){
		super();
		this.isChecked = isChecked;
	}
	public SupportList(boolean isChecked,int totalItemNumber,int oneScreenItemNumber){
		super();
		this.isChecked = isChecked;
		this.totalItemNumber = totalItemNumber;
		this.oneScreenItemNumber = oneScreenItemNumber;
		itemTitle = new String[this.totalItemNumber];
		itemId = new String[this.totalItemNumber];
		this.setStartPoint(0);
		this.setCursorLoc(0);
		if(this.totalItemNumber < this.oneScreenItemNumber)
			this.setEndPoint(this.totalItemNumber - 1);
		else
			this.setEndPoint(this.oneScreenItemNumber - 1);
		if(isChecked) checked = new boolean[this.totalItemNumber];
	}

	/**
	 * If the cursor sits on the first visible row, the window shifts up with it. From 0 it wraps
	 * to the last item with the window pinned to the bottom: for 10 items and 4 per screen, the
	 * cursor becomes 9 and the window 6..9.
	 */
	public void decreaseCursorLoc(){
		if(cursorLoc>0){
			if(cursorLoc == startPoint){
				cursorTop = true;
			}else{
				cursorTop = false;
			}
			cursorLoc--;
			if(cursorTop){
				startPoint--;
				endPoint--;
			}
		}else{
			cursorLoc = totalItemNumber-1;
			if(totalItemNumber < oneScreenItemNumber){
				startPoint = 0;
			}else{
				startPoint = totalItemNumber - oneScreenItemNumber;
			}
			endPoint = totalItemNumber - 1;
		}
	}

	/**
	 * If the cursor is on the last visible row, the window slides down one. For example, cursor 3
	 * with window 0..3 becomes cursor 4 with window 1..4. From the last item it wraps back to 0
	 * with the window 0..3.
	 */
	public void increaseCursorLoc(){
		if(cursorLoc<totalItemNumber-1){
			if(cursorLoc == endPoint){
				cursorDown = true;
			}else{
				cursorDown = false;
			}
			cursorLoc++;
			if(cursorDown){
				startPoint++;
				endPoint++;
			}
		}else{
			cursorLoc = 0;
			startPoint = 0;
			if(totalItemNumber < oneScreenItemNumber){
				endPoint = totalItemNumber - 1;
			}else{
				endPoint = oneScreenItemNumber - 1;
			}
		}
	}

	public int getEndPoint(){
		return endPoint;
	}
	public int getOneScreenItemNumber(){
		return oneScreenItemNumber;
	}
	public int getStartPoint(){
		return startPoint;
	}
	public int getTotalItemNumber(){
		return totalItemNumber;
	}
	public int getCursorLoc() {
		return cursorLoc;
	}
	public void setEndPoint(int endPoint) {
		this.endPoint = endPoint;
	}
	public void setOneScreenItemNumber(int oneScreenItemNumber) {
		this.oneScreenItemNumber = oneScreenItemNumber;
	}
	public void setStartPoint(int startPoint) {
		this.startPoint = startPoint;
	}
	/**
	 * Replaces all three arrays with empty ones, dropping earlier contents, and leaves the cursor
	 * and window unchanged.
	 */
	public void setTotalItemNumber(int totalItemNumber) {
		this.totalItemNumber = totalItemNumber;
		itemTitle = new String[this.totalItemNumber];
		itemId = new String[this.totalItemNumber];
		if(isChecked) checked = new boolean[this.totalItemNumber];
	}
	public void setCursorLoc(int cursorLoc) {
		this.cursorLoc = cursorLoc;
	}
	private String setNullToString(String source){
		return source == null ? "" : source;
	}
}
