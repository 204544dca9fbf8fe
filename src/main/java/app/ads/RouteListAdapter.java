package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmeto.commuter.R;
import com.talmeto.commuter.activity.SuperMainActivity;

/**
 * Shows three row kinds, chosen by a prefix of the description: "@$@" for a dimmed extra row, "#"
 * for a header, and anything else for a normal route. rows and context must be set before the
 * list asks for rows, and no title may be null.
 */
public final class RouteListAdapter extends BaseAdapter {

    // members
    public RouteRow[] rows;

    // Activity, in der diese ListView liegt:
    public SuperMainActivity context;

    /*
     * ##########################################################
     *
     * Nachfolgend kommt nun der Zeilenaufbau der normalen Listen:
     */

    @Override
    public final int getCount() {
        return rows.length;
    }

    @Override
    public final Object getItem(final int position) {
        return rows[position];
    }

    @Override
    public final long getItemId(final int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and the recycled view is ignored, so no visibility
        // or alpha state carries over between rows. This is why the normal branch can leave alpha
        // at its layout value.
        final View rowView = inflater.inflate(R.layout.routelist_item, parent, false);
        final TextView description = rowView.findViewById(R.id.routeDescription);
        final TextView startDescription = rowView.findViewById(R.id.routeFrom);
        final TextView h2 = rowView.findViewById(R.id.routeH2);
        String route = rows[position].title;

        if (route.startsWith("@$@")) {
            // Dies ist eine Extra-Zeile:
            route = route.substring(3);

            h2.setText("-");
            description.setText(route);
            startDescription.setText(rows[position].subtitle);

            // Dies ist eine Extra-Zeile:
            h2.setVisibility(View.GONE);
            description.setVisibility(View.VISIBLE);
            startDescription.setVisibility(View.VISIBLE);

            // Half opacity sets extra rows apart from normal routes.
            description.setAlpha(0.5f);
            startDescription.setAlpha(0.5f);
        } else if (route.startsWith("#")) {
            // Dies ist ein Header:
            route = route.substring(1);

            h2.setText(route);
            description.setText("-");
            startDescription.setText("-");

            // Dies ist ein Header:
            h2.setVisibility(View.VISIBLE);
            description.setVisibility(View.GONE);
            startDescription.setVisibility(View.GONE);
        } else {
            // Dies ist eine normale Zeile:
            description.setText(rows[position].title);
            startDescription.setText(rows[position].subtitle);

            h2.setText("-");

            // Dies ist eine normale Zeile:
            h2.setVisibility(View.GONE);
            description.setVisibility(View.VISIBLE);
            startDescription.setVisibility(View.VISIBLE);
        }
        return rowView;
    }
}
