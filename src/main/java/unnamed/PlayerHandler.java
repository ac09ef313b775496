package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyrolin.p2f.p2fplayer.P2fPlayer;

/**
 * Builds a P2fPlayer's view on the main thread once its package data is in (message 0).
 */
public class PlayerHandler extends Handler {
    private final P2fPlayer player;

    public PlayerHandler(P2fPlayer player) {
        super(Looper.getMainLooper());
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            P2fPlayer.initPlayerFromBytes(player, (byte[]) msg.obj);
        }
    }
}
