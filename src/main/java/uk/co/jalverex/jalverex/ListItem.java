/*
 * Carries one menu entry between activities as a Parcelable, with equality over all five of its
 * fields. The Parcel constructor reads back exactly what writeToParcel writes, in the same order,
 * and rebuilds the submenu through CREATOR, so nested submenus travel whole.
 */
package uk.co.jalverex.jalverex;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An entry of a content menu: its title, the file name of its icon in the files directory, the
 * page it opens and, for a top-level entry, its submenu (null when it has none).
 */
public class ListItem implements MenuOption
{
    private final String title;
    private final String icon;
    private final String pageId;
    private final String url;
    private final ArrayList<ListItem> submenu;

    public ListItem(String title, String icon, String pageId, String url, ArrayList<ListItem> submenu)
    {
        this.title = title;
        this.icon = icon;
        this.pageId = pageId;
        this.url = url;
        this.submenu = submenu;
    }

    /**
     * Reads must follow the write order in writeToParcel; swapping two readString calls would
     * silently swap those fields. createTypedArrayList turns a null list written by writeTypedList
     * back into null, so an entry without a submenu still has none after the trip.
     */
    protected ListItem(Parcel in)
    {
        title = in.readString();
        icon = in.readString();
        pageId = in.readString();
        url = in.readString();
        submenu = in.createTypedArrayList(CREATOR);
    }

    /**
     * Used by Android to rebuild entries from Parcels, and here by the Parcel constructor for each
     * submenu element.
     */
    public static final Parcelable.Creator<ListItem> CREATOR = new Parcelable.Creator<ListItem>()
    {
        @Override
        public ListItem createFromParcel(Parcel in)
        {
            return new ListItem(in);
        }

        @Override
        public ListItem[] newArray(int size)
        {
            return new ListItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(pageId);
        dest.writeString(url);
        dest.writeTypedList(submenu);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getTitle()
    {
        return title;
    }

    public String getIcon()
    {
        return icon;
    }

    @Override
    public String getPageId()
    {
        return pageId;
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    public ArrayList<ListItem> getSubmenu()
    {
        return submenu;
    }

    /**
     * Fixes the field order for equals and hashCode. Arrays.equals compares element by element,
     * and the submenu ArrayLists compare by contents, calling ListItem.equals on each child.
     */
    private Object[] fields()
    {
        return new Object[] {title, icon, pageId, url, submenu};
    }

    @Override
    public boolean equals(Object other)
    {
        // For example, new ListItem("Notifications", "", "", "", null) equals
        // MainActivity.notificationMenuEntry even though it is a different object.
        return other instanceof ListItem && Arrays.equals(fields(), ((ListItem) other).fields());
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(fields());
    }

    @Override
    public String toString()
    {
        // Leaves out the submenu.
        return "ListItem{title=" + title + ", icon=" + icon + ", pageId=" + pageId + ", url=" + url + "}";
    }
}
