/*
 * Lets page-opening code get an entry's URL and page id and pass the entry on as a Parcelable.
 */
package uk.co.jalverex.jalverex;

import android.os.Parcelable;

/**
 * A menu entry that opens a page: a remote URL, or the local page p<pageId>.html in the files
 * directory when the URL is empty.
 */
public interface MenuOption extends Parcelable
{
    String getUrl();

    String getPageId();
}
