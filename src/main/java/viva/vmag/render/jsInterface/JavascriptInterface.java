package viva.vmag.render.jsInterface;

/**
 * What an article page's scripts call on the reader (registered as "Android").
 */
public interface JavascriptInterface {

	void actionForwardPage(String articleId);

	void actionPopPictures(String imageId);

	void actionPlayVideo(String path);
}
