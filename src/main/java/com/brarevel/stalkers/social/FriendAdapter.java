/*
 * Turns the friend list into list rows and inserts a banner marker so that every eleventh row is
 * an ad. rebuildItems copies the source list into items together with those markers, and
 * notifyDataSetChanged repeats the copy so that changes to the source appear. getView inflates one
 * of two layouts by row type. It fills each friend row either with picture, rank and rank change,
 * or, for a hidden friend, with a placeholder and unlock text.
 */
package com.brarevel.stalkers.social;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.c_2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public final class FriendAdapter extends BaseAdapter {

    private Activity activity;
    private List<Friend> source;
    /**
     * Mixes Friend objects with the string "Banner"; positions index this list, not source.
     */
    ArrayList items = new ArrayList();
    private LayoutInflater inflater;

    public FriendAdapter(Activity activity, List<Friend> source) {
        this.activity = activity;
        this.source = source;
        rebuildItems();
    }

    private void rebuildItems() {
        items.clear();
        for (int i = 0; i < source.size(); i++) {
            items.add(source.get(i));

            // Checks the slot the next element would take. After ten friends the size is 10 and
            // (10+1)%11 is 0, so a marker lands at index 10; the next lands at 21.
            if (getItemViewType(items.size()) == 1) {
                items.add("Banner");
            }
        }
    }

    @Override
    public final void notifyDataSetChanged() {
        rebuildItems();
        super.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // A position past the end gives null instead of throwing.
        return (position < items.size() ? items.get(position) : null);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // Two types let ListView recycle friend and banner views separately, so a recycled
        // convertView has the same type as its row.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        //Every 11th item (1 based) is a banner.
        return (position + 1) % 11 == 0 ? 1 : 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        View vi = convertView;
        // Views are inflated only when nothing is recycled, so the native ad request runs once for
        // each new banner view, not on every bind.
        if (convertView == null) {
            int viewType = getItemViewType(position);

            switch (viewType) {
                case 0:
                    vi = inflater.inflate(R.layout.list_row, null);
                    break;

                case 1:
                    vi = inflater.inflate(R.layout.list_row_ad_native, null);
                    NativeExpressAdView adView = vi.findViewById(R.id.ad_view_native);

                    c_2 adRequest = new c_2.a().a();
                    adView.a(adRequest);
                    break;
            }
        }

        // Banner rows need no binding and skip the switch body.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                ImageView image = vi.findViewById(R.id.image);
                TextView name = vi.findViewById(R.id.name);
                TextView positionText = vi.findViewById(R.id.position);
                TextView subTitle = vi.findViewById(R.id.sub_title);

                Friend friend = (Friend) items.get(position);

                // A shown friend has name, picture and rank change.
                if (friend.shown) {
                    RequestCreator imageRequest = Picasso.with(vi.getContext()).load(friend.pictureUrl);
                    // The default profile image shows while loading.
                    imageRequest.placeholder(R.drawable.profile_default);
                    imageRequest.into(image, null);

                    name.setText(friend.rank + ". " + friend.name);
                    subTitle.setText("");

                    String text = "●";
                    // previousRank stays -1 for a friend missing from the stored ranks, which
                    // shows the new marker. Otherwise previous minus current is the move: 5 to 2
                    // gives 3 with an up arrow, 2 to 5 gives -3, shown with its minus sign after a
                    // down arrow, and 0 keeps the dot.
                    if (friend.previousRank >= 0) {
                        int rankChange = friend.previousRank - friend.rank;
                        if (rankChange > 0) {
                            positionText.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.position_change_increase));
                            text = "⬆ " + rankChange;

                        } else if (rankChange < 0) {
                            positionText.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.position_change_decrease));
                            text = "⬇ " + rankChange;

                        } else {
                            positionText.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.position_change_nochange));
                        }
                    } else {
                        positionText.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.position_change_new));
                        text = "⬅";
                    }

                    positionText.setText(text);

                } else {
                    Picasso imageLoader = Picasso.with(vi.getContext());
                    imageLoader.load(R.drawable.profile_question).into(image, null);

                    // The number is the position plus one. Hidden friends sit in rows 0 to 2,
                    // before any banner, so it matches their rank.
                    name.setText((position + 1) + ". ???");
                    subTitle.setText(R.string.watch_video_to_unlock);
                    positionText.setText("");
                }
                break;
        }

        return vi;
    }

}
