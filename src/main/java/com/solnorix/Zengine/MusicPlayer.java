/*
 * Plays background music through a single static MediaPlayer shared by the whole process. The
 * audio stream is copied to a temporary file whose path is given to the player and prepared, and
 * the file is deleted after preparing. stop() releases the player and closes and clears the stored
 * stream, which puts the class back into its idle state. playSound1 stops first and then plays the
 * stream it is given. playSound plays the stored isMusic stream only when no player exists, so
 * isMusic must be set beforehand.
 */
package com.solnorix.Zengine;

import android.media.MediaPlayer;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**  
 * 背景音乐 
 * 
 */
public class MusicPlayer {
	private static MediaPlayer player;
	public static InputStream isMusic;
	public MusicPlayer(){}
	/**
	 * A loop value of 0 means loop indefinitely; any other value plays once. The value is mapped
	 * to 999 or 1 and then tested with > 1.
	 */
	public static void playSound1(DataInputStream is, int isLoop, String filePath) {
		stop();
		try{
			if (isMusic != null) {
	    		isMusic = null;
	    	}
			
			isMusic = is;
			
			// After stop() the player is always null, so playback depends only on the stream being
			// non-null.
			if (player == null && isMusic != null) {
				
	    		File temp = File.createTempFile("mediaplayertmp","temp");  
		    	String tempfile = temp.getAbsolutePath();  
	
		    	FileOutputStream fos = new FileOutputStream(temp);  
	
		    	BufferedOutputStream bos = new BufferedOutputStream(fos);  
	
		    	byte[] ch = new byte[128];  
	
		    	int b;  
	
		    	// Copies in 128-byte blocks until read reports no more data.
		    	while( (b=is.read(ch)) > 0) {  
		    		bos.write(ch,0,b);  
	
		    	}  
		    	bos.close();
	
		    	player = new MediaPlayer();  
	
		    	player.setDataSource(tempfile); // 设置文件路径  
	
		    	player.prepare();  
	    		
				temp.delete();
				if (isLoop == 0) {
					isLoop = 999;
				}else {
					isLoop = 1;
				}
			
	    		if (isLoop > 1) {
	    			player.setLooping(true);
				} else {
					player.setLooping(false);
				}
	    		
	    		player.start();
			}
			
		} catch(Exception e){
			// Any failure, including in the copy or in prepare, releases the player and clears the
			// stream.
			stop();
			System.out.println("12346jjggjf::::::::::::::"+e.toString());
		}
	}
	/**
	 * 播放背景音乐
	 * @param state 原样返回的状态值
	 * @param isloop 大于1时循环播放
	 * @param filePath String
	 * @return state
	 */
	public static int playSound(int state, int isloop, String filePath) {
		try{
			if (player == null && isMusic != null) {
				
	    		File temp = File.createTempFile("mediaplayertmp","temp");  
		    	String tempfile = temp.getAbsolutePath();  
	
		    	FileOutputStream fos = new FileOutputStream(temp);  
	
		    	BufferedOutputStream bos = new BufferedOutputStream(fos);  
	
		    	byte[] ch = new byte[128];  
	
		    	int b;  
	
		    	while( (b=isMusic.read(ch)) > 0) {  
		    		bos.write(ch,0,b);  
	
		    	}  
		    	bos.close();
	
		    	player = new MediaPlayer();  
	
		    	player.setDataSource(tempfile); // 设置文件路径  
		    	player.prepare();
	    		
	    		temp.delete();
	    		if (isloop > 1) {
	    			player.setLooping(true);
				} else {
					player.setLooping(false);
				}
	    		
	    		player.start();
			}
			
		} catch(Exception e){
			stop();
			System.out.println(e.toString());
		}
		return state;
	}
	
	/**
	 * 背景音乐声音
	 * @param sound 声音大小
	 */
	public static void setVolume(int sound) {
		// Ignored unless music is playing; the same value is applied to both channels.
		if (player != null && player.isPlaying()) {
			player.setVolume(sound, sound);
		}
	}
	/**
	 * 停止播放背景音乐
	 */
	public static void stop() {
		// Errors from stopping or closing are swallowed, but the finally block always releases the
		// player and nulls both fields.
		try{
			if (player != null && player.isPlaying()) {
				player.stop();
			}
			if (isMusic != null ) {
				isMusic.close();
			}
		} catch (Exception e) {
		}finally {
			if (player != null) {
				player.release();
			}
			isMusic = null;
			player = null;
		}
	}
	
	/**
	 * 暂停背景音乐
	 */
	public static void pause() {
		if (player != null && player.isPlaying()) {
			try {
				player.pause();
			}catch (Exception e) {
			}
		}
	}
	
	/**
	 * 开始继续播放背景音乐
	 */
	public static void start() {
		// Resumes only an existing player that is not already playing.
		if (player != null && !player.isPlaying()) {
			try {
				player.start();
			}catch (Exception e) {
			}
		}
	}
}
