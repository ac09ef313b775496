/*
 * Android Handler that maps message codes onto PageFlipView actions, so that view operations can
 * be posted to it and run on the handler's thread.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

class MessageHandler extends android.os.Handler {

    final PageFlipView pageFlipView;

    MessageHandler(PageFlipView view) {
        this.pageFlipView = view;
    }

    @Override
    public void handleMessage(Message message) {
        // Codes 0 to 5 call a view action directly. Code 6 takes the page index from the message
        // Bundle under "downloadPageIndex". Any other code does nothing before the superclass
        // call.
        switch (message.what) {
            case 0:
                pageFlipView.fitPage();
                break;
            case 1:
                pageFlipView.zoomToFrame();
                break;
            case 2:
                pageFlipView.scrollUp();
                break;
            case 3:
                pageFlipView.scrollDown();
                break;
            case 4:
                pageFlipView.fitPageAndZoomFrame();
                break;
            case 5:
                pageFlipView.zoomToWidth();
                break;
            case 6:
                Bundle bundle = message.getData();
                // Bundle.getInt returns 0 when the key is absent.
                int downloadPageIndex = bundle.getInt("downloadPageIndex");
                PageFlipView.notifyPageDownloaded(pageFlipView, downloadPageIndex);
                break;
            default:
        }
        super.handleMessage(message);
    }

}
