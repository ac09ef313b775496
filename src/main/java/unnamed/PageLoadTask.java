/*
 * Fetches one page off the UI thread: it takes the first FileEntry given to execute, passes its
 * start and end offsets with the page index to requestData, and returns null.
 */
package unnamed;

import android.os.AsyncTask;

class PageLoadTask extends AsyncTask
{
  final NewsPlayerView playerView;
  private int pageIndex;

  public PageLoadTask(NewsPlayerView playerView, int pageIndex)
  {
    this.playerView = playerView;
    this.pageIndex = pageIndex;
  }

  protected String loadPageInBackground(FileEntry[] entries) {
    FileEntry entry = entries[0];
    int offset = entry.offset;
    int end = entry.offset + entry.length;
    // The second argument is the end position, e.g. offset 100 with length 50 passes 150.
    this.playerView.requestData(offset, end, this.pageIndex);
    return null;
  }

  protected void finishLoad(String result)  {
    super.onPostExecute(result);
  }

  protected Object doInBackground(Object[] params) {
    return loadPageInBackground((FileEntry[])params);
  }

  protected void onPostExecute(Object result) {
    finishLoad((String)result);
  }

  protected void onPreExecute() {
    super.onPreExecute();
  }
}
