/*
 * Collects a media element's src, up to three quality-ranked URLs from each of its online,
 * download and local tags, and image path and size from its img elements. parseMediaData builds a
 * filled instance; matchResource finds the entry whose URL equals a given one ignoring case,
 * searching online, then download, then local; findQualityResource returns the entry for one
 * quality with the same source fallback order. Every resource array uses slot 0 for MEDIUM (the
 * mid tag), 1 for HIGH and 2 for LOW.
 */
package com.neusoft.html.layout.nodes.widget.interactive;

import com.neusoft.html.parser.nodes.Element;
import com.neusoft.html.parser.select.Elements;

public class MediaData {

    /**
     * mSourceType holds the tag name the URL came from, such as online, download or local; the
     * no-argument constructor leaves the quality at MEDIUM.
     */
    public static class MediaUrl{
        public String mUrl;
        public MediaQuality mQuality = MediaQuality.MEDIUM;

        public String mSourceType;

        public MediaUrl() {}

        public MediaUrl(String url, String sourceType,  MediaQuality quality) {
            mUrl = url;
            mQuality = quality;
            mSourceType = sourceType;
        }
    }

    public String src;
    /**
     * parseMediaData replaces these arrays; an instance built directly keeps all slots null, so
     * every lookup on it returns null.
     */
    public MediaUrl[] onlineRes = new MediaUrl[3];
    public MediaUrl[] localRes =   new MediaUrl[3];
    public MediaUrl[] downloadRes =   new MediaUrl[3];

    /**
     * Holds image path, width and height in that order; stays all null when no img element is
     * found.
     */
    public String[] imageAttr = new String[3];

    public static MediaData parseMediaData(Element src) {
        MediaData mediaData = new MediaData();
        mediaData.src = src.attr("src");

        // Each call returns a new three-slot array, even when the tag is absent.
        mediaData.onlineRes = parseQutalityRes(src, "online");
        mediaData.downloadRes = parseQutalityRes(src, "download");
        mediaData.localRes = parseQutalityRes(src, "local");

        Elements img = src.getElementsByTag("img");
        if(img != null) {
            // filepath is preferred; src is used only when filepath is null or empty.
            String fp = img.attr("filepath");
            if(fp == null || fp.length() <= 0 ) {
                fp = img.attr("src");
            }
            mediaData.imageAttr[0] = fp;
            mediaData.imageAttr[1] = img.attr("width");
            mediaData.imageAttr[2] = img.attr("height");
        }

        return mediaData;
    }

    private static MediaUrl[] parseQutalityRes(Element src, String tag){
        // Slots are fixed by quality; e.g. a tag containing only a high child yields [null, HIGH
        // url, null].
        MediaUrl[] resources = new MediaUrl[3];

        Elements media = src.getElementsByTag(tag);
        if (media != null && media.size() > 0) {
            // only the first matching tag is used
            Element data = media.get(0);
            Elements mid = data.getElementsByTag("mid");
            if (mid != null && mid.size() > 0) resources[0] = new MediaUrl(mid.text(), tag, MediaQuality.MEDIUM);
            Elements high = data.getElementsByTag("high");
            if (high != null && high.size() > 0)
                resources[1] = new MediaUrl(high.text(), tag, MediaQuality.HIGH);
            Elements low = data.getElementsByTag("low");
            if (low != null && low.size() > 0)
                resources[2] = new MediaUrl(low.text(), tag, MediaQuality.LOW);
        }

        return resources;
    }

    /**
     * 通过url在对象的多媒体结构中找到对应的资源
     *
     * @param mediaData
     * @param url
     * @return
     */
    public static MediaUrl matchResource(MediaData mediaData, String url)
    {
        // First match wins, so a URL listed under both online and local resolves to the online
        // entry.
        if (mediaData != null) {
            MediaUrl mediaUrl = matchResource(mediaData.onlineRes, url);
            if (mediaUrl == null) {
                mediaUrl = matchResource(mediaData.downloadRes, url);
            }
            if (mediaUrl == null) {
                mediaUrl = matchResource(mediaData.localRes, url);
            }

            return mediaUrl;
        }

        return null;
    }


    private static MediaUrl matchResource(MediaUrl[] mediaUrls, String url)
    {
        if (mediaUrls != null) {
            int length = mediaUrls.length;
            for (int i = 0; i < length; i++) {
                // A null url never matches, and the comparison ignores case.
                if (mediaUrls[i] != null && url != null && url.equalsIgnoreCase(mediaUrls[i].mUrl))
                    return mediaUrls[i];
            }
        }

        return null;
    }

    public MediaUrl findQualityResource(MediaQuality quality) {
        MediaUrl mediaUrl = null;

        // Example: HIGH with onlineRes[1] null and downloadRes[1] set returns the download entry,
        // never looking at localRes[1].
        switch (quality) {
            case MEDIUM:
                mediaUrl = onlineRes[0];
                if (mediaUrl == null) {
                    mediaUrl = downloadRes[0];
                }
                if (mediaUrl == null) {
                    mediaUrl = localRes[0];
                }
                break;
            case HIGH:
                mediaUrl = onlineRes[1];
                if (mediaUrl == null) {
                    mediaUrl = downloadRes[1];
                }
                if (mediaUrl == null) {
                    mediaUrl = localRes[1];
                }
                break;
            case LOW:
                mediaUrl = onlineRes[2];
                if (mediaUrl == null) {
                    mediaUrl = downloadRes[2];
                }
                if (mediaUrl == null) {
                    mediaUrl = localRes[2];
                }
                break;
        }
        return mediaUrl;
    }
}
