/*
 * Pairs a position in the source file with the matching position in the rendered text.
 */
package com.dortera.cyjmpt.book;

import android.util.Log;

public class Offset {
	/**
	 * 原始文件的offset
	 * */
	private int mMebOffset;
	/**
	 * 实际渲染文本的offset值
	 * */
	private int mLayoutOffset;
	
	public Offset(){}
	/**
	 * Sets only the chosen offset; the other keeps its default of 0.
	 */
	public Offset(int offset,boolean isMeb){
		if(isMeb){
			mMebOffset = offset;
		}else{
			mLayoutOffset = offset;
		}
	}
	
	/**
	 * 构造函数
	 * @param mebOffset 原始文件的偏移量
	 * @param layoutOffset 渲染文本的偏移量
	 * */
	public Offset(int mebOffset,int layoutOffset){
		mMebOffset = mebOffset;
		mLayoutOffset = layoutOffset;
		Log.i("","zxc mebOffset = " + mebOffset + " layoutOffset = " + layoutOffset);
	}
	
	public void setMebOffset(int offset){
		mMebOffset = offset;
	}
	
	public void setLayoutOffset(int offset){
		mLayoutOffset = offset;
	}
	
	public int getMebOffset(){
		return mMebOffset;
	}
	
	public int getLayoutOffset(){
		return mLayoutOffset;
	}
	
}
