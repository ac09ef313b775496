package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class SoundPlayer implements MediaPlayer.OnCompletionListener, AudioPlayer
{

	private Vector listeners = new Vector();

	private static int maxVolume = 100;

	public MediaPlayer player;

    /**
     * Copies the whole stream into a private temp file, then prepares a MediaPlayer on that file's
     * descriptor. Every instance uses the same file name, so the previous copy is deleted first.
     * Failures are only logged, so player can stay null.
     */
    public SoundPlayer(Context context,InputStream in,String id) {

    	context.deleteFile("comictmpsound.wav");
    	FileOutputStream fos = null;
    	try {
    		fos = context.openFileOutput("comictmpsound.wav", Context.MODE_PRIVATE);

		    int n;
		    byte[] buffer = new byte[32768];
		    // A read of 0 bytes also ends the copy, not only -1 at end of stream.
		    while ((n = in.read(buffer)) > 0){
		    	fos.write(buffer, 0, n);
		    }
		    fos.flush();

    	} catch (Exception e) {
    		e.printStackTrace();
    	}finally{
    		if(fos != null){
    			try { fos.close();} catch (IOException e) {e.printStackTrace();}
    		}
    	}

    	FileInputStream fis = null;
		try {
			fis = context.openFileInput("comictmpsound.wav");

			player = new MediaPlayer();
			player.setDataSource(fis.getFD());
			player.prepare();

		} catch (Exception e) {
			e.printStackTrace();
			if(player != null){
				player.release();
				player = null;
			}
		}finally{
			if(fis != null){
    			try { fis.close();} catch (IOException e) {e.printStackTrace();}
    		}
		}
	}

	@Override
	public AudioSource findResource(String uri) {
		return null;
	}

	/**
	 * Every finished playback is reported to each listener as "stopped" with a null argument.
	 */
	@Override
	public void onCompletion(MediaPlayer mplayer) {
		for(int i =0;i<this.listeners.size();i++){
			((PlayerListener)this.listeners.elementAt(i)).onStateChanged(this, "stopped", null);
		}
	}

	@Override
	public void addListener(PlayerListener listener) {
		this.listeners.add(listener);
		// The completion callback is attached when a listener is added, if a player exists.
		if(player!=null){
			player.setOnCompletionListener(this);
		}
	}

	@Override
	public void release() {
		if(player!=null){
            player.stop();
            player.release();
            player = null;
        }
	}

	@Override
	public int getPosition() {
		return 0;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void play() {
		if(player!=null){

            player.start();
        }
		
	}

	@Override
	public void pause() {
		if(player!=null){
            player.pause();
        }
	}

}
