/*
 * Holds one bookmark's title and URL. BookmarksAdapter displays the title and, on tap, stores the
 * URL for loading.
 */
package com.brivovan.pravin.speechplusbrowser.Models;

public class BookmarksModel {

    String bookmarkTitle;
    String bookmarkUrl;

    public String getBookmarkTitle() {
        return bookmarkTitle;
    }

    public void setBookmarkTitle(String bookmarkTitle) {
        this.bookmarkTitle = bookmarkTitle;
    }

    public String getBookmarkUrl() {
        return bookmarkUrl;
    }

    public void setBookmarkUrl(String bookmarkUrl) {
        this.bookmarkUrl = bookmarkUrl;
    }
}
