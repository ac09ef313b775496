package unnamed;

import com.cyrolin.p2f.p2fplayer.P2fPlayer;

import java.util.TimerTask;

/**
 * Downloads a comic's next pages in the background while its player runs.
 */
public class PlayerTimerTask extends TimerTask {
    private final P2fPlayer player;

    public PlayerTimerTask(P2fPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (P2fPlayer.isTimerRunning(player) && P2fPlayer.getPlayerType(player) == 1
                && P2fPlayer.getComicPlayer(player) != null) {
            P2fPlayer.getComicPlayer(player).downloadNext();
        }
    }
}
