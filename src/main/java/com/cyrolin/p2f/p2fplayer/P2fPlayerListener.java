/*
 * Callbacks P2fPlayer relies on: fetchData asks for bytes that return through
 * p2fDataDoWithProcess; notifyState, notifyException report progress and failure; getCEKey returns
 * a hex AES key, or null.
 */
package com.cyrolin.p2f.p2fplayer;

public interface P2fPlayerListener {
    public void fetchData(int p2fStart, int buffSize);

    public void notifyState(int state);
    
    public void notifyNewsState(int pos);

    public void notifyPageNum(int current, int maxPage);
    
    public void notifyException(Throwable e, Object exceptionData);
    
    public void isFullScreen(boolean isFullScreen);
    
    public void onSingleTapClick();
    
    public void isClickToolBar(int position);
    
    public int isContentOrdered(int pos); // 是否需要订阅
    
    public String getCEKey(long encryptKeyId);
}
