/*
 * Rewrites the shared stylesheets of a magazine for the current screen, scaling them against a
 * 480-pixel reference width.
 */
package viva.vmag.parser.Container;

import com.huawei.ireader.utils.CssGenerater;

import viva.vmag.enter.Vmag2;
import viva.vmag.parser.VMagReader;

public class Share extends Container {

	private static final String TAG = Share.class.getName();

	private static final int CSSINITWIDTH = 480;

	private static final int CSSINITHEIGHT = 640;

	public Share(final String id, final VMagReader reader, final int offset) {
		super(id, reader, offset);
	}

	/**
	 * Only the two named stylesheet entries are passed on; every other object in the container is
	 * read and ignored.
	 */
	public void UpdateCssfile(String filePath) {
		byte[] content = null;
		for (Index index : mIndexs) {
			content = readObject(index.id);
			if (content != null
					&& (index.id.equals("css/style.css") || index.id
							.equals("css/catalog.css"))) {
				try {
					int width = CssGenerater.dip2px(Vmag2.context,
							Vmag2.screenWidth);
					int height = CssGenerater.dip2px(Vmag2.context,
							Vmag2.scrrenHeight);
					// Screen width converted to pixels over 480; for example, 720 pixels gives a
					// scale of 1.5.
					float scale = (float) (width * 1.0 / CSSINITWIDTH);
					CssGenerater.start(scale, content, filePath + index.id);
				} catch (Exception e) {
					// Any failure reports code 3 and continues with the next stylesheet.
					Vmag2.mObserver.vmagParseMessage(3);
				}
			}
		}
	}
}
