package app.feed.core.data;

/**
 * One MAINTAB entry as the screens show it; the counts stay text, as they are stored.
 */
public class MessageItem {
    public String text, image, userName, likes, unlikes, shares, favourites;
    public int uid, position;
}
