/*
 * Fills each row of a ListView from the ListItem at that position, reusing any row the ListView
 * hands back.
 */
package uk.co.jalverex.jalverex;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import uk.org.newhorizon.nh.R;

/**
 * Shows each ListItem as a row with its icon, loaded from iconDirectory, and its title.
 */
public class ListItemAdapter extends ArrayAdapter<ListItem>
{
    private final String iconDirectory;

    public ListItemAdapter(Context context, ArrayList<ListItem> items, String iconDirectory)
    {
        super(context, R.layout.list_item, items);
        this.iconDirectory = iconDirectory;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Inflated with attachToRoot false because the ListView adds the returned row itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
        ListItem item = getItem(position);

        // The icon and title are both set on every call, so a reused row never keeps the previous
        // item's image; an empty icon name clears it. The path is iconDirectory plus the name with
        // nothing between them, so iconDirectory must end with a separator, as
        // MainActivity.filesDirectory does.
        ImageView icon = row.findViewById(R.id.list_item_icon);
        // decodeFile gives null, so no image, when the file is missing
        icon.setImageBitmap(TextUtils.isEmpty(item.getIcon()) ? null : BitmapFactory.decodeFile(iconDirectory + item.getIcon()));

        TextView title = row.findViewById(R.id.list_item_title);
        title.setText(item.getTitle());
        return row;
    }
}
