/*
 * Background task that makes sure one page, identified as "articleId/rest", has its cached file
 * under Vmag.VMAG_PATH, parsing the article from the magazine container when the file is absent,
 * and then has its PageView load that file. The bContinue flag is shared across doInBackground,
 * onPostExecute and onCancelled, and the page is loaded only if it is still true at the end.
 */
package viva.vmag.render.adapter;

import android.os.Handler;

import com.solnorix.mag.Vmag;

import java.io.File;

import viva.vmag.enter.Vmag2;
import viva.vmag.parser.ByteArrayReader;
import viva.vmag.parser.Container.Page;
import viva.vmag.parser.Container.VMag;
import viva.vmag.parser.PaserTask;

public class LoadArticleTask extends PaserTask<Void, Void, Void> {

	protected String mPageId;
	protected PageView mView;
	/**
	 * False means the page must not be loaded, whether because of cancellation, view reuse, an
	 * ordering refusal or a parse failure.
	 */
	protected Boolean bContinue;
	VMag mVmag;

	Vmag2 mVmag2;

	public LoadArticleTask(String pageId, PageView pageView, VMag vmag,
			Vmag2 vmag2) {
		this.mPageId = pageId;
		this.mView = pageView;
		bContinue = true;
		this.mVmag = vmag;
		this.mVmag2 = vmag2;
	}

	private final Handler handler = new Handler();

	@Override
	protected Void doInBackground(Void... params) {
		/**
		 * 把每个线程匹配到对应的PageView
		 */
		try {
			if (!bContinue)
				return null;

			bContinue = false;
			// Reference comparison: the task proceeds only while its view is still one of the
			// adapter's views.
			for (PageView tempView : mVmag2.adapter.webViews) {
				if (tempView != null && mView == tempView) {
					bContinue = true;
					break;
				}
			}
			if (!bContinue)
				return null;

			File file = new File(Vmag.VMAG_PATH + mPageId);
			// Cache hit: bContinue stays true, so onPostExecute loads the existing file.
			if (file.exists())
				return null;

			// "a12/p1.html" gives "a12"; with no "/", indexOf returns -1, substring throws, and
			// the catch reports message 1.
			String articleId = mPageId.substring(0, mPageId.indexOf("/"));
			if (0 == Vmag.isContentOrdered && null != Vmag2.mObserver) {
				// Traced example: "catalog" sends -1; for list [a,b] with no "catalog" entry, "b"
				// gives index 1, which becomes 2.
				int articleIndex = -1;
				if (!articleId.equals("catalog")) {
					articleIndex = Vmag2.mArticleIdList.indexOf(articleId);
					boolean hasCatalog = false;
					for (String id : Vmag2.mArticleIdList) {
						if (id.equals("catalog"))
							hasCatalog = true;
					}
					if (false == hasCatalog)
						articleIndex++;
				}
				// An observer answer of 0 blocks this page.
				if (0 == Vmag2.mObserver.isContentOrdered(articleIndex)) {
					bContinue = false;
					return null;
				}
			}
			byte[] xmlData = mVmag.readObject(articleId);
			if (null == xmlData) {
				if (null != Vmag2.mObserver)
					Vmag2.mObserver.vmagParseMessage(1);
				return null;
			}
			ByteArrayReader xmlReader = new ByteArrayReader(xmlData);
			Page page = new Page(articleId, xmlReader, 0);
			page.readAllInCacheFile(Vmag.VMAG_PATH);
		} catch (Exception e) {
			if (null != Vmag2.mObserver)
				Vmag2.mObserver.vmagParseMessage(1);
			bContinue = false;
			return null;
		}
		return null;
	}

	@Override
	protected void onPostExecute(final Void result) {
		if (bContinue){
			final StringBuffer url = new StringBuffer("file://" + Vmag.VMAG_PATH
					+ mPageId + "?");
			url.append("fontsize=" + Vmag.textViewTextSize);
			Runnable r = new Runnable() {
				@Override
				public void run() {
					mView.loadUrl(url.toString());
				}
			};
			// Posted after 200 ms on the Handler bound to the thread that constructed the task.
			handler.postDelayed(r, 200);
		}

	}

	@Override
	protected void onCancelled() {
		bContinue = false;
		super.onCancelled();
	}

}
