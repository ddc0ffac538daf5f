/*
 * An immutable holder for one feed post: every field is final and set once by the constructor, and
 * only getters follow. No equals is defined, so code that compares posts, such as
 * AppUtils.indexOfVideo, matches them by postId alone.
 */
package com.renrator.thuglifevideos.model;

/**
 * One post of the feed. A value the feed lacks reads "ERROR", as the callers check.
 */
public class Post {

    private final String postId;
    private final String title;
    private final String author;
    private final String link;
    private final String videoId;
    private final String videoUrl;
    private final String thumbnailUrl;
    private final String imageUrl;
    private final String highQualityImageUrl;
    /**
     * Both sizes are -1 when the thumbnail's numbers could not be read; createScaledLayoutParams
     * then falls back to 16:9.
     */
    private final int    imageWidth;
    private final int    imageHeight;

    /**
     * Arguments go in this exact order, all strings before the two sizes; parseVideoItem fills the
     * three image addresses with one picture in three sizes.
     */
    public Post(String postId, String title, String author, String link, String videoId, String videoUrl,
                String thumbnailUrl, String imageUrl, String highQualityImageUrl, int imageWidth, int imageHeight) {
        this.postId = postId;
        this.title = title;
        this.author = author;
        this.link = link;
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.imageUrl = imageUrl;
        this.highQualityImageUrl = highQualityImageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public String getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getLink() {
        return link;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getHighQualityImageUrl() {
        return highQualityImageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}
